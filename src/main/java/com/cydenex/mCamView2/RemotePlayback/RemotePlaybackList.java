/*
 * Activity that lists the home cameras and sub-cameras from SdCardInfoListViewModel so the user
 * can pick one whose recorded files to browse. The playback_status extra sets the record type: 0
 * for SD card, 1 for NAS and 2 for time lapse. Status 1 and status 2 also change the title, and
 * status 2 drops cameras that lack the time-lapse function bit. Tapping a row, when connectivity
 * is not 0, shows a loading dialog and asks the shared RemotePlaybackGetter to fetch that camera's
 * file data. The getter's callbacks dismiss the dialog on the main thread and then either open
 * CalendarRemotePlaybackZ or show a warning. The getter's live-update registration is dropped both
 * on back press and on destroy.
 */
package com.cydenex.mCamView2.RemotePlayback;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.CrashHandler;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackGetter.RECORD_TYPE;
import com.cydenex.mCamView2.SplashScreen;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.NetworkUtil;
import com.cydenex.utility.ToastUtil;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.SdCardInfoListViewModel;

import java.util.ArrayList;

public class RemotePlaybackList extends FragmentActivity  {

    private static final String _TAG = "RemotePlaybackList";
    SdCardInfoListViewModel viewModel;
    ArrayList<CameraData> camDataArrayList;
    Bundle bundle;
    /**
     * Raw list of camera ids that infolist_camID has already seen, used only to choose its return
     * value.
     */
    ArrayList camList = null;
    /**
     * The camera of the most recent tap. The getter's callbacks read this field later, so a second
     * tap before a reply would change which camera is sent on to the calendar screen.
     */
    CameraData cd = null;
    LoadingDialog custom_dialog;
    ListAdapter listAdapter = new ListAdapter();
    ZwaveShareData shareData = ZwaveShareData.instance();
    /**
     * Comes from the launching intent. Bundle.getInt returns 0 when the key is absent, and 0
     * selects the SD card type.
     */
    int playback_status = 0;


    /**
     * Shared getter instance; the same object is used across taps and is unregistered when this
     * activity leaves.
     */
    RemotePlaybackGetter romotePlaybackGetter = RemotePlaybackGetter.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sd_card_info_view);
        viewModel = new ViewModelProvider(this).get(SdCardInfoListViewModel.class);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");

        ViewGroup view = findViewById(R.id.relayout);
        shareData.setFont(view, AppUtils.getTypefaceByCustom(getAssets()));

        custom_dialog = new LoadingDialog(this,Gravity.CENTER);
        camList = new ArrayList();

        if (!SplashScreen.disable_chash_handle) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        camDataArrayList = viewModel.getHomeCameraAndSubCamera();

        bundle = getIntent().getExtras();
        // getExtras is expected to be non-null here, so this activity must be started with an
        // intent that carries extras.
        playback_status = bundle.getInt("playback_status");
        TextView titleTxt = (TextView) this.findViewById(R.id.title_txt);
        if(1 == playback_status){
            titleTxt.setText(getResources().getString(R.string.nas_playback));
        }else if(2 == playback_status){
            titleTxt.setText(getResources().getString(R.string.time_lapse_title));
            // keep only cameras whose function bits support time lapse
            ArrayList<CameraData> tmpList = new ArrayList(camDataArrayList);
            for(CameraData data: tmpList){
                if(null != data.function_bits){
                    if(!Utility.byteToBit(data.function_bits[2]).get(5)){
                        camDataArrayList.remove(data);
                    }
                }else{
                    camDataArrayList.remove(data);
                }
            }
        }

        Button backBtn = (Button) this.findViewById(R.id.back_btn);
        backBtn.setSelected(true);
        backBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The row count is fixed once here, so the list only shows the cameras that remain after
        // the time-lapse filter.
        listAdapter.count = camDataArrayList.size();
        ListView list = (ListView)findViewById(R.id.list);
        list.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * getItem and getItemId both return the position itself; rows read their data straight from
     * camDataArrayList by index.
     */
    class ListAdapter extends BaseAdapter {
        int count = 0;
        public ListAdapter()
        {
        }
        @Override
        public int getCount() {
            return count;
        }
        @Override
        public Object getItem(int position) {
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View listItem = null;
            // Each call inflates a fresh row and ignores convertView, so the font and the click
            // listener are set again for every row shown.
            listItem = LayoutInflater.from(RemotePlaybackList.this).inflate(R.layout.sd_card_info_item_ui, null);

            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
            ViewGroup view = listItem.findViewById(R.id.relayout);
            shareData.setFont(view, AppUtils.getTypefaceByCustom(getAssets()));

            TextView gatewaName = (TextView) listItem.findViewById(R.id.camera_name);
            TextView gatewayId  = (TextView) listItem.findViewById(R.id.camera_id);

            infolist_camID(position, gatewayId);
            infolist_CamName(position, gatewaName);

            listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no connectivity the tap is ignored and no message is shown.
                    if ((NetworkUtil.getConnectivityStatus(RemotePlaybackList.this)) == 0){
                        return;
                    }

                    // The check avoids calling show on a dialog that is already visible when a row
                    // is tapped again.
                    if (custom_dialog != null && !custom_dialog.isShowing()) {
                        custom_dialog.show();
                    }

                    cd = camDataArrayList.get(position);
                    // This starting value is kept for any status other than 0, 1 or 2.
                    RECORD_TYPE type = RECORD_TYPE.TYPE_SDCARD;
                    switch (playback_status)
                    {
                        case 0:
                            type = RECORD_TYPE.TYPE_SDCARD;
                            break;
                        case 1:
                            type = RECORD_TYPE.TYPE_NAS;
                            break;
                        case 2:
                            type = RECORD_TYPE.TYPE_TIME_LAPSE;
                            break;
                    }
                    romotePlaybackGetter.sendGetFileDataToGateway(cd, type, new RemotePlaybackGetter.Callback() {
                        @Override
                        public void onComplete() {
                            // Only the dialog dismissal is posted to the main looper; the intent
                            // is built and started on whichever thread calls onComplete.
                            new Handler(Looper.getMainLooper()).post(()->{
                                if (null != custom_dialog && custom_dialog.isShowing()) {
                                    custom_dialog.dismiss();
                                }
                            });
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The calendar screen receives the selected camera and the same
                            // playback_status, so it can request the matching record type.
                            bundle.putSerializable("CameraData", cd);
                            bundle.putInt("playback_status", playback_status);
                            intent.putExtras(bundle);
                            intent.setClass(RemotePlaybackList.this, CalendarRemotePlaybackZ.class);
                            startActivity(intent);
                        }

                        @Override
                        public void noSDCardOrNasNotMount() {
                            new Handler(Looper.getMainLooper()).post(()->{
                                if (null != custom_dialog && custom_dialog.isShowing()) {
                                    custom_dialog.dismiss();
                                }
                                // The message names the NAS only for status 1; both the SD card
                                // and time-lapse cases show the SD card wording.
                                new AlertCustomDialog(RemotePlaybackList.this)
                                        .setTitle(R.string.warning)
                                        .setMessage(((playback_status == 1) ? getResources().getString(R.string.nas) : getResources().getString(R.string.sd_caard)) + " " + getResources().getString(R.string.playback_unavailable))
                                        .setPositiveButton(R.string.ok, null)
                                        .setCancelButtonGone().create().show();
                            });
                        }

                        @Override
                        public void noFile() {
                            new Handler(Looper.getMainLooper()).post(()->{
                                if (null != custom_dialog && custom_dialog.isShowing()) {
                                    custom_dialog.dismiss();
                                }
                                new AlertCustomDialog(RemotePlaybackList.this)
                                        .setTitle(R.string.warning)
                                        .setMessage(R.string.no_recorded_files)
                                        .setPositiveButton(R.string.ok, null)
                                        .setCancelButtonGone().create().show();
                            });
                        }

                        @Override
                        public void onPasswordError() {
                            new Handler(Looper.getMainLooper()).post(()->{
                                if (null != custom_dialog && custom_dialog.isShowing()) {
                                    custom_dialog.dismiss();
                                }
                                new AlertCustomDialog(RemotePlaybackList.this)
                                        .setTitle(R.string.warning)
                                        .setMessage(R.string.lvideo_password_error)
                                        .setPositiveButton(R.string.ok, null)
                                        .setCancelButtonGone().create().show();
                            });
                        }

                        @Override
                        public void onFail(int reason) {
                            Log.i("DevTest","onFail reason:"+reason);
                            new Handler(Looper.getMainLooper()).post(()->{
                                if (null != custom_dialog && custom_dialog.isShowing()) {
                                    custom_dialog.dismiss();
                                }
                                // Reason 23 gets a dialog using the gateway-offline text, and
                                // every other reason gets a short failure toast.
                                if(reason == 23) {
                                    new AlertCustomDialog(RemotePlaybackList.this)
                                            .setTitle(R.string.warning)
                                            .setMessage(R.string.gatewayoffline)
                                            .setPositiveButton(R.string.ok, null)
                                            .setCancelButtonGone().create().show();
                                }else {
                                    ToastUtil.getInstance()
                                            .showToast(RemotePlaybackList.this, R.string.failed_to_get_playback_file);
                                }
                            });
                        }
                    });
                }
            });
            return listItem;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(_TAG, "onResume");
        super.onResume();
    }

    /**
     * Returns the same TextView it was given after filling in the camera name for that row.
     */
    public TextView infolist_CamName(int index, TextView gatewaName) {
        CameraData camData = camDataArrayList.get(index);
        String name = camData.name;
        gatewaName.setText(name);

        return gatewaName;
    }

    /**
     * The id text is always set. The return is null when the id was already recorded, which
     * includes the same row being drawn again, and the only caller ignores the return value.
     */
    public TextView infolist_camID(int index, TextView gatewayId) {
        CameraData camData = camDataArrayList.get(index);
        String cameraId = camData.camId;
        if (camList.contains(cameraId)) {
            gatewayId.setText(cameraId);
            return null;
        } else {
            camList.add(cameraId);
        }
        gatewayId.setText(cameraId);

        return gatewayId;

    }

    @Override
    protected void onDestroy() {
        // Unregistering here as well as in onBackPressed covers activities that finish without the
        // back key, for example through the back button's finish call.
        romotePlaybackGetter.unRegisterLiveUpdateState();
        Log.d(_TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Unregisters before super, which finishes the activity; onDestroy will call
        // unRegisterLiveUpdateState again later.
        romotePlaybackGetter.unRegisterLiveUpdateState();
        Log.d(_TAG, "onBackPressed");
        super.onBackPressed();
    }
}
