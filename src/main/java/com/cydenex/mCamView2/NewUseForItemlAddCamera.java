package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cydenex.utility.AESUtils;

/**
 * Adds the control a new home is named for: the user enters its id, account and password, and
 * the page hands the CameraData it was given back with them (RESULT_OK), as NewHomeNamePage waits
 * for it. Its model id and function bits stay unknown (zero) until the control reports online.
 */
public class NewUseForItemlAddCamera extends Activity {
    CameraData cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_use_for_item_add_camera);
        cd = (CameraData) getIntent().getExtras().getSerializable("CameraData");
        EditText camId = findViewById(R.id.add_cam_id_et);
        EditText account = findViewById(R.id.add_cam_account_et);
        EditText password = findViewById(R.id.add_cam_password_et);
        Button ok = findViewById(R.id.ok_bt);
        ok.setOnClickListener(v -> {
            if (camId.getText().length() == 0) return;
            cd.camId = camId.getText().toString().trim();
            // kept as the app keeps a camera's account and password
            cd.save_account = AESUtils.encryptDecryptString(account.getText().toString());
            cd.save_password = AESUtils.encryptDecryptString(password.getText().toString());
            // what the control supports is known once it reports online
            cd.function_bits = new byte[WifiEasyEasySetup3.FUNCTION_BITS_SIZE];
            Intent result = new Intent();
            result.putExtra("CameraData", cd);
            setResult(Activity.RESULT_OK, result);
            finish();
        });
    }
}
