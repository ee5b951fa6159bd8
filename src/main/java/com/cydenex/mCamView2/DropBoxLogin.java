package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.cydenex.utility.AppUtils;

/**
 * Signs in to Dropbox: opens Dropbox's sign-in page in the browser and takes the code it shows
 * there, returned as "tempKey" (TokenTask trades it for the account's token).
 */
public class DropBoxLogin extends Activity {
    static final String AUTHORIZE_URL = "https://www.dropbox.com/oauth2/authorize?response_type=code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dropbox_login);
        EditText code = findViewById(R.id.dropbox_code_edit);
        findViewById(R.id.dropbox_open_button).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.serverUrl(AUTHORIZE_URL)))));
        findViewById(R.id.dropbox_ok_button).setOnClickListener(v -> {
            String value = code.getText().toString().trim();
            if (!value.isEmpty()) {
                Intent result = new Intent();
                result.putExtra("tempKey", value);
                setResult(RESULT_OK, result);
            }
            finish();
        });
    }
}
