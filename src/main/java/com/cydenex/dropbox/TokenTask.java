package com.cydenex.dropbox;

import android.os.Handler;
import android.os.Looper;

import com.cydenex.utility.AppUtils;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Trades the code Dropbox's sign-in page showed (DropBoxLogin hands it on) for an access token at
 * Dropbox's token address (the server.url setting points it elsewhere), then calls back on the
 * main thread.
 */
public class TokenTask {
    static final String TOKEN_URL = "https://api.dropboxapi.com/oauth2/token";

    public interface Callback {
        void onComplete(AccountData accountData);

        void onError(Exception error);
    }

    private final String code;
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TokenTask(String code, Callback callback) {
        this.code = code;
        this.callback = callback;
    }

    public void excute() {
        new Thread(() -> {
            Request request = new Request.Builder().url(AppUtils.serverUrl(TOKEN_URL))
                    .post(new FormBody.Builder().add("code", code).add("grant_type", "authorization_code").build())
                    .build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) throw new java.io.IOException("token request: HTTP " + response.code());
                String token = new JSONObject(response.body().string()).getString("access_token");
                mainHandler.post(() -> callback.onComplete(new AccountData(token)));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onError(e));
            }
        }).start();
    }
}
