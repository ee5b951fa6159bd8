package com.cydenex.viewmodel;

/**
 * The cameras whose SD card, NAS or time-lapse recordings can be listed: the same cameras as
 * for local recordings.
 */
public class SdCardInfoListViewModel extends LocalPlaybackListViewModel {
}
