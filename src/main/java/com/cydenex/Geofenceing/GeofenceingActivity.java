package com.cydenex.Geofenceing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;

/**
 * A home's geofence (the "CameraData" of the "bundleData" extra): on or off, its centre (where the phone is when
 * the user sets it) and radius in metres, kept per home in the GEOFENCE preferences. The home info page opens it
 * once location may be read.
 */
public class GeofenceingActivity extends Activity {
    static final String PREFERENCES = "GEOFENCE";
    static final int DEFAULT_RADIUS = 200;

    private SharedPreferences preferences;
    private String camId;
    private Location center;

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geofenceing_activity);
        CameraData cd = (CameraData) getIntent().getBundleExtra("bundleData").getSerializable("CameraData");
        camId = cd.camId;
        preferences = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.title_txt)).setText(getString(R.string.geofence_title, cd.name));
        ToggleButton enabled = findViewById(R.id.geofence_tb);
        EditText radius = findViewById(R.id.radius_et);
        TextView centerText = findViewById(R.id.center_txt);
        enabled.setChecked(preferences.getBoolean(camId + "_enabled", false));
        radius.setText(String.valueOf(preferences.getInt(camId + "_radius", DEFAULT_RADIUS)));
        if (preferences.contains(camId + "_latitude")) {
            centerText.setText(getString(R.string.geofence_center, preferences.getFloat(camId + "_latitude", 0), preferences.getFloat(camId + "_longitude", 0)));
        }
        findViewById(R.id.here_btn).setOnClickListener(view -> {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            center = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (center == null) center = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            centerText.setText(center == null ? getString(R.string.geofence_no_location)
                    : getString(R.string.geofence_center, (float) center.getLatitude(), (float) center.getLongitude()));
        });
        findViewById(R.id.save_btn).setOnClickListener(view -> {
            SharedPreferences.Editor editor = preferences.edit()
                    .putBoolean(camId + "_enabled", enabled.isChecked());
            try {
                editor.putInt(camId + "_radius", Integer.parseInt(radius.getText().toString()));
            } catch (NumberFormatException e) {
                radius.setError(getString(R.string.geofence_radius_error));
                return;
            }
            if (center != null) {
                editor.putFloat(camId + "_latitude", (float) center.getLatitude()).putFloat(camId + "_longitude", (float) center.getLongitude());
            }
            editor.apply();
            finish();
        });
        findViewById(R.id.back_btn).setOnClickListener(view -> finish());
    }
}
