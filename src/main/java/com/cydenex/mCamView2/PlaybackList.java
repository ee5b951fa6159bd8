/*
 * Builds the playback menu for the camera held in the shared ZwaveShareData item. It shows or
 * hides the SD card, time lapse, NAS, Dropbox, event log and doorbell rows according to the
 * camera's function bits and model. SD, NAS and time-lapse taps either fetch the file list through
 * RemotePlaybackGetter and open the remote playback calendar, or set the static playbackType and
 * push a CalendarSdPlayback child fragment. The doorbell row fetches recordings with
 * DoorBellGetPlaybackTask, turns them into the static pbDataArray lists through saveToPdArray,
 * then opens the doorbell calendar or offers the recording settings. Replies arrive through
 * callbacks and are moved to the main thread before any dialog or fragment change, and a
 * credential error can lead to an account dialog that stores new credentials in memory and in
 * Realm.
 */
package com.cydenex.mCamView2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.DoorbellUtils.CalendarDoorBellFragment;
import com.cydenex.mCamView2.DoorbellUtils.DoorBellGetPlaybackTask;
import com.cydenex.mCamView2.DoorbellUtils.DoorBellInfoList;
import com.cydenex.mCamView2.DoorbellUtils.DoorBellInfoListFragment;
import com.cydenex.mCamView2.DoorbellUtils.DoorBellPlaybackData;
import com.cydenex.mCamView2.EventHistory.GatewayEventHistoryFragment;
import com.cydenex.mCamView2.HDFragments.OtherSettings.AwsRecordingSettingFragment;
import com.cydenex.mCamView2.RemotePlayback.CalendarRemotePlaybackZFragment;
import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackGetter;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AccountDialog;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkUtil;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.utility.playbackData;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Menu fragment; its camera record cd is taken from shareData when the view is built and again on
 * each remote file request.
 */
public class PlaybackList extends SVFragment {
    CameraData cd = null;
    View view;
    /**
     * Static so it outlives this instance; the click handlers set 0 for SD card, 1 for NAS and 2
     * for time lapse just before pushing CalendarSdPlayback.
     */
    public static int playbackType = 0;
    String _TAG = "PlaybackList";

    ZwaveShareData shareData = ZwaveShareData.instance();
    String SDCARD_TAG = "sd_playback_fragment";
    /**
     * Shared guard for the SD and time-lapse rows: the first tap sets it and a delayed task clears
     * it after 1000 ms, so a second tap on either row within that window is ignored and only one
     * child fragment is pushed.
     */
    boolean justSelectOneforSdandTl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.playback_list, container, false);
        // The title bar is kept only when the main page's static flag asks for it.
        if (!NewCameraMainPage.show_sd_playback_title) {
            RelativeLayout titleLayout = view.findViewById(R.id.playbacklist_title_layout);
            titleLayout.setVisibility(View.GONE);
        }

        unregisterBackPressedEvent();
        unregisterKeyDownEvent();
        // cd must be set before the visibility checks below, which read its function bits and
        // model id.
        cd = shareData.cd_for_camList_item;
        RelativeLayout sd_card_layout = view.findViewById(R.id.sd_card_layout);
        RelativeLayout time_lapse = view.findViewById(R.id.time_lapse);
        RelativeLayout dropbox_layout = view.findViewById(R.id.dropbox_layout);
        RelativeLayout nas_layout = view.findViewById(R.id.nas_layout);
        RelativeLayout event_layout = view.findViewById(R.id.event_layout);
        RelativeLayout door_layout = view.findViewById(R.id.door_layout);

        // Bit index 1 of the third function byte, as split by Utility.byteToBit, decides the NAS
        // row; bit index 5 of the same byte decides the time-lapse row.
        if (!Utility.byteToBit(cd.function_bits[2]).get(1)) {
            nas_layout.setVisibility(View.GONE);
        }
        if (!Utility.byteToBit(cd.function_bits[2]).get(5)) {
            time_lapse.setVisibility(View.GONE);
        }

        // Doorbell models replace the whole list with the single doorbell row, overriding the bit
        // checks above.
        if (CameraUtils.isSupportDoorBell(cd.model_id)) {
            door_layout.setVisibility(View.VISIBLE);
            dropbox_layout.setVisibility(View.GONE);
            nas_layout.setVisibility(View.GONE);
            time_lapse.setVisibility(View.GONE);
            sd_card_layout.setVisibility(View.GONE);

            door_layout.setOnClickListener(v -> {
                // When the connectivity status is 0 the tap does nothing, with no loading dialog
                // and no message.
                if (0 == NetworkUtil.getConnectivityStatus(getActivity())) {
                    return;
                }
                showLoadingDialog();
                DoorBellGetPlaybackTask doorBellGetPlaybackTask = new DoorBellGetPlaybackTask(cd.camId, new DoorBellGetPlaybackTask.Callback() {
                    @Override
                    public void onComplete(ArrayList<DoorBellPlaybackData> data) {
                        //收到资料，转换格式后存到static pbDataArray
                        if (data.size() > 0) {
                            // Filled before posting to the main looper, so the lists are complete
                            // when the calendar fragment opens; an empty reply skips this and
                            // leaves the earlier contents in place.
                            saveToPdArray(data);
                        }

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> {
                            // The user may have left this screen before the reply came.
                            if (isFinishing()) {
                                dismissAllLoadingDialog();
                                return;
                            }
                            // For example, a reply of 3 entries opens CalendarDoorBellFragment
                            // with the camera name, while a reply of 0 shows the no-data dialog
                            // instead.
                            if (data.size() > 0) {
                                //有资料
                                Log.e(_TAG, "get DoorBellGetPlaybackTask 成功 有 " + data.size() + " 筆資料");
                                Bundle bundle = new Bundle();
                                bundle.putString("cameraName", cd.name);
                                startFragment(R.id.rightFrameLayout, CalendarDoorBellFragment.newInstance(bundle));
                            } else {
                                //无资料
                                Log.e(_TAG, "get DoorBellGetPlaybackTask 失敗 沒資料");
                                new AlertCustomDialog(getActivity())
                                        .setMessage(R.string.aws_no_data)
                                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("CameraData", cd);
                                            bundle.putSerializable("admin_account", cd.save_account);
                                            bundle.putSerializable("admin_pw", cd.save_password);
                                            startFragmentForResultWithCustomAnim(R.id.rightFrameLayout, AwsRecordingSettingFragment.newInstance(bundle), 0xffff, R.anim.slide_in_right_newpage, R.anim.slide_in_right_outpage);
                                        })
                                        .setNegativeButton(R.string.no, null)
                                        .setCancelButtonGone()
                                        .create().show();
                            }
                            // Runs after either branch, so the loading dialog closes once the
                            // fragment or the dialog is shown.
                            dismissAllLoadingDialog();
                        });

                    }

                    @Override
                    public void onError(Exception e) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            Log.e(_TAG, "get DoorBellGetPlaybackTask 失敗 ");
                            // The loading dialog is closed before the finishing check so it does
                            // not stay up when the screen is leaving; the failure dialog is shown
                            // only while the screen is still active.
                            dismissLoadingDialog();
                            if (isFinishing()) return;
                            new AlertCustomDialog(getActivity())
                                    .setMessage(getResources().getString(R.string.aws_get_list_fail))
                                    .setCancelButtonGone()
                                    .setPositiveButton(R.string.yes, null)
                                    .create().show();
                        });

                    }
                });
                doorBellGetPlaybackTask.excute();
            });
        }

        // Checked after the doorbell block, so for doorbell models without cloud this brings the
        // SD row back and hides the doorbell row again; the doorbell click listener stays attached
        // to the hidden row.
        if (CameraUtils.isDoorBellWithOutCloud(cd.model_id)) {
            sd_card_layout.setVisibility(View.VISIBLE);
            door_layout.setVisibility(View.GONE);

        }

        sd_card_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(_TAG, "push sd playback");
                // Any exception in this handler is caught and ignored, so the tap then has no
                // effect.
                try {
                    if (isPrivacyMode()) {
                        Toast.makeText(getActivity(), R.string.privacy_mode, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Takes the getCameraPlaybackFiles path with status 0 (SD card); the other
                    // branch pushes CalendarSdPlayback into frag_container on the child back
                    // stack.
                    if (useNewGUI()) {
                        getCameraPlaybackFiles(0);
                    } else {
                        if (justSelectOneforSdandTl) {
                            return;// just select one sd or time lapse
                        }
                        justSelectOneforSdandTl = true;
                        playbackType = 0;
                        CalendarSdPlayback sdPlayback = new CalendarSdPlayback();
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
                        transaction.replace(R.id.frag_container, sdPlayback);
                        transaction.addToBackStack(null);
                        transaction.commitAllowingStateLoss();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                justSelectOneforSdandTl = false;
                            }
                        }, 1000);
                    }
                } catch (Exception e) {
                }
            }
        });

        time_lapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPrivacyMode()) {
                    Toast.makeText(getActivity(), R.string.privacy_mode, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (useNewGUI()) {
                    // Status 2 selects the time-lapse record type in getCameraPlaybackFiles.
                    getCameraPlaybackFiles(2);
                } else {
                    if (justSelectOneforSdandTl) {
                        return;// just select one sd or time lapse
                    }
                    justSelectOneforSdandTl = true;
                    Log.e(_TAG, "push time lapse playback");
                    playbackType = 2;
                    CalendarSdPlayback sdPlayback = new CalendarSdPlayback();

                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
                    transaction.replace(R.id.frag_container, sdPlayback);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            justSelectOneforSdandTl = false;
                        }
                    }, 1000);
                }
            }
        });

        dropbox_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(_TAG, "push dropbox playback");
                Intent intent = new Intent();
                // Dropbox playback runs in its own activity rather than in one of this fragment's
                // containers.
                intent.setClass(getActivity(), DropBoxStart.class);
                startActivity(intent);
            }
        });

        nas_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPrivacyMode()) {
                    Toast.makeText(getActivity(), R.string.privacy_mode, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (useNewGUI()) {
                    // Status 1 selects NAS; the older path below pushes its fragment without using
                    // justSelectOneforSdandTl.
                    getCameraPlaybackFiles(1);
                } else {
                    Log.e(_TAG, "push nas playback");
                    playbackType = 1;
                    CalendarSdPlayback sdPlayback = new CalendarSdPlayback();

                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
                    transaction.replace(R.id.frag_container, sdPlayback);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }
            }
        });

        event_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(_TAG, "push event log");
                // The event history opens in the right-hand frame, not in frag_container.
                startFragment(R.id.rightFrameLayout, new GatewayEventHistoryFragment());
            }
        });

        // One second after the view is built, the main page's static tip and add-schedule buttons
        // are hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NewCameraMainPage.tip_button.setVisibility(View.GONE);
                NewCameraMainPage.add_schedule_button.setVisibility(View.GONE);
            }
        }, 1000);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private boolean isPrivacyMode() {
        // Playback is blocked only when isPrivacy holds one of the two listed codes and
        // support_schedule_v2 is 1; in any other combination the SD, NAS and time-lapse taps
        // proceed.
        return (153 == cd.isPrivacy || -103 == cd.isPrivacy) && 1 == cd.support_schedule_v2;
    }

    /**
     * playback_status maps 0 to SD card, 1 to NAS and 2 to time lapse, and any other value keeps
     * the SD card default. Each callback does its UI work on the activity's UI thread and does
     * nothing once the fragment has no activity. The loading dialog shown here is closed by
     * whichever callback fires.
     */
    public void getCameraPlaybackFiles(final int playback_status) {
        showLoadingDialog();
        // Re-reads the shared camera so the request and the bundle below use the current item, not
        // the one captured when the view was created.
        cd = shareData.cd_for_camList_item;
        RemotePlaybackGetter.RECORD_TYPE type = RemotePlaybackGetter.RECORD_TYPE.TYPE_SDCARD;
        switch (playback_status) {
            case 0:
                type = RemotePlaybackGetter.RECORD_TYPE.TYPE_SDCARD;
                break;

            case 1:
                type = RemotePlaybackGetter.RECORD_TYPE.TYPE_NAS;
                break;

            case 2:
                type = RemotePlaybackGetter.RECORD_TYPE.TYPE_TIME_LAPSE;
                break;
        }
        RemotePlaybackGetter.getInstance().sendGetFileDataToGateway(cd, type, new RemotePlaybackGetter.Callback() {
            @Override
            public void onComplete() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        dismissLoadingDialog();
                        Bundle bundle = new Bundle();
                        // The calendar fragment receives the camera record and the same status, so
                        // it knows which storage to list.
                        bundle.putSerializable("CameraData", cd);
                        bundle.putInt("playback_status", playback_status);

                        startFragment(R.id.rightFrameLayout, CalendarRemotePlaybackZFragment.newInstance(bundle));
                    });
                }
            }

            @Override
            public void noSDCardOrNasNotMount() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        dismissLoadingDialog();
                        AlertCustomDialog dialog = new AlertCustomDialog(getActivity()).setTitle(R.string.warning);
                        StringBuilder stringBuilder = new StringBuilder();
                        // Only status 1 gets the NAS label, so statuses 0 and 2 both read as SD
                        // card; for example, status 2 gives the SD card label followed by the
                        // playback-unavailable text.
                        dialog.setMessage(stringBuilder.append(playback_status == 1 ? getResources().getString(R.string.nas) : getResources().getString(R.string.sd_caard)).append(" ").append(getResources().getString(R.string.playback_unavailable)).toString())
                                .setPositiveButton(R.string.ok, null)
                                .setCancelButtonGone().create().show();
                    });
                }
            }

            @Override
            public void noFile() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        dismissLoadingDialog();
                        new AlertCustomDialog(getActivity()).setTitle(R.string.warning)
                                .setMessage(R.string.no_recorded_files)
                                .setPositiveButton(R.string.ok, null)
                                .setCancelButtonGone().create().show();
                    });
                }
            }

            @Override
            public void onPasswordError() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        dismissLoadingDialog();
                        new AlertCustomDialog(getActivity()).setTitle(R.string.warning)
                                .setMessage(R.string.lvideo_password_error)
                                .setPositiveButton(R.string.ok, null)
                                .setCancelButtonGone().create().show();
                    });
                }
            }

            @Override
            public void onFail(int reason) {
                Log.i("DebugTest", "onFail reason:" + reason);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        dismissLoadingDialog();
                        // Reason 23 shows the offline message, 26 a username error whose OK opens
                        // the account dialog, 21 the storage label with no recorded files, and any
                        // other value the storage label with playback unavailable.
                        if (reason == 23) {
                            new AlertCustomDialog(getActivity()).setTitle(R.string.warning)
                                    .setMessage(R.string.lvideo_camera_offline)
                                    .setPositiveButton(R.string.ok, null)
                                    .setCancelButtonGone().create().show();
                        } else if (reason == 26) {
                            new AlertCustomDialog(getActivity()).setTitle(R.string.warning)
                                    .setMessage(R.string.usernameerror)
                                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                                        // Lets the user enter new camera credentials; the file
                                        // request is not resent from here.
                                        showAuthenticationDialog();
                                    })
                                    .setCancelButtonGone().create().show();
                        } else if (reason == 21) {
                            new AlertCustomDialog(getActivity()).setTitle(R.string.warning)
                                    .setMessage(new StringBuilder().append(playback_status == 1 ? getResources().getString(R.string.nas) : getResources().getString(R.string.sd_caard)).append(" ").append(getResources().getString(R.string.no_recorded_files)).toString())
                                    .setPositiveButton(R.string.ok, null)
                                    .setCancelButtonGone().create().show();
                        } else {
                            new AlertCustomDialog(getActivity()).setTitle(R.string.warning)
                                    .setMessage(new StringBuilder().append(playback_status == 1 ? getResources().getString(R.string.nas) : getResources().getString(R.string.sd_caard)).append(" ").append(getResources().getString(R.string.playback_unavailable)).toString())
                                    .setPositiveButton(R.string.ok, null)
                                    .setCancelButtonGone().create().show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Only the account is checked for emptiness. A null or empty account shows an error whose OK
     * reopens this dialog, so it repeats until an account is given or the negative button is
     * pressed.
     */
    public void showAuthenticationDialog() {
        AccountDialog accountDialog = new AccountDialog(getActivity(), new AccountDialog.Callback() {
            @Override
            public void onPositiveButton(String account, String password) {
                if ((account != null) && (!account.equals(""))) {
                    // Credentials are kept only when save_admin is 1; otherwise the entered values
                    // are dropped when the dialog closes.
                    if (1 == cd.save_admin) {
                        // The in-memory shared camera and the stored CameraInfo row both receive
                        // the values after AESUtils.encryptDecryptString, so the two copies stay
                        // in the same form.
                        shareData.cd_for_camList_item.save_account = AESUtils.encryptDecryptString(account);
                        shareData.cd_for_camList_item.save_password = AESUtils.encryptDecryptString(password);
                        Realm realm = Realm.getDefaultInstance();
                        realm.executeTransaction(realm1 -> {
                            // Matches the Realm row by camId; if no row matches, only the
                            // in-memory copy changes.
                            CameraInfo info = realm1.where(CameraInfo.class).equalTo("camId", cd.camId).findFirst();
                            if (info != null) {
                                info.setSave_account(AESUtils.encryptDecryptString(account));
                                info.setSave_password(AESUtils.encryptDecryptString(password));
                            }
                        });
                        // Closes the default Realm instance opened above once the synchronous
                        // transaction has finished.
                        realm.close();
                    }
                } else {
                    MsgDialog dialog = new MsgDialog(getActivity(), R.string.error, R.string.authnotnull, false, R.string.ok, (dialog1, which) -> {
                        showAuthenticationDialog();
                    });
                    dialog.Show();
                }
            }

            @Override
            public void onNegativeButton() {

            }
        });

        accountDialog.createDialog().show();
    }

    // doorbell
    final void saveToPdArray(ArrayList<DoorBellPlaybackData> data) {
        // Cleared first so entries from an earlier reply never mix with the new ones.
        DoorBellInfoList.pbDataArray.clear(); //清空資料
        for (int i = 0; i < data.size(); i++) {    //將所有資料依序存到pbDataArray中
            playbackData pbData = new playbackData();

            try {
                // 日期为null时跳过
                if (data.get(i).getDate() == null) {
                    Log.d(_TAG, "saveToPdArray: getData is null, data:" + data.get(i).toString());
                    // Skipped entries are not added, so pbDataArray can end up with fewer items
                    // than data.
                    continue;
                }

                // 格式是：2017-11-16T13:32:45.000+0000
                String[] result = data.get(i).getDate()
                        .replaceAll("T", "@")
                        .split("\\.");

                //取出[2017-11-16, 13:32:45]存起来
                String[] temp = result[0].split("@");

                // For example, "2017-11-16T13:32:45.000+0000" becomes
                // "2017-11-16@13:32:45.000+0000", splits at the dot into "2017-11-16@13:32:45" and
                // "000+0000", then at "@" into "2017-11-16" and "13:32:45". The time part goes
                // into file_name, while file_name_for_play takes the recording name. A date with
                // no "T" leaves no second part, so temp[1] throws and the outer catch drops that
                // entry.
                pbData.date = temp[0];
                pbData.file_name = temp[1];
                pbData.file_name_for_play = data.get(i).getRecord();
                pbData.triggerType = data.get(i).getType();

                // 只抓出年月日
                String[] sy = temp[0].split("-");
                try {
                    // For example, "2017-11-16" gives year 2017, month 11 and day 16. A
                    // non-numeric part leaves the three fields at their initial values but still
                    // adds the entry, while fewer than three parts throws past this catch and the
                    // outer one drops the entry.
                    int year = Integer.parseInt(sy[0]);
                    int month = Integer.parseInt(sy[1]);
                    int day = Integer.parseInt(sy[2]);
                    pbData.year = year;
                    pbData.month = month;
                    pbData.day = day;
                } catch (NumberFormatException e) {
                    Log.i(_TAG, e.toString());
                }
                DoorBellInfoList.pbDataArray.add(pbData);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Both static fields now refer to the same list object, so the list fragment sees exactly
        // what was just built.
        DoorBellInfoListFragment.pbDataArray = DoorBellInfoList.pbDataArray;
    }

    @Override
    public void onBackPressed() {
        // finish runs before the base class handles the back press.
        finish();
        super.onBackPressed();
    }

    private boolean useNewGUI() {
        // Fixed at true, so every SD, NAS and time-lapse tap goes through getCameraPlaybackFiles.
        return true;
    }
}
