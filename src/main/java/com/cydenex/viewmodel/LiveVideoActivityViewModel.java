package com.cydenex.viewmodel;

/**
 * The single-camera live screen asks its camera's records and video settings the same way the
 * camera live page does (video settings, password change, firmware reminder), so it uses the live
 * page's view model under its own name.
 */
public class LiveVideoActivityViewModel extends CameraLivePageViewModel {
}
