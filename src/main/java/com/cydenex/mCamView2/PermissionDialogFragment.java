/*
 * A fragment screen that explains why the app needs location access and asks for it one permission
 * at a time, fine location first and then background location on Android Q and later. The Continue
 * button and gotoGeofenceSetting both use request code 1. When the first result is granted,
 * onRequestPermissionsResult calls gotoGeofenceSetting, which asks for the next missing
 * permission. Once all are held, it sets RESULT_OK and finishes. The back button finishes without
 * setting a result.
 */
package com.cydenex.mCamView2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.databinding.PermissionLayoutBinding;

public class PermissionDialogFragment extends SVFragment {
    private Context mContext;
    private PermissionLayoutBinding binding;
    /**
     * Request code checked in onRequestPermissionsResult; the requestPermissions calls pass the
     * same literal 1.
     */
    final int MY_PERMISSIONS_REQUEST_ID = 1;

    public static PermissionDialogFragment newInstance(Bundle args) {
        PermissionDialogFragment frag = new PermissionDialogFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PermissionLayoutBinding.inflate(inflater);
        mContext = binding.getRoot().getContext();

        // Asks only for the first missing permission. If both are already granted, the click does
        // nothing.
        binding.continueBtn.setOnClickListener((v) -> {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 1);
            }
        });
        // Replace ThisApp by applicationName
        binding.textMsg.setText(binding.textMsg.getText().toString().replace("ThisApp", getApplicationName(mContext)));
        binding.BtnBack.setOnClickListener((v) -> { finish(); });

        // A clickable root consumes touches so they do not fall through to views beneath this
        // fragment.
        binding.getRoot().setClickable(true);
        return binding.getRoot();
    }

    public String getApplicationName(Context context) {
        // Uses the app's label from its manifest, which the message text uses in place of ThisApp.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Continues the permission chain after a grant, and finishes with RESULT_OK only when every
     * needed permission is held.
     */
    private void gotoGeofenceSetting() {
        if(ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION);
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
        } else {
            // Background location exists as a separate permission only from Android Q, so older
            // versions finish after fine location alone.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},1);
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // A denial or an empty result array does nothing, so the user stays on this screen and
            // can press Continue again.
            case MY_PERMISSIONS_REQUEST_ID: {
                Log.e("jdoe", "onRequestPermissionsResult okok ");
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    gotoGeofenceSetting();
                }
                return;
            }
        }
    }
}
