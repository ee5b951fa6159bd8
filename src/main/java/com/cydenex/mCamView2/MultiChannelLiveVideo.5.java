package com.cydenex.mCamView2;
import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.mCamView2.databinding.LiveVideo2Binding;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.svplayer.VideoCenter;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.MediaScannerNotifier;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.MultiChannelLiveVideoViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.RealmList;

import java.io.File;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Calendar;

public class MultiChannelLiveVideo extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener, OnChartValueSelectedListener {
    private LoadingDialog dialog;

    MultiChannelLiveVideoViewModel viewModel;
    LiveVideo2Binding binding;
    ImageView imic, imic_landspace;
    TextureView textureView, textureView2, textureView3, textureView4;
    SVideoPlayer2 livePlayer, livePlayer2, livePlayer3, livePlayer4;
    TextView resolution_status, camname, camname_landspace;
    RealmList<CameraInfo> cameraList;

    RelativeLayout SB_layout;
    RelativeLayout SB_layout_landspace;
    ZwaveShareData shareData = ZwaveShareData.instance();

    private static boolean isRecording = false;

    int button_status = 1;
    double vvv = 5;
    Button disconnect;

    private ArrayList<String> cameraPath = new ArrayList<String>();
    CameraData cd;
    String path;
    boolean[] start_rendering = new boolean[4];
    boolean full_screen_status = false;
    String snapshotPath = null;

    private int bufferSize = 0;
    int audio_command_control = -1;
    static DatagramSocket sock_6037;

    private void change2WayOnOffStatus() {
        // Request the audio permission when it is missing
        String permission = Manifest.permission.RECORD_AUDIO;
        int grant = ContextCompat.checkSelfPermission(this, permission);
        // Without the permission, this click only requests it and the toggle state stays
        // unchanged. The user has to click again once access is granted. The result of the
        // rationale check is not used.
        if ( grant != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        } else {
            // Disable the mic buttons for two seconds against repeated clicks
            imic.setClickable(false);
            imic_landspace.setClickable(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imic.setClickable(true);
                    imic_landspace.setClickable(true);
                }
            }, 2000);

            // button_status is the toggle state. 1 means two-way audio is off and this click turns
            // it on; 0 means it is on and this click turns it off. Each branch flips the value at
            // its end.
            if (1 == button_status) {
                // Round the AudioRecord buffer size up to a multiple of 800
                bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                if(bufferSize > 800) {
                    int tail = bufferSize % 800;
                    if (tail > 0) {
                        // Worked example: a minimum of 1024 bytes leaves a tail of 224, so the
                        // size becomes (1024 - 224 + 800) * 2 = 3200. A minimum that is already a
                        // multiple of 800, such as 1600, is kept unchanged and is not doubled.
                        bufferSize = (bufferSize - tail + 800) * 2;
                    }
                } else {
                    // Any minimum of 800 bytes or less becomes a fixed 1600 bytes, which is two
                    // 800-byte units.
                    bufferSize = 1600;
                }
                if(NewHomeListPage.Debug_only) Log.i("MultiChannelLiveVideo", "bufferSize = " + bufferSize);

                imic.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_enable));
                // The state being left (1 when starting, 0 when stopping) is copied into
                // audio_command_control before button_status flips. The support_two_way task sent
                // below runs after this assignment.
                audio_command_control = button_status;
                Toast.makeText(MultiChannelLiveVideo.this,getResources().getString(R.string.lvideo_check_audio),Toast.LENGTH_SHORT).show();
                button_status = 0;
            } else {
                SB_layout.setVisibility(View.INVISIBLE);
                SB_layout_landspace.setVisibility(View.INVISIBLE);
                imic.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_disable));
                audio_command_control = button_status;
                // The speaker volume is stored as an int ten times vvv; the starting vvv of 5
                // gives 50.
                cd.speaker_volume = (int)(vvv * 10);
                // The file stream path is written back into cd only when the database update
                // reports success.
                if(shareData.updateCamera2DB(cd.camId, cd)) {
                    cd.path = getFileStreamPath(cd.camId).toString();
                }
                // The static flag is cleared before stopRecording() runs, so recording code that
                // checks it sees the stop first.
                isRecording = false;
                stopRecording();
                button_status = 1;
                Toast.makeText(MultiChannelLiveVideo.this,getResources().getString(R.string.lvideo_stop_audio),Toast.LENGTH_SHORT).show();
            }
            // This task runs in both branches, so the camera gets a command for the new state
            // whichever way the toggle went.
            new support_two_way().execute(new String[]{cd.camId});
        }
    }

    private int sendChannel = 0;
    private void snapshotPhoto() {

        if(!Utility.isExternalStorageAvailable()){
            Toast.makeText(MultiChannelLiveVideo.this, getResources().getString(R.string.please_insert_an_sd_card), Toast.LENGTH_SHORT).show();
            return;
        }

        // Snapshots are grouped under DCIM by app name and then by the camera name in cd, so cd
        // must be set before this runs.
        snapshotPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + NewHomeListPage.app_name + "/"
                + cd.name + "/" ;
        File path = new File(snapshotPath);
        if (!path.exists()) {
            path.mkdirs();
        }
        // The name has one-second resolution. Two snapshots of the same camera within the same
        // second get the same file name.
        CharSequence now_string = DateFormat.format("yyyy_MM_dd_kk_mm_ss", Calendar.getInstance().getTime());
        String filename = snapshotPath + now_string + ".png";
        // sendChannel picks which of the four players writes the snapshot. Any value outside 0 to
        // 3 writes no file, but the media scan below is still posted.
        switch (sendChannel) {
            case 0:
                livePlayer.takePhoto(filename);
                break;
            case 1:
                livePlayer2.takePhoto(filename);
                break;

            case 2:
                livePlayer3.takePhoto(filename);
                break;

            case 3:
                livePlayer4.takePhoto(filename);
                break;

        }
        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        new Handler().postDelayed(() -> new MediaScannerNotifier(MultiChannelLiveVideo.this, filename, null), 1500);


    }
    private void initTitleNameAndCameraName(){
        camname = binding.camname;
        camname.setSelected(true);
        camname.setText(viewModel.getGroupName());
        
        camname_landspace = binding.camnameLandspace;
        camname_landspace.setSelected(true);
        camname_landspace.setText(viewModel.getGroupName());

        // Only the first four cameras get a name label. Extra entries in cameraList fall through
        // the switch with no effect.
        for(int i = 0 ; i < cameraList.size() ; i++){
            switch (i){
                case 0:
                    binding.camera1Name.setText(cameraList.get(0).getName());
                    break;
                case 1:
                    binding.camera2Name.setText(cameraList.get(1).getName());
                    break;
                case 2:
                    binding.camera3Name.setText(cameraList.get(2).getName());
                    break;
                case 3:
                    binding.camera4Name.setText(cameraList.get(3).getName());
                    break;
            }
        }
    }

    private void initCameraListPath() {
        // Every camera in the list gets a path and a native temp path registered, but only the
        // first four get a "connecting" label.
        for(int i = 0 ; i < cameraList.size() ; i++){
            cameraPath.add(getFileStreamPath(cameraList.get(i).getCamId()).toString());
            // The native layer is given the per-camera file stream path keyed by camId. This is
            // the same path that was just added to cameraPath.
            NativeGSSc.native_live_temp_path(getFileStreamPath(cameraList.get(i).getCamId()).toString(), cameraList.get(i).getCamId());
            switch (i){
                case 0:
                    binding.live1disconnect.setText(R.string.lvideo_connecting);
                    binding.live1disconnect.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    binding.live2disconnect.setText(R.string.lvideo_connecting);
                    binding.live2disconnect.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    binding.live3disconnect.setText(R.string.lvideo_connecting);
                    binding.live3disconnect.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    binding.live4disconnect.setText(R.string.lvideo_connecting);
                    binding.live4disconnect.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
    /**
     * The static socket is always replaced with a new DatagramSocket. If the first creation
     * throws, one more attempt is made, and a second failure is only printed.
     */
    private void initSocket6037() {
        sock_6037 = null;
        if (sock_6037 == null) {
            try {
                sock_6037 = new DatagramSocket();
            } catch (SocketException e) {
                // sock_6037 is still null here because the constructor threw before assignment, so
                // this cleanup block is skipped.
                if (sock_6037 != null) {
                    if (sock_6037.isConnected()) {
                        sock_6037.disconnect();
                    }
                    if (!sock_6037.isClosed()) {
                        sock_6037.close();
                    }
                }
                try {
                    sock_6037 = new DatagramSocket();
                } catch (SocketException ee) { ee.printStackTrace(); }
            }
        }
    }

    private void setVideoPlayer(){

        textureView = binding.liveVideoView;
        textureView2 = binding.liveVideoView2;
        textureView3 = binding.liveVideoView3;
        textureView4 = binding.liveVideoView4;

        initPlayer1();
        initPlayer2();
        initPlayer3();
        initPlayer4();

        // All four players are always created and added to the view model, even when fewer cameras
        // are listed. Only the slots that have a camera show a loading indicator and a placeholder
        // image.
        viewModel.addPlayer(livePlayer);
        viewModel.addPlayer(livePlayer2);
        viewModel.addPlayer(livePlayer3);
        viewModel.addPlayer(livePlayer4);

        if(cameraList.size() > 0){
            binding.loading.setVisibility(View.VISIBLE);
            // drawImage uses 1-based slot numbers (1 to 4), while the cameraList and
            // start_rendering indices are 0-based.
            drawImage(cameraList.get(0),1);
        }
        if(cameraList.size() > 1){
            binding.loading2.setVisibility(View.VISIBLE);
            drawImage(cameraList.get(1),2);
        }
        if(cameraList.size() > 2){
            binding.loading3.setVisibility(View.VISIBLE);
            drawImage(cameraList.get(2),3);
        }
        if(cameraList.size() > 3){
            binding.loading4.setVisibility(View.VISIBLE);
            drawImage(cameraList.get(3),4);
        }
    }

    /**
     * Shows the camera's stored icon as the placeholder behind the live view. A gallery-chosen
     * icon (is_use_gallery == 1) uses cropIcon.png instead of camIcon.jpg. A missing file, an
     * out-of-memory error while decoding, or a null bitmap all fall back to a black background.
     */
    private void drawImage(CameraInfo info,int type){
        String  path = info.getPath()+"/camIcon.jpg";
        if(info.getIs_use_gallery() == 1){
            path = info.getPath()+"/cropIcon.png";
        }

        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        bfOptions.inScaled = false;
        bfOptions.inDither = false;
        bfOptions.inPurgeable           = true;
        bfOptions.inJustDecodeBounds    = false;
        bfOptions.inPreferredConfig     = null;
        bfOptions.inInputShareable      = true;
        // A sample size of 3 decodes the image at about one third of its width and height. For
        // example, 1920x1080 becomes about 640x360, which reduces memory use for up to four
        // thumbnails.
        bfOptions.inSampleSize          = 3;
        File file = new File(path);
        if(file.exists()) {
        	try{
        		// decodeFile returns null when the file cannot be decoded. The
        		// NullPointerException branch below covers that case the same way as a missing
        		// file.
        		BitmapDrawable d = new BitmapDrawable(BitmapFactory.decodeFile(path, bfOptions));
        		switch (type) {
        		    case 1:
        		    	binding.maskView.setBackground(d);
        		        break;
        		    case 2:
        		    	binding.maskView2.setBackground(d);
        		        break;
        		    case 3:
        		    	binding.maskView3.setBackground(d);
        		        break;
        		    case 4:
        		    	binding.maskView4.setBackground(d);
        		        break;
        		}
        	}catch (OutOfMemoryError e){
        		switch (type) {
    		        case 1:
    		        	binding.maskView.setBackgroundResource(R.color.black);
    		            break;
    		        case 2:
    		        	binding.maskView2.setBackgroundResource(R.color.black);
    		            break;
    		        case 3:
    		        	binding.maskView3.setBackgroundResource(R.color.black);
    		            break;
    		        case 4:
    		        	binding.maskView4.setBackgroundResource(R.color.black);
    		            break;
        		}
        	} catch (NullPointerException e) {
                switch (type) {
                    case 1:
                        binding.maskView.setBackgroundResource(R.color.black);
                        break;
                    case 2:
                        binding.maskView2.setBackgroundResource(R.color.black);
                        break;
                    case 3:
                        binding.maskView3.setBackgroundResource(R.color.black);
                        break;
                    case 4:
                        binding.maskView4.setBackgroundResource(R.color.black);
                        break;
                }
            }
        }else{
    		switch (type) {
	            case 1:
	            	binding.maskView.setBackgroundResource(R.color.black);
	                break;
	            case 2:
	            	binding.maskView2.setBackgroundResource(R.color.black);
	                break;
	            case 3:
	            	binding.maskView3.setBackgroundResource(R.color.black);
	                break;
	            case 4:
	            	binding.maskView4.setBackgroundResource(R.color.black);
	                break;
    		}
        }
    }

    private void initPlayer1(){
        livePlayer = new SVideoPlayer2(this,textureView,true);
        // Each player gets its own playback buffer index, 0 to 3, matching its slot.
        livePlayer.enablePlaybackBuffer(0);
        VideoCenter.getInstance().register(livePlayer);
        livePlayer.setSimpleOnGestureListener(this);
        livePlayer.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener(){
            @Override
            public void onWaitData() {

            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onDrawStart() {

                start_rendering[0] = true;
                // Screen rotation is unlocked only when the first player starts drawing. The other
                // players do not change the orientation.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                // onDrawStart may arrive off the UI thread, so view updates are posted to the
                // texture view.
                textureView.post(
                        () -> {
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            binding.live1disconnect.setVisibility(View.GONE);
                            // Mobile settings for a channel are requested only after that
                            // channel's first frame is drawn, passing its 0-based channel index.
                            viewModel.getCameraMobileSettingsByChannel(cameraList.get(0).getCamId(),cameraList.get(0).getModel_id(),cameraList.get(0).getStreamingType(),0);

                            livePlayer.changeViewScale(full_screen_status);
                            binding.camera1Status.setBackgroundResource(R.drawable.camera_online_green);
                            // The displayed height is capped at 1080. For example, a 2560x1440
                            // stream is shown as "2560 x 1080".
                            resolution_status.setText( getResources().getString(R.string.resolution)
                                    + " : " + livePlayer.getVideoResolution().width
                                    + " x " + (livePlayer.getVideoResolution().height<=1080?livePlayer.getVideoResolution().height:1080));
                        });
                // The blur, spinner and placeholder are hidden 250 ms after the first frame, so
                // the video is not covered at the moment it appears.
                textureView.postDelayed(() -> {
                    binding.blurview.setVisibility(View.GONE);
                    binding.loading.setVisibility(View.GONE);
                    binding.maskView.setVisibility(View.GONE);
                },250);
            }

            @Override
            public void onFileFinish() {

            }

            @Override
            public void onInitCodecError() {
                // A codec init failure stops this channel's connection and disables its view,
                // leaving the other channels running.
                viewModel.stopSignalCameraConnection(cameraList.get(0).getCamId(),0);
                textureView.setEnabled(false);
                binding.live1disconnect.setText(R.string.device_not_support_too_much_video);
                binding.live1disconnect.setVisibility(View.VISIBLE);
            }

        });
    }


    private void initPlayer2(){
        livePlayer2 = new SVideoPlayer2(this,textureView2,true);
        // Only the first player keeps its audio. Players 2 to 4 are muted, so only one stream is
        // heard.
        livePlayer2.setAudioVolume(0);
        livePlayer2.enablePlaybackBuffer(1);
        VideoCenter.getInstance().register(livePlayer2);
        livePlayer2.setSimpleOnGestureListener(this);
        livePlayer2.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener(){
            @Override
            public void onWaitData() {

            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onDrawStart() {


                start_rendering[1] = true;
                textureView2.post(
                        () -> {
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            binding.live2disconnect.setVisibility(View.GONE);
                            viewModel.getCameraMobileSettingsByChannel(cameraList.get(1).getCamId(),cameraList.get(1).getModel_id(),cameraList.get(0).getStreamingType(),1);
                            livePlayer2.changeViewScale(full_screen_status);
                            binding.camera2Status.setBackgroundResource(R.drawable.camera_online_green);
                            // The resolution label follows only the selected channel. Player 1
                            // always writes it, while this player writes it only when sendChannel
                            // is 1.
                            if (sendChannel == 1) {
                                resolution_status.setText(getResources().getString(R.string.resolution)
                                        + " : " + livePlayer2.getVideoResolution().width
                                        + " x " + (livePlayer2.getVideoResolution().height<=1080?livePlayer2.getVideoResolution().height:1080));
                            }
                        });
                textureView2.postDelayed(() -> {
                    binding.blurview2.setVisibility(View.GONE);
                    binding.loading2.setVisibility(View.GONE);
                    binding.maskView2.setVisibility(View.GONE);
                },250);
            }

            @Override
            public void onFileFinish() {

            }

            @Override
            public void onInitCodecError() {
                viewModel.stopSignalCameraConnection(cameraList.get(1).getCamId(),1);
                textureView2.setEnabled(false);
                binding.live2disconnect.setText(R.string.device_not_support_too_much_video);
                binding.live2disconnect.setVisibility(View.VISIBLE);
            }

        });
    }



    private void initPlayer3(){
        livePlayer3 = new SVideoPlayer2(this,textureView3,true);
        livePlayer3.enablePlaybackBuffer(2);
        VideoCenter.getInstance().register(livePlayer3);
        livePlayer3.setSimpleOnGestureListener(this);
        livePlayer3.setAudioVolume(0);
        livePlayer3.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener(){
            @Override
            public void onWaitData() {

            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onDrawStart() {

                start_rendering[2] = true;
                textureView3.post(
                        () -> {
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            binding.live3disconnect.setVisibility(View.GONE);
                            viewModel.getCameraMobileSettingsByChannel(cameraList.get(2).getCamId(),cameraList.get(2).getModel_id(),cameraList.get(0).getStreamingType(),2);
                            livePlayer3.changeViewScale(full_screen_status);
                            binding.camera3Status.setBackgroundResource(R.drawable.camera_online_green);
                            if (sendChannel == 2) {
                                resolution_status.setText( getResources().getString(R.string.resolution)
                                        + " : " + livePlayer3.getVideoResolution().width
                                        + " x " + (livePlayer3.getVideoResolution().height<=1080?livePlayer3.getVideoResolution().height:1080));
                            }

                        });
                textureView3.postDelayed(() -> {
                    binding.blurview3.setVisibility(View.GONE);
                    binding.loading3.setVisibility(View.GONE);
                    binding.maskView3.setVisibility(View.GONE);
                },250);

            }

            @Override
            public void onFileFinish() {

            }

            @Override
            public void onInitCodecError() {
                viewModel.stopSignalCameraConnection(cameraList.get(2).getCamId(),2);
                textureView3.setEnabled(false);
                binding.live3disconnect.setText(R.string.device_not_support_too_much_video);
                binding.live3disconnect.setVisibility(View.VISIBLE);
            }

        });
    }

}
