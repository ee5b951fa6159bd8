/*
 * Binding adapters that tie layout attributes to a ListView's ZwaveGroupAdapter and to a button's
 * frame animation.
 */
package com.cydenex.mCamView2.group;

import android.graphics.drawable.AnimationDrawable;
import android.widget.Button;
import android.widget.ListView;

import androidx.databinding.BindingAdapter;

public class ZwaveGroupViewBinder {

    private static final String TAG = "ZwaveGroupViewBinder";

    @BindingAdapter("setEditing")
    public static void setEditing(ListView listview, boolean editing) {
        ZwaveGroupAdapter adapter = (ZwaveGroupAdapter) listview.getAdapter();
        // Before setViewModel has attached an adapter, the editing flag is dropped, not stored.
        if (adapter == null) return;
        adapter.setEditingMode(editing);
    }

    @BindingAdapter("setViewModel")
    public static void setViewModel(ListView listview, ZwaveGroupViewModel viewModel) {

        ZwaveGroupAdapter adapter = (ZwaveGroupAdapter) listview.getAdapter();
        if (adapter == null) {
            // The adapter is created lazily on the first binding; update() is still needed because
            // rows come only from the list it receives.
            adapter = new ZwaveGroupAdapter(listview.getContext(), viewModel.getAllGroups());
            listview.setAdapter(adapter);
        }
        adapter.update(viewModel.getAllGroups());
        adapter.setViewModel(viewModel);
    }

    @BindingAdapter("setAnimStatus")
    public static void setAnimStatus(Button btn, boolean playing) {
        // False does not stop a running animation; the button background must be an
        // AnimationDrawable or the cast fails.
        if (!playing) return;

        AnimationDrawable rocketAnimation = (AnimationDrawable) btn.getBackground();
        // Start the animation.
        rocketAnimation.start();
    }
}
