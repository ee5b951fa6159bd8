package com.cydenex.mCamView2.RemotePlayback;

import android.content.Intent;
import android.os.Bundle;

import com.cydenex.Fragments.SVFragment;

/**
 * The choice of camera for SD card, NAS or time-lapse playback (argument playback_status: 0, 1, 2)
 * when the home has several cameras: it opens the camera list, RemotePlaybackList, with the same
 * arguments and leaves the playback choice as it was.
 */
public class RemotePlaybackListFragment extends SVFragment {
    public static RemotePlaybackListFragment newInstance(Bundle bundle) {
        RemotePlaybackListFragment fragment = new RemotePlaybackListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        startActivity(new Intent(requireActivity(), RemotePlaybackList.class).putExtras(getFragmentBundle()));
        finish();
    }
}
