/*
 * Keeps the push registration ids stored on camera records in the local Realm database in line
 * with the device's current Firebase messaging token. The constructor reads the token and, if one
 * exists, either scans for cameras whose registerId differs from it or, in the four-argument form,
 * unregisters one given camera and id; with no token it only closes its Realm. Each unregister is
 * an asynchronous OkHttp POST of a JSON CamIdWithTokenSet built from the camera id, the old token,
 * the current token and the value of AppUtils.getAppMixDeviceUdid. When the reply body contains
 * "success", the matching records are rewritten to the current token through a fresh Realm
 * instance on the OkHttp thread, and the optional CallBack is notified.
 */
package com.cydenex.utility;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AutoUpdatePushTokenHelper {
    private final String TAG = "AutoUpdatePushToken";
    private Context mContext;
    /**
     * Set once in the constructor and read later on OkHttp callback threads, both for request
     * bodies and when rewriting records.
     */
    private String FCMToken = "";
    /**
     * Opened on the constructing thread and used only by the startCheckTokens query; finishTask
     * closes it.
     */
    private Realm mRealm;
    private CallBack callBack;

    /**
     * refreshTokenDone fires once per unregister reply containing success, on the OkHttp thread,
     * so one scan may fire it several times or never.
     */
    public interface CallBack {
        void refreshTokenDone();
    }
    public AutoUpdatePushTokenHelper(Context mContext, CallBack callBack){
        this.mContext = mContext;
        this.callBack = callBack;
        // getToken can return null before Firebase has produced a token, hence the null and empty
        // check; without a token nothing is sent and the Realm is closed.
        FCMToken =  FirebaseInstanceId.getInstance().getToken();

        mRealm = Realm.getDefaultInstance();
        if(FCMToken != null && !FCMToken.equals("")){
            startCheckTokens();
        }else{
            finishTask();
        }
    }


    /**
     * Unregisters one known pair instead of scanning: registerId is sent as the old token for
     * camId, and on success every record with that camId takes the current token.
     */
    public AutoUpdatePushTokenHelper(Context mContext, String camId,String registerId, CallBack callBack){
        this.mContext = mContext;
        this.callBack = callBack;
        FCMToken =  FirebaseInstanceId.getInstance().getToken();

        mRealm = Realm.getDefaultInstance();
        if(FCMToken != null && !FCMToken.equals("")){
            startUnregisterToken(camId, registerId);
        }else{
            finishTask();
        }
    }

    private void startUnregisterToken(final String camId,final String token){
        Log.w(TAG, "startUnregisterToken camId:"+camId+", token:"+token);
        try {
            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, new Gson().toJson(new CamIdWithTokenSet(camId, token, FCMToken, AppUtils.getAppMixDeviceUdid(mContext))));
            Request request = new Request.Builder()
                    .header("Content-Type", "application/json")
                    .post(body)
                    .url(AppUtils.serverUrl("https://push.service.example/unregister"))
                    .build();


            // enqueue returns at once and the callbacks run later on an OkHttp worker thread, so
            // the surrounding try only catches errors thrown while building the request.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG,"getResponse onFailure = "+e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read fully as text, and a reply counts as successful when it
                    // contains the substring success anywhere; any other reply, or a network
                    // failure, leaves the records and the callback untouched.
                    String result = response.body().string();
                    if(result.contains("success")){
                        updateCameraToken(camId);
                        if(callBack != null)
                            callBack.refreshTokenDone();
                    }
                    Log.e(TAG,"getResponse is = "+result);
                }
            });
        }catch (Exception e){
            Log.e(TAG,"getResponse Exception = "+e.toString());
        }
    }

    private void startCheckTokens(){
        // Selects cameras whose registerId is set, not empty and not the current token, meaning
        // records still tied to an older registration.
        RealmResults<CameraInfo> result = mRealm.where(CameraInfo.class)
                                                        .isNotNull("registerId")
                                                        .notEqualTo("registerId", FCMToken)
                                                        .and()
                                                        .notEqualTo("registerId", "")
                                                        .findAll();
        if(result != null && result.size() > 0) {
            String preToken = "";
            // Only a token equal to the previous camera's is skipped, so results ordered A, A, B,
            // A post A, B and then A again; each post is asynchronous.
            for (CameraInfo camInfo : new ArrayList<CameraInfo>(result)) {
                if (camInfo.isValid()) {
                    if(preToken.equals("") || !preToken.equals(camInfo.getRegisterId())){
                        preToken = camInfo.getRegisterId();
                        postUnregisterPush(camInfo.getCamId(),preToken);
                    }
                    Log.e(TAG,"find diff token camID:"+camInfo.getCamId()+",token:"+camInfo.getRegisterId());
                }
            }
        }else{
            Log.e(TAG,"Not find diff token");
        }
        // Runs right after the requests are queued, so mRealm is already closed when replies
        // arrive; this is why the reply handlers open their own Realm.
        finishTask();
    }

    private void postUnregisterPush(final String camId,final String token){
        Log.w(TAG, "postUnregisterPush camID:"+camId+",token:"+token);
        try {
            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, new Gson().toJson(new CamIdWithTokenSet(camId, token, FCMToken, AppUtils.getAppMixDeviceUdid(mContext))));
            Request request = new Request.Builder()
                    .header("Content-Type", "application/json")
                    .post(body)
                    .url(AppUtils.serverUrl("https://push.service.example/unregister"))
                    .build();

            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG,"getResponse onFailure = "+e.toString());
                }

                // A successful reply rewrites only the cameras still holding the token that was
                // unregistered.
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    if(result.contains("success")){
                        updateCameraTokenFrom(token);
                        if(callBack != null)
                            callBack.refreshTokenDone();
                    }
                    Log.e(TAG,"getResponse is = "+result);
                }
            });
        }catch (Exception e){
            Log.e(TAG,"getResponse Exception = "+e.toString());
        }
    }

    /**
     * Realm instances belong to the thread that opened them and this runs on the OkHttp callback
     * thread, so it opens and closes its own instance instead of using mRealm.
     */
    private void updateCameraTokenFrom(final String oldToken){
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Selecting by the old token rather than by camera moves every camera that shared
                // it to the current token in one transaction.
                RealmResults<CameraInfo> result = realm.where(CameraInfo.class)
                                                                    .equalTo("registerId", oldToken)
                                                                    .findAll();
                if(result != null && result.size() > 0) {
                    // Looping over an ArrayList copy keeps rewritten records in the loop even
                    // though they no longer match oldToken; isValid skips records deleted
                    // meanwhile.
                    for (CameraInfo camInfo : new ArrayList<CameraInfo>(result)) {
                        if (camInfo.isValid()) {
                            Log.e(TAG,"find diff token to change camID:"+camInfo.getCamId());
                            camInfo.setRegisterId(FCMToken);
                        }
                    }
                }else{
                    Log.e(TAG,"Not find diff token to change.");
                }
            }
        });
        realm.close();
    }

    private void updateCameraToken(String camId){
        // Same per-thread Realm rule as updateCameraTokenFrom. Every record matching camId gets the
        // current token, whatever its old value.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<CameraInfo> result = realm.where(CameraInfo.class)
                                                            .equalTo("camId", camId)
                                                            .findAll();
                if(result != null && result.size() > 0) {
                    for (CameraInfo camInfo : new ArrayList<CameraInfo>(result)) {
                        if (camInfo.isValid()) {
                            Log.e(TAG,"find diff token to change camID:"+camInfo.getCamId());
                            camInfo.setRegisterId(FCMToken);
                        }
                    }
                }else{
                    Log.e(TAG,"Not find diff token to change.");
                }
            }
        });
        realm.close();
    }

    /**
     * Closes only the constructor's Realm; queued requests and the Realm instances their handlers
     * open are not affected.
     */
    private void finishTask(){
        Log.w(TAG,"finishTask");
        if(mRealm != null) {
            mRealm.close();
        }
    }
}
