package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.cydenex.dropbox.AccountData;
import com.cydenex.dropbox.TokenTask;
import com.cydenex.utility.AppUtils;

/**
 * Playback from Dropbox: the cameras upload their recordings to the user's Dropbox. The user signs in
 * (DropBoxLogin gives the code, TokenTask trades it for the account's token) and the recordings'
 * folder opens in the browser.
 */
public class DropBoxStart extends Activity {
    static final String RECORDINGS_URL = "https://www.dropbox.com/home/Apps";
    private static final int SIGN_IN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(this, DropBoxLogin.class), SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SIGN_IN || resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        new TokenTask(data.getStringExtra("tempKey"), new TokenTask.Callback() {
            @Override
            public void onComplete(AccountData accountData) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.serverUrl(RECORDINGS_URL))));
                finish();
            }

            @Override
            public void onError(Exception error) {
                Toast.makeText(DropBoxStart.this, R.string.dropbox_sign_in_failed, Toast.LENGTH_SHORT).show();
                finish();
            }
        }).excute();
    }
}
