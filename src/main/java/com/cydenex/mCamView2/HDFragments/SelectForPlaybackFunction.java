/*
 * Shows a menu of playback sources for the selected camera and routes each tap to the matching
 * screen: local, NAS, SD card, time lapse, doorbell recordings, an event log, or the DropBoxStart
 * activity. onCreateView hides the entries that the view model's model and function checks rule
 * out, then wires one click handler per entry. Remote sources either open a list fragment or, when
 * the view model reports the camera as fast-pass qualified, call singleCameraFastPass, which asks
 * the gateway for the file data first and opens a calendar only on success. Doorbell results are
 * parsed into the static DoorBellInfoListFragment.pbDataArray before the doorbell calendar opens.
 * Asynchronous callbacks post back to the main thread before touching dialogs or fragments.
 */
package com.cydenex.mCamView2.HDFragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import com.cydenex.Fragments.EventMessage;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.DoorbellUtils.CalendarDoorBellFragment;
import com.cydenex.mCamView2.DoorbellUtils.DoorBellGetPlaybackTask;
import com.cydenex.mCamView2.DoorbellUtils.DoorBellInfoList;
import com.cydenex.mCamView2.DoorbellUtils.DoorBellInfoListFragment;
import com.cydenex.mCamView2.DoorbellUtils.DoorBellPlaybackData;
import com.cydenex.mCamView2.DropBoxStart;
import com.cydenex.mCamView2.EventHistory.GatewayEventHistoryFragment;
import com.cydenex.mCamView2.FermaxHd.GatewayMainPageActivity;
import com.cydenex.mCamView2.HDFragments.OtherSettings.AwsRecordingSettingFragment;
import com.cydenex.mCamView2.LocalPlayBack;
import com.cydenex.mCamView2.LocalPlayback.CalendarLocalPlaybackFragment;
import com.cydenex.mCamView2.LocalPlayback.LocalPlaybackGetter;
import com.cydenex.mCamView2.LocalPlayback.LocalPlaybackListFragment;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.RemotePlayback.CalendarRemotePlaybackZFragment;
import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackGetter;
import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackListFragment;
import com.cydenex.mCamView2.SplashScreen;
import com.cydenex.mCamView2.databinding.SeleteForePlaybackFunctionBinding;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.NetworkUtil;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.utility.playbackData;
import com.cydenex.viewmodel.SeleteForePlaybackFunctionViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import java.util.ArrayList;

/**
 * A fragment hosted by SVFragment; every destination screen is pushed into R.id.rightFrameLayout
 * through startFragment, except the legacy local player and DropBoxStart, which are started as
 * activities.
 */
public class SelectForPlaybackFunction extends SVFragment {
    private static final String _TAG = "SelectForPlayback";
    private SeleteForePlaybackFunctionBinding binding;

    public static Handler handler = new Handler();

    private SeleteForePlaybackFunctionViewModel viewModel;

    public static int playbackType;
    /**
     * Shared singleton; the event-log handler stores the single camera's CameraData in it before
     * opening the event history screen.
     */
    ZwaveShareData shareData = ZwaveShareData.instance();

    /**
     * Debounce flag for the time-lapse entry only: true for one second after a tap, during which
     * further taps are ignored.
     */
    boolean justSelectOneforSdandTl;

    /**
     * Holds the value of the last tapped remote source; each handler writes it before use and
     * passes it on explicitly, so the field itself only carries the most recent choice.
     */
    int playback_status = 0; // 0 for SDCard, 1 for NAS, 2 for time lapse

    /**
     * Singleton used by singleCameraFastPass; its live-update registration is released in onStop
     * once the fragment is finishing.
     */
    RemotePlaybackGetter romotePlaybackGetter = RemotePlaybackGetter.getInstance();

    @Override
    public void onBackPressed() {
        // The back event is sent before finish so the main page gets restoreStatus=true while this
        // fragment is being closed.
        sendBackEventByEventBus();
        finish();
        super.onBackPressed();
    }

    /**
     * Builds an EventMessage addressed from this class to GatewayMainPageActivity carrying
     * restoreStatus=true and posts it on the event bus.
     */
    private void sendBackEventByEventBus() {
        EventMessage eventMessage = new EventMessage(getClass().getName(), GatewayMainPageActivity.class.getName());
        eventMessage.putBoolean("restoreStatus",true);
        sendMessageByEventBus(eventMessage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is handed to setSVFragmentView before the layouts below are looked up with
        // findViewById.
        binding = SeleteForePlaybackFunctionBinding.inflate(inflater);
        setSVFragmentView(binding.getRoot());
        // The view model is scoped to this fragment and answers every visibility question and the
        // selected-camera lookups used by the handlers.
        viewModel = new ViewModelProvider(this).get(SeleteForePlaybackFunctionViewModel.class);
        setupCustomTextFont(binding.relayout);

        // The on-screen back arrow does the same as onBackPressed but does not call
        // super.onBackPressed.
        binding.ivBack.setOnClickListener(v -> {
            sendBackEventByEventBus();
            finish();
        });
        // On tablets the back arrow is hidden and back and key-down events are unregistered, so
        // the fragment cannot be left through them.
        if (SplashScreen.isTablet) {
            binding.ivBack.setVisibility(View.INVISIBLE);
            unregisterBackPressedEvent();
            unregisterKeyDownEvent();
        }


        // playback

        RelativeLayout local_Layout = (RelativeLayout) findViewById(R.id.local_layout);
        RelativeLayout NAS_layout = (RelativeLayout) findViewById(R.id.nas_layout);
        RelativeLayout SDcard_layout = (RelativeLayout) findViewById(R.id.sd_card_layout);
        RelativeLayout dropBox_layout = (RelativeLayout) findViewById(R.id.dropbox_layout);
        RelativeLayout time_lapse_layout = (RelativeLayout) findViewById(R.id.time_lapse);
        RelativeLayout doorBell_layout = (RelativeLayout) findViewById(R.id.door_layout);

        // Each entry starts visible and is hidden only when its view model check fails; nothing
        // below makes an entry visible again.
        if (!viewModel.checkLocalPlaybackModelId()) {
            local_Layout.setVisibility(View.GONE);
        }

        if (!viewModel.checkTimeLapseFunctionBit()) {
            time_lapse_layout.setVisibility(View.GONE);
        }

        if (!viewModel.checkSDCardPlaybackFunctionBit()) {
            SDcard_layout.setVisibility(View.GONE);
        }

        if (!viewModel.checkNASPlaybackFunctionBit()) {
            NAS_layout.setVisibility(View.GONE);
        }

        if (!viewModel.checkDoorbellPlaybackModelId()) {
            doorBell_layout.setVisibility(View.GONE);
        } else {
            // Doorbell without other cameras: only doorbell playback is offered
            if (!viewModel.checkHasMultiCamera()) {
                time_lapse_layout.setVisibility(View.GONE);
                SDcard_layout.setVisibility(View.GONE);
                NAS_layout.setVisibility(View.GONE);
                dropBox_layout.setVisibility(View.GONE);
            }
        }

        // Runs last, so on tablets the DropBoxStart entry is hidden whatever the doorbell rule
        // decided.
        if (SplashScreen.isTablet) {
            dropBox_layout.setVisibility(View.GONE);
        }

        local_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Static mode flag set by every route here: true only for local playback, false
                // for all remote ones.
                ZwaveShareData.isLocalPlayMode = true;
                Intent intent = new Intent();
                // New playback with fast pass queries the local database first; new playback
                // without it opens the list; otherwise the LocalPlayBack activity is used.
                if (CameraUtils.isUseNewPlayback()) {
                    if (viewModel.checkFastPassQualified()) {
                        // The database helper is opened before the query and closed again in
                        // onDestroy.
                        LocalPlaybackGetter.getInstance().initDbHelper(getActivity());
                        // Get local playback file
                        LocalPlaybackGetter.getInstance().getLocalPlaybackFileByCamId(viewModel.getSelectedCameraInfo().getCamId(), new LocalPlaybackGetter.Callback() {
                            @Override
                            public void loadSuccess() {
                                // The getter's callback may arrive off the UI thread, so fragment
                                // navigation is posted to the main looper.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("CameraData", CameraInfoConverter.convertToCameraData(viewModel.getSelectedCameraInfo()));
                                    startFragment(R.id.rightFrameLayout, CalendarLocalPlaybackFragment.newInstance(bundle));
                                });

                            }

                            @Override
                            public void noFile() {
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    // The fragment may have been detached while the query ran;
                                    // without an activity no dialog can be shown.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    new AlertCustomDialog(getActivity())
                                            .setMessage(R.string.no_recorded_files)
                                            .setPositiveButton(R.string.ok, null)
                                            .setCancelButtonGone()
                                            .create()
                                            .show();
                                });
                            }
                        });
                    } else {
                        // Without fast pass the list fragment loads the files itself, with no
                        // up-front check for recordings.
                        startFragment(R.id.rightFrameLayout, new LocalPlaybackListFragment());
                    }


                } else {
                    // Legacy path: a separate activity, so the fragment stays below it.
                    intent.setClass(getActivity(), LocalPlayBack.class);
                    SelectForPlaybackFunction.this.startActivity(intent);
                }

            }
        });

        NAS_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When NetworkUtil reports 0 the tap is ignored silently; the same guard opens
                // every remote handler.
                if (NetworkUtil.getConnectivityStatus(getActivity()) == 0)
                    return;

                ZwaveShareData.isLocalPlayMode = false;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // 1 selects NAS; singleCameraFastPass maps it to TYPE_NAS and the list fragment
                // reads it from the bundle.
                playback_status = 1;
                bundle.putInt("playback_status", playback_status);
                intent.putExtras(bundle);
                // Fast pass fetches the file list before navigating and opens the calendar
                // directly; otherwise the list fragment is opened at once.
                if (viewModel.checkFastPassQualified()) {
                    singleCameraFastPass(viewModel.getSelectedCameraInfo(), playback_status);
                } else {
                    startFragment(R.id.rightFrameLayout, RemotePlaybackListFragment.newInstance(bundle));
                }
            }
        });

        SDcard_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkUtil.getConnectivityStatus(getActivity()) == 0)
                    return;

                ZwaveShareData.isLocalPlayMode = false;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // 0 selects SD card, which is also the fallback in singleCameraFastPass.
                playback_status = 0;

                bundle.putInt("playback_status", playback_status);
                intent.putExtras(bundle);

                if (viewModel.checkFastPassQualified()) {
                    singleCameraFastPass(viewModel.getSelectedCameraInfo(), playback_status);
                } else {
                    startFragment(R.id.rightFrameLayout, RemotePlaybackListFragment.newInstance(bundle));
                }


            }
        });
        dropBox_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkUtil.getConnectivityStatus(getActivity()) == 0)
                    return;

                ZwaveShareData.isLocalPlayMode = false;
                Intent intent = new Intent();
                // The DropBoxStart route only needs connectivity and clears the local-mode flag;
                // no camera data is passed in the intent.
                intent.setClass(getActivity(), DropBoxStart.class);
                SelectForPlaybackFunction.this.startActivity(intent);
            }
        });

        doorBell_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (NetworkUtil.getConnectivityStatus(getActivity()) == 0)
                    return;

                // On this tablet variant doorbell playback is refused with a warning before any
                // flag or request is changed.
                if (SplashScreen.isFermaxCustomTablet) {
                    new AlertCustomDialog(getActivity())
                            .setTitle(R.string.warning)
                            .setMessage("This function is not supported on the tablet.")
                            .setPositiveButton(R.string.ok, null)
                            .create()
                            .show();
                    return;
                }

                ZwaveShareData.isLocalPlayMode = false;

                // 如果有多台Doorbell 或者有攝影機
                if (viewModel.hasMultipleDoorbell() || viewModel.checkHasMultiCamera()) {
                    // With several doorbells or other cameras the user first picks a device from
                    // the list; it gets an empty bundle.
                    startFragment(R.id.rightFrameLayout, DoorBellInfoListFragment.newInstance(new Bundle()));
                } else {
                    // The loading dialog is dismissed in both callbacks, except onComplete returns
                    // first if the fragment is already finishing.
                    showLoadingDialog();
                    // Single-doorbell path: fetch the recordings for the selected camera id, then
                    // show either the calendar or a prompt to set up recording.
                    new DoorBellGetPlaybackTask(viewModel.getSelectedCameraInfo().getCamId(), new DoorBellGetPlaybackTask.Callback() {
                        @Override
                        public void onComplete(ArrayList<DoorBellPlaybackData> dataList) {
                            if (dataList.size() > 0) {
                                // Parsing runs on the callback's thread before the UI post, so the
                                // static array is filled before CalendarDoorBellFragment is
                                // created.
                                saveToPdArray(dataList);
                            }

                            new Handler(Looper.getMainLooper()).post(() -> {
                                // If the fragment is finishing, no dialog or fragment is started.
                                if (isFinishing()) {
                                    return;
                                }

                                if (dataList.size() > 0) {
                                    Log.e(_TAG, "get DoorBellGetPlaybackTask 成功 有 " + dataList.size() + " 筆資料");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("cameraName", viewModel.getSelectedCameraInfo().getName());
                                    // The calendar receives only the camera name; its entries come
                                    // from the static array filled above.
                                    startFragment(R.id.rightFrameLayout, CalendarDoorBellFragment.newInstance(bundle));
                                } else {
                                    // AWS 沒資料
                                    Log.e(_TAG, "get DoorBellGetPlaybackTask 失敗 沒資料");

                                    // An empty result offers to open AwsRecordingSettingFragment;
                                    // "no" just closes the dialog.
                                    new AlertCustomDialog(getActivity())
                                            .setMessage(R.string.aws_no_data)
                                            .setPositiveButton(R.string.yes,
                                                    (dialog, which) -> {
                                                        CameraData cd = CameraInfoConverter.convertToCameraData(viewModel.getSelectedCameraInfo());
                                                        Bundle bundle = new Bundle();
                                                        bundle.putSerializable("CameraData", cd);
                                                        // The camera's saved account and password from
                                                        // CameraData are passed alongside it as admin
                                                        // credentials.
                                                        bundle.putSerializable("admin_account", cd.save_account);
                                                        bundle.putSerializable("admin_pw", cd.save_password);
                                                        startFragment(R.id.rightFrameLayout, AwsRecordingSettingFragment.newInstance(bundle));
                                                    })
                                            .setNegativeButton(R.string.no, null)
                                            .setCancelButtonGone()
                                            .create()
                                            .show();
                                }
                                dismissAllLoadingDialog();
                            });

                        }

                        @Override
                        public void onError(Exception e) {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                Log.e(_TAG, "get DoorBellGetPlaybackTask 失敗 ");
                                // The loading dialog is dismissed before the finishing check, so
                                // it is closed even when no error dialog follows.
                                dismissAllLoadingDialog();
                                if (isFinishing()) return;
                                new AlertCustomDialog(getActivity())
                                        .setMessage(getResources().getString(R.string.aws_get_list_fail))
                                        .setCancelButtonGone()
                                        .setPositiveButton(R.string.yes, null)
                                        .create()
                                        .show();

                            });
                        }
                    }).excute();
                }
            }
        });

        time_lapse_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkUtil.getConnectivityStatus(getActivity()) == 0)
                    return;
                //This is avoid use click quickly is favor to get playback two times.
                if (justSelectOneforSdandTl) {
                    // A second tap inside the one-second window returns here without sending a
                    // second request.
                    return;
                }
                justSelectOneforSdandTl = true;

                ZwaveShareData.isLocalPlayMode = false;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // 2 selects time lapse, mapped to TYPE_TIME_LAPSE in singleCameraFastPass.
                playback_status = 2;
                bundle.putInt("playback_status", playback_status);
                intent.putExtras(bundle);

                if (viewModel.checkFastPassQualified()) {
                    singleCameraFastPass(viewModel.getSelectedCameraInfo(), playback_status);
                } else {
                    startFragment(R.id.rightFrameLayout, RemotePlaybackListFragment.newInstance(bundle));
                }


                //Set up 1 sec can only used one time

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 1000 ms after the tap; for example a tap at t=0 blocks a tap at
                        // t=400 ms but accepts one at t=1000 ms.
                        justSelectOneforSdandTl = false;
                    }
                }, 1000);

            }
        });

        RelativeLayout event_layout = (RelativeLayout) findViewById(R.id.event_layout);
        event_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.getConnectivityStatus(getActivity()) == 0)
                    return;
                ZwaveShareData.isLocalPlayMode = false;

                // With several cameras the user picks one from a list; with one camera its data is
                // stored first, since GatewayEventHistoryFragment is opened with no bundle.
                if (viewModel.checkHasMultiCamera()) {
                    startFragment(R.id.rightFrameLayout, new EventLogInfoListFragment());
                } else {
                    shareData.cd_for_camList_item = CameraInfoConverter.convertToCameraData(viewModel.getSelectedCameraInfo());
                    startFragment(R.id.rightFrameLayout, new GatewayEventHistoryFragment());
                }
            }
        });

        return binding.getRoot();
    }

    /**
     * Converts doorbell results into playbackData entries. Example trace of a date shaped
     * YYYY-MM-DDThh:mm:ss.fff: each T becomes @, the part before the first dot is split on @, so
     * date becomes YYYY-MM-DD and file_name becomes hh:mm:ss, and the date is then split on - into
     * year, month and day.
     */
    private void saveToPdArray(ArrayList<DoorBellPlaybackData> dataList) {
        // The array is emptied first, so only the newest fetch's entries remain.
        DoorBellInfoListFragment.pbDataArray.clear();
        for (int i = 0; i < dataList.size(); i++) {
            playbackData pb = new playbackData();
            try {
                // Entries with a null date are logged and skipped, so the array can end up shorter
                // than dataList.
                if (null == dataList.get(i).getDate()) {
                    Log.d(_TAG, "saveToPdArray: getData is null, data:" + dataList.get(i).toString());
                    continue;
                }
                // replaceAll treats "T" as a regex that matches each literal T; a date with no T
                // leaves sub_str with one element, and reading sub_str[1] throws, which the outer
                // catch handles by skipping the entry.
                String temp = dataList.get(i).getDate().replaceAll("T", "@");
                String[] main_str = temp.split("\\.");
                String[] sub_str = main_str[0].split("@");
                pb.date = sub_str[0];
                pb.file_name = sub_str[1];
                pb.file_name_for_play = dataList.get(i).getRecord();
                pb.triggerType = dataList.get(i).getType();
                String[] date = sub_str[0].split("-");
                // A non-numeric part is only logged: the entry is still added, and any fields not
                // yet parsed keep their default values.
                try {
                    pb.year = Integer.parseInt(date[0]);
                    pb.month = Integer.parseInt(date[1]);
                    pb.day = Integer.parseInt(date[2]);
                } catch (NumberFormatException ne) {
                    Log.i(_TAG, ne.toString());
                }
                // Added only when the string parsing above did not throw.
                DoorBellInfoListFragment.pbDataArray.add(pb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onStop() {
        // Only a finishing fragment releases the live-update registration, so a stop caused by
        // another screen covering it keeps it.
        if (isFinishing()) {
            romotePlaybackGetter.unRegisterLiveUpdateState();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clears the static DoorBellInfoList.pbDataArray and closes the local playback database
        // helper opened by the local handler.
        DoorBellInfoList.pbDataArray.clear();
        LocalPlaybackGetter.getInstance().closeDbHelper();
        super.onDestroy();
    }

    /**
     * Shows a loading dialog, converts the camera, maps playback_status to a record type and asks
     * the gateway for the file data. Each callback dismisses the dialog on the UI thread; only
     * onComplete navigates, to CalendarRemotePlaybackZFragment, and every other outcome shows a
     * warning.
     */
    public void singleCameraFastPass(CameraInfo cameraInfo, int playback_status) {
        showLoadingDialog();
        CameraData sendCd = CameraInfoConverter.convertToCameraData(cameraInfo);
        RemotePlaybackGetter.RECORD_TYPE type = RemotePlaybackGetter.RECORD_TYPE.TYPE_SDCARD;
        // 1 maps to NAS, 2 to time lapse, and 0 or any other value to SD card.
        switch (playback_status) {
            case 0:
            default:
                type = RemotePlaybackGetter.RECORD_TYPE.TYPE_SDCARD;
                break;
            case 1:
                type = RemotePlaybackGetter.RECORD_TYPE.TYPE_NAS;
                break;
            case 2:
                type = RemotePlaybackGetter.RECORD_TYPE.TYPE_TIME_LAPSE;
                break;
        }

        romotePlaybackGetter.sendGetFileDataToGateway(sendCd, type, new RemotePlaybackGetter.Callback() {
            @Override
            public void onPasswordError() {
                // Callbacks are posted to the root view so dialogs are created on the UI thread.
                binding.getRoot().post(() -> {
                    dismissAllLoadingDialog();
                    new AlertCustomDialog(getActivity())
                            .setTitle(R.string.warning)
                            .setMessage(R.string.lvideo_password_error)
                            .setPositiveButton(R.string.ok, null)
                            .setCancelButtonGone()
                            .create()
                            .show();
                });
            }

            @Override
            public void onFail(int reason) {
                Log.i("PlaybackTest","onFail reason:" + reason);
                binding.getRoot().post(() -> {
                    dismissAllLoadingDialog();
                    // Reason 23 shows the gateway-offline warning and stops; reason 21 shows a
                    // no-recordings message; any other reason shows playback-unavailable.
                    if (reason == 23) {
                        new AlertCustomDialog(getActivity())
                                .setTitle(R.string.warning)
                                .setMessage(R.string.gatewayoffline)
                                .setPositiveButton(R.string.ok, null)
                                .setCancelButtonGone()
                                .create()
                                .show();
                        return;
                    }

                    if (reason == 21) {
                        // 錯誤代碼 21 為沒有錄影檔
                        new AlertCustomDialog(getActivity())
                                .setTitle(R.string.warning)
                                .setMessage((playback_status == 1 ? getResources().getString(R.string.nas) : getResources().getString(R.string.sd_caard)) + " " + getResources().getString(R.string.no_recorded_files))
                                .setPositiveButton(R.string.ok, null)
                                .setCancelButtonGone()
                                .create()
                                .show();
                        return;
                    }

                    //Default
                    new AlertCustomDialog(getActivity())
                            .setTitle(R.string.warning)
                            .setMessage((playback_status == 1 ? getResources().getString(R.string.nas) : getResources().getString(R.string.sd_caard)) + " " + getResources().getString(R.string.playback_unavailable))
                            .setPositiveButton(R.string.ok, null)
                            .setCancelButtonGone()
                            .create()
                            .show();
                });
            }

            @Override
            public void noSDCardOrNasNotMount() {
                binding.getRoot().post(() -> {
                    dismissAllLoadingDialog();
                    new AlertCustomDialog(getActivity())
                            .setTitle(R.string.warning)
                            .setMessage((playback_status == 1 ? getResources().getString(R.string.nas) : getResources().getString(R.string.sd_caard)) + " " + getResources().getString(R.string.playback_unavailable))
                            .setPositiveButton(R.string.ok, null)
                            .setCancelButtonGone()
                            .create()
                            .show();
                });
            }

            @Override
            public void noFile() {
                binding.getRoot().post(() -> {
                    dismissAllLoadingDialog();
                    new AlertCustomDialog(getActivity())
                            .setTitle(R.string.warning)
                            .setMessage(R.string.no_recorded_files)
                            .setPositiveButton(R.string.ok, null)
                            .setCancelButtonGone()
                            .create()
                            .show();
                });
            }

            @Override
            public void onComplete() {
                // The bundle is built on the callback's thread; only the dismissal and navigation
                // are posted to the UI thread.
                Bundle bundle = new Bundle();
                bundle.putSerializable("CameraData", sendCd);
                bundle.putInt("playback_status", playback_status);
                binding.getRoot().post(() -> {
                    dismissAllLoadingDialog();
                    startFragment(R.id.rightFrameLayout, CalendarRemotePlaybackZFragment.newInstance(bundle));
                });
            }
        });

    }

}
