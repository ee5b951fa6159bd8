/*
 * Shows a camera's recordings as a calendar with a list of the chosen day's files below it, along
 * with a playback overlay and a bottom popup that downloads or deletes the checked items. The
 * recordings come from the shared RemotePlaybackGetter singleton, and the view model holds the
 * list state. The view model emits item-click, back, edit-mode and popup events, which this
 * fragment observes to add or remove the child player, relabel the edit button, show the popup and
 * redraw rows. Calendar scrolling is locked outside the span between the first and last recording
 * dates, through static CellConfig fields that this code writes before shrinking or expanding.
 * When the view is torn down, icon fetching and any download or delete helper are stopped, and a
 * background thread prunes old files from the camera's local playback folder.
 */
package com.cydenex.mCamView2.RemotePlayback;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.system.ErrnoException;
import android.system.Os;
import android.system.StructStat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.CheckInternet;
import com.cydenex.mCamView2.INetworkAvailableObserver;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.CalendarzNewBinding;
import com.cydenex.utility.CameraTask.StopCameraConnecttion;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.MultiPlaybackDownloader;
import com.cydenex.utility.Dialog.PlaybackPopupWindow;
import com.cydenex.utility.LogUtils;
import com.cydenex.utility.Utility;
import com.cydenex.viewmodel.CalendarRemotePlaybackZViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import sun.bob.mcalendarview.CellConfig;
import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnExpDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthScrollListener;
import sun.bob.mcalendarview.views.ExpCalendarView;
import sun.bob.mcalendarview.vo.DateData;
import sun.bob.mcalendarview.vo.MarkedDates;

public class CalendarRemotePlaybackZFragment extends SVFragment implements INetworkAvailableObserver {
    private String TAG = "CalendarRemotePlaybackZFragment";

    private ExpCalendarView expCalendarView;
    private TextView YearMonthTv;
    /**
     * Year, month and day of the page the calendar shows; they feed every lock check and change on
     * month scroll and when week view is restored.
     */
    private int currentYear, currentMonth, currentDay;
    /**
     * Day whose files the list shows; taps are compared against its date string, so tapping it
     * again does nothing.
     */
    private DateData selectedDate;

    /**
     * Child player added on an item click; set back to null whenever it is removed so the next
     * click builds a new one.
     */
    private RemotePlaybackFragment playbackFragment;
    private Bundle bundle;
    /**
     * Singleton holding every recording and the current day's subset; the list, calendar setup,
     * downloader and deleter all read from it.
     */
    RemotePlaybackGetter remotePlaybackGetter = RemotePlaybackGetter.getInstance();

    /**
     * Date strings of the earliest and latest recording, set in initCalendarViewData and passed to
     * the calendar to bound scrolling.
     */
    private String pdFirstDate = "", pdLastDate = "";
    /**
     * False while the calendar shows one week, which is the state onCreateView leaves it in; each
     * arrow click flips it.
     */
    private boolean ifExpand = false;

    CameraData cd;

    CalendarzNewBinding binding;

    /**
     * Kept as a field so onDestroyView can stop the handler of the last download started.
     */
    MultiPlaybackDownloader multiPlaybackDownloader;

    CalendarRemotePlaybackZViewModel viewModel;
    private PlaybackPopupWindow mPopupWindow;

    /**
     * Kept as a field so onDestroyView can cancel the tasks of the last delete started.
     */
    RemotePlaybackDeleteUtility remotePlaybackDeleteUtility;

    private boolean isAdmin = true;
    /**
     * The arguments must carry a serializable CameraData under the key "CameraData"; onCreateView
     * casts it without a check and uses its camId and name.
     */
    public static CalendarRemotePlaybackZFragment newInstance(Bundle args) {
    	CalendarRemotePlaybackZFragment fragment = new CalendarRemotePlaybackZFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onBackPressed() {
        // If the player overlay is attached, back only removes it; otherwise the whole screen
        // finishes. The base handler runs in both cases.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(RemotePlaybackFragment.class.getName());
        if (fragment != null) {
            removeFragment();
        } else {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	binding = CalendarzNewBinding.inflate(inflater);

    	bundle = getArguments();
    	// Without arguments there is no camera to show, so the screen finishes and no view is
    	// returned.
    	if(bundle==null)
    	{
    		finish();
    		return null;
    	}

        setupCustomTextFont(binding.relayout);
        // Registered so onNetworkUnavailable can stop the camera stream; onStop unregisters only
        // when the screen is finishing.
        CheckInternet.getInstance().addNetworkAvailablesObserver(this);
        CheckInternet.getInstance().checkActiveNetType(getActivity());
        viewModel = new ViewModelProvider(this).get(CalendarRemotePlaybackZViewModel.class);

        cd = (CameraData)bundle.getSerializable("CameraData");
        viewModel.setGatewayId(cd.camId);
        expCalendarView = binding.calendarExp;
        YearMonthTv = binding.mainYYMMTv;
        binding.titleTxt.setText(cd.name);
        binding.back.setOnClickListener(v -> {
            finish();
        });

        binding.editBtn.setOnClickListener(v -> {
            viewModel.onEditModeClick();
        });

        // Everything below needs at least one recording; with none, the user only gets an error
        // dialog whose OK finishes the screen.
        if(remotePlaybackGetter.getAllPlayFileList().size() > 0)
    	{
            // Order matters: initCalendarViewData sets selectedDate, which the CellConfig lines
            // below read. initRecyclerView installs the adapter before the observers, whose
            // handlers call notifyDataSetChanged on it.
            initCalendarViewData();
            initRecyclerView();
            initObservers();
            initPopUp();

            // Starts in week view, matching ifExpand false. The week goes to the middle page and
            // all three CellConfig anchor dates point at the selected day before shrinking, so the
            // first lock check uses the week rule around that day.
            CellConfig.Month2WeekPos = CellConfig.middlePosition;
            CellConfig.ifMonth = false;
            binding.mainExpandIV.setImageResource(R.drawable.icon_arrow_down);
            CellConfig.weekAnchorPointDate = selectedDate;
            CellConfig.m2wPointDate = selectedDate;
            CellConfig.w2mPointDate = selectedDate;
            expCalendarView.shrink();
            checkLockNoDataCalendar(CellConfig.ifMonth);
            expCalendarView.setOnDateClickListener(new OnExpDateClickListener())
                    .setOnMonthScrollListener(new OnMonthScrollListener() {
                        @Override
                        public void onMonthScroll(int positionOffset, float positionOffsetPixels, int pageScrollState) {

                        }

                        @Override
                        public void onPageScrollState(int pageScrollState) {

                        }

                        @Override
                        public void onMonthChange(int year, int monthOfYear, int day) {
                            // Keeps the stored position in step with the pager, so the next lock
                            // check and the arrow toggle start from the page the user scrolled to.
                            YearMonthTv.setText(String.format("%d / %d", year, monthOfYear));
                            currentYear = year;
                            currentMonth = monthOfYear;
                            currentDay = day;
                            checkLockNoDataCalendar(CellConfig.ifMonth);
                        }
                    });

            // A tap changes the day only if it differs from the current one and MarkedDates
            // accepts style 2 for it. Then the old day's checks are dropped, the getter swaps in
            // that day's files, and the list returns to the top and redraws.
            expCalendarView.setOnDateClickListener(new OnDateClickListener() {
                @Override
                public void onDateClick(View view, DateData date) {
                    if(!selectedDate.getDateDataDate().equals(date.getDateDataDate())) {
                        if (MarkedDates.getInstance().changeDataStyle(date, 2)) {
                            selectedDate = date;
                            date.printDataToString();
                            viewModel.clearCheckedItems();
                            remotePlaybackGetter.updateCurrentPlayFileListArray(selectedDate);
                            binding.recyclerView.scrollToPosition(0);
                            binding.recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            });
    	}
    	else
    	{
            new AlertCustomDialog(getActivity())
                    .setTitle(R.string.error)
                    .setMessage(R.string.no_data)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        finish();
                    })
                    .create()
                    .show();
    	}
        return binding.getRoot();
    }

    private void initObservers() {
        // The emitted bundle is not used; the player gets this fragment's own arguments. The tag
        // lookup keeps repeated clicks from stacking a second player.
        viewModel.onItemClick.observe(getViewLifecycleOwner(), bundle -> {
            if(getChildFragmentManager().findFragmentByTag(RemotePlaybackFragment.class.getName()) == null) {
                playbackFragment = RemotePlaybackFragment.newInstance(this.bundle);
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_right_newpage, R.anim.slide_in_right_outpage);
                ft.add(R.id.doorbellPlaybackFrame, playbackFragment, RemotePlaybackFragment.class.getName()).commit();
            }
        });
        // Closing the player also redraws the list rows.
        viewModel.onBackClickEvent.observe(getViewLifecycleOwner(), event -> {
            removeFragment();
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        });

        // The button shows cancel while editing and edit otherwise, and the rows are redrawn to
        // pick up the new mode.
        viewModel.isEditMode.observe(getViewLifecycleOwner(), isEditMode -> {
            if(isEditMode) {
                binding.editBtn.setText(R.string.download_status_cancel);
            } else {
                binding.editBtn.setText(R.string.playback_edit);
            }
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        });

        viewModel.needShowPopUp.observe(getViewLifecycleOwner(), isShow -> {
            if(isShow) {
                showPopupWindow();
            } else {
                dismissPopupWindow();
            }
        });
    }

    private void removeFragment() {
        // Nothing happens unless a player with the tag is attached. commitAllowingStateLoss lets
        // this run from onStop, after state may already be saved, where a plain commit throws
        // IllegalStateException.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(RemotePlaybackFragment.class.getName());
        if (fragment != null) {
            if(playbackFragment != null && playbackFragment.isAdded()) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_out_right_newpage, R.anim.slide_out_right_outpage);
                ft.remove(playbackFragment).commitAllowingStateLoss();
            }
            playbackFragment = null;
        }
    }

    @Override
    public void onStop() {
        // Removing the player on stop means that coming back to the screen shows the list, not the
        // player.
        removeFragment();
        // Stays registered across a plain stop and start; only leaving the screen for good removes
        // the observer.
        if (isFinishing())
            CheckInternet.getInstance().removeNetworkAvailableObserver(this);

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Halts icon fetching and live updates, then schedules pruning while cd and the activity
        // are still reachable, and stops the last download or delete helper if one was made.
        remotePlaybackGetter.stopDownloadIcons();
        remotePlaybackGetter.unRegisterLiveUpdateState();

        deleteAllFilesInDirectory();
        if(multiPlaybackDownloader != null) {
            multiPlaybackDownloader.stopHandlerCallback();
        }
        if(remotePlaybackDeleteUtility != null) {
            remotePlaybackDeleteUtility.cancelAllTask();
        }
        super.onDestroyView();
    }

    @TargetApi(26)
    private void deleteAllFilesInDirectory() {
        // The path is built on the calling thread, so the worker thread needs no activity. It is
        // the file entry named by the camera id in the app's files dir, plus "playback".
        String path = getActivity().getFileStreamPath(cd.camId).getPath() + "/playback/";

        new Thread(()-> {
            File folder = new File(path);
            // Creating a missing folder lets listFiles return an array rather than null.
            if (!folder.exists()){
                folder.mkdirs();
            }

            File[] listOfFiles = folder.listFiles();
            long ts = new Date(System.currentTimeMillis()).getTime();  // 獲得當前時間

            // 刪除創建時間與最後閱讀時間都大於 5天 的檔案
            for (File file : listOfFiles) {
                try {
                    // Picks the age test by platform level. Below 21 it uses the modified time
                    // counted in minutes; 21 to 25 reads the access time through Os.stat; 26 and
                    // up reads access and creation times through NIO.
                    if (Build.VERSION.SDK_INT < 26) {
                        if (Build.VERSION.SDK_INT < 21) {
                            long time = TimeUnit.MINUTES.convert(ts - file.lastModified(), TimeUnit.MILLISECONDS);
                            if (time > 5) {
                                file.delete();
                            }
                        } else {
                            // Os.stat reports failure as ErrnoException, which the catch below
                            // handles.
                            StructStat st = Os.stat(file.getPath());
                            // st_atime is in seconds
                            long time = TimeUnit.DAYS.convert(ts - TimeUnit.SECONDS.toMillis(st.st_atime), TimeUnit.MILLISECONDS);
                            if (time > 5) {
                                file.delete();
                            }
                        }
                    } else {
                        //it only available in api 26 up
                        BasicFileAttributes attrs = Files.readAttributes(Paths.get(file.getPath()), BasicFileAttributes.class);
                        FileTime creationTime = attrs.creationTime();
                        FileTime lastReadTime = attrs.lastAccessTime();
                        // TimeUnit.DAYS.convert truncates. A file last read 5 days and 20 hours
                        // ago counts as 5 and is kept, while one read 6 days ago counts as 6 and
                        // goes on to the creation check.
                        long intTime = TimeUnit.DAYS.convert(ts - lastReadTime.toMillis(), TimeUnit.MILLISECONDS);

                        if (intTime > 5) {
                            // Example: last read 7 days ago but created 3 days ago gives 3, so the
                            // file stays.
                            intTime = TimeUnit.DAYS.convert(ts - creationTime.toMillis(), TimeUnit.MILLISECONDS);
                            if (intTime > 5)
                                file.delete();
                        }
                    }
                }catch (IOException | ErrnoException e) {
                    e.printStackTrace();
                    file.delete();
                }
            }
            // Logged once, after the whole folder has been walked.
            LogUtils.e(TAG, "Delete all files in the folder done...");
        }).start();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets only the view model, so row data and checked state reach it through
        // that.
        recyclerView.setAdapter(new RemotePlaybackListAdapter(viewModel));
    }

    private void initCalendarViewData() {
        if(remotePlaybackGetter.getAllPlayFileList().size() > 0) {
            DateData defaultFindIndexDate;
            // For models flagged by CameraUtils, index 0 holds the last day, so the first date
            // comes from the end of the list and the default day is the last entry of the
            // current-day list. Otherwise both dates are read the other way round and the default
            // is entry 0. Example: a flagged list of 30 entries takes pdFirstDate from index 29
            // and pdLastDate from index 0.
            if (CameraUtils.isPlaybackDataNeedReverse(cd.model_id)) {
                pdFirstDate = remotePlaybackGetter.getAllPlayFileList().get(remotePlaybackGetter.getAllPlayFileList().size() - 1).recordDateData.getDateDataDate();
                pdLastDate = remotePlaybackGetter.getAllPlayFileList().get(0).recordDateData.getDateDataDate();  //最後一天 default-index.0 ~
                defaultFindIndexDate = remotePlaybackGetter.getCurrentPlayFileListArray().get(remotePlaybackGetter.getCurrentPlayFileListArray().size() - 1).recordDateData;
            } else {
                pdLastDate = remotePlaybackGetter.getAllPlayFileList().get(remotePlaybackGetter.getAllPlayFileList().size() - 1).recordDateData.getDateDataDate();
                pdFirstDate = remotePlaybackGetter.getAllPlayFileList().get(0).recordDateData.getDateDataDate();
                defaultFindIndexDate = remotePlaybackGetter.getCurrentPlayFileListArray().get(0).recordDateData;
            }

            currentYear = defaultFindIndexDate.getYear();
            currentMonth = defaultFindIndexDate.getMonth();
            currentDay = defaultFindIndexDate.getDay();

            // selectedDate is a fresh copy, while the list's own entry gets style 2 in MarkedDates
            // so the calendar highlights that day.
            selectedDate = new DateData(defaultFindIndexDate.getYear(), defaultFindIndexDate.getMonth(), defaultFindIndexDate.getDay());
            MarkedDates.getInstance().changeDataStyle(defaultFindIndexDate, 2);
            // Texts for the four locked directions, given in the order next month, previous month,
            // next week, previous week.
            expCalendarView.initLockString(new String[]{getResources().getString(R.string.no_more_data_in_next_month),
                    getResources().getString(R.string.no_more_data_in_previous_month),
                    getResources().getString(R.string.no_more_data_in_next_week),
                    getResources().getString(R.string.no_more_data_in_previous_week)});


            imageInit();

            // Header shows the selected day's year and month, e.g. "2 / 7" style with the numbers
            // unpadded.
            YearMonthTv.setText(selectedDate.getYear() + " / " + selectedDate.getMonth());
        }
        else
        {
            new AlertCustomDialog(getActivity())
                    .setTitle(R.string.warning)
                    .setMessage(getResources().getString(R.string.no_recorded_files))
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        finish();
                    })
                    .setCancelButtonGone()
                    .create()
                    .show();
        }
    }

    private void imageInit() {
        ImageView expandIV = binding.mainExpandIV;
        expandIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing re-anchors the week on selectedDate and takes currentDay from it, so
                // the week lock is tested around the selected day, not the last scrolled one.
                // Expanding needs only year and month.
                if (ifExpand) {
                    CellConfig.Month2WeekPos = CellConfig.middlePosition;
                    CellConfig.ifMonth = false;
                    expandIV.setImageResource(R.drawable.icon_arrow_down);
                    CellConfig.weekAnchorPointDate = selectedDate;
                    expCalendarView.shrink();

                    if (selectedDate != null) {
                        currentDay = selectedDate.getDay();
                    }
                    expCalendarView.doLockNoDataCalendarViewForWeek(pdFirstDate, pdLastDate, currentYear, currentMonth, currentDay);
                } else {
                    CellConfig.Week2MonthPos = CellConfig.middlePosition;
                    CellConfig.ifMonth = true;
                    expandIV.setImageResource(R.drawable.icon_arrow_up);
                    expCalendarView.expand();
                    expCalendarView.doLockNoDataCalendarViewForMonth(pdFirstDate, pdLastDate, currentYear, currentMonth);
                }
                // Flipped after either branch, so the next click takes the other one.
                ifExpand = !ifExpand;
            }
        });
    }

    private void checkLockNoDataCalendar(boolean ifMonth) {
        // Month view locks by year and month alone; week view also needs the day to find which
        // week is shown.
        if (ifMonth) {
            expCalendarView.doLockNoDataCalendarViewForMonth(pdFirstDate, pdLastDate, currentYear, currentMonth);
        } else {
            expCalendarView.doLockNoDataCalendarViewForWeek(pdFirstDate, pdLastDate, currentYear, currentMonth, currentDay);
        }
    }

    private void initPopUp() {
        mPopupWindow = new PlaybackPopupWindow(getActivity(), new PlaybackPopupWindow.Callback() {
            @Override
            public void onDownloadClick() {
                new AlertCustomDialog(getActivity()).setMessage(getResources().getString(R.string.download_ask_confirm))
                        .setPositiveButton(R.string.continues, (dialog, which) -> {

                            // Icon fetching is paused during the download. The completion callback
                            // resumes it, drops the checks, rechecks whether the popup should stay
                            // and redraws the list.
                            remotePlaybackGetter.pauseGetIconProcess();
                            // Passes the file names of the checked items in the current day's
                            // list, and the play type as its ordinal.
                            multiPlaybackDownloader = new MultiPlaybackDownloader(getActivity(),
                                    cd, viewModel.getCheckedItemsFileNameForDownload(remotePlaybackGetter.getCurrentPlayFileListArray()), remotePlaybackGetter.getPlayType().ordinal());
                            multiPlaybackDownloader.setCallback(() -> {
                                remotePlaybackGetter.resumeGetIconProcess();
                                viewModel.clearCheckedItems();
                                viewModel.checkNeedToShowPopup();
                                binding.recyclerView.getAdapter().notifyDataSetChanged();
                            });
                            multiPlaybackDownloader.startDownload();

                        })
                        .setNegativeButton(R.string.cancel, null)
                        .setCancelable(false)
                        .create()
                        .show();
            }

            @Override
            public void onDeleteClick() {
                new AlertCustomDialog(getActivity())
                        .setTitle(R.string.schedule_sd_card_delete_title)
                        .setMessage(viewModel.getCheckedItemsFileName(remotePlaybackGetter.getCurrentPlayFileListArray()))
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            // Icon fetching stays paused until onComplete or onFail resumes it.
                            remotePlaybackGetter.pauseGetIconProcess();

                            // The callbacks post their view work to the list view, so that work
                            // runs on the main thread whichever thread reports.
                            remotePlaybackDeleteUtility = new RemotePlaybackDeleteUtility(cd, viewModel.getCheckedItemsFileList(remotePlaybackGetter.getCurrentPlayFileListArray()), remotePlaybackGetter.getPlayType(), new RemotePlaybackDeleteUtility.Callback() {
                                @Override
                                public void onComplete() {
                                    Log.i("SamTest", "RemotePlaybackDeleteUtility onComplete: call");
                                    binding.recyclerView.post(() -> {
                                        remotePlaybackGetter.resumeGetIconProcess();
                                        viewModel.checkNeedToShowPopup();
                                        binding.recyclerView.getAdapter().notifyDataSetChanged();
                                    });
                                }

                                @Override
                                public void itemDeleteSuccess(RemotePlaybackGetter.PlaybackData itemKey) {
                                    // The getter drops the item at once on the reporting thread,
                                    // while unchecking it by its time and redrawing run on the
                                    // main thread.
                                    remotePlaybackGetter.removePlaybackFile(itemKey);  //remove data from all list

                                    binding.recyclerView.post(() -> {
                                        viewModel.removeCheckedItem(itemKey.time);
                                        binding.recyclerView.getAdapter().notifyDataSetChanged();
                                    });
                                }

                                @Override
                                public void onFail(int index) {
                                    Log.i("SamTest", "RemotePlaybackDeleteUtility onFail: call");
                                    binding.recyclerView.post(() -> {
                                        // On failure, icon fetching resumes and an error dialog
                                        // shows; unlike onComplete, the popup state is not
                                        // rechecked here.
                                        remotePlaybackGetter.resumeGetIconProcess();
                                        new AlertCustomDialog(getActivity())
                                                .setTitle(R.string.error)
                                                .setMessage(R.string.multi_files_delete_failed)
                                                .setPositiveButton(R.string.yes, null)
                                                .create()
                                                .show();
                                    });
                                }
                            });

                        })
                        .setNegativeButton(R.string.no, null)
                        .setCancelable(false)
                        .create()
                        .show();
            }
        });

        // For play type ordinal 1, deletion is turned off when bit 2 of function_bits[3], as split
        // by Utility.byteToBit, is false.
        if (remotePlaybackGetter.getPlayType().ordinal() == 1) {
            if (Utility.byteToBit(cd.function_bits[3]).get(2) == false) {
                Log.d(TAG, "setPopupWindow: enable del false");
                mPopupWindow.enableDelete(false);
            }
        }
    }

    private void showPopupWindow() {
        // The popup is anchored at the bottom of the root layout.
        mPopupWindow.setRootLayout(binding.relayout).withGravity(Gravity.BOTTOM, 0, 0).show();
    }

    private void dismissPopupWindow() {
        // The dismiss runs as a posted message on the main looper, so it happens after the current
        // callback returns.
        new Handler(Looper.getMainLooper()).post(() -> {
            mPopupWindow.dismiss();
        });
    }

    @Override
    public void onDetach() {
        // Dismissed here so the window is not left showing once the fragment leaves its activity.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        super.onDetach();
    }

    private int getCurrentAuthority(String gatewayID) {
        Realm realm = Realm.getDefaultInstance();
        CameraInfo camera = realm.where(CameraInfo.class)
                .equalTo("camId", gatewayID)
                .findFirst();
        int currentAuthority = camera.getCurrentAuthority();
        realm.close();

        return currentAuthority;
    }

    @Override
    public void onNetworkUnavailable() {
        if (cd != null) {
            // Losing the network stops channel 0 of this camera through an async task. The null
            // check covers calls that come before the camera has been read.
            new StopCameraConnecttion().setStopChannelNum(0).execute(cd);
        }
    }

    @Override
    public void onNetworkAvailable() {

    }

}
