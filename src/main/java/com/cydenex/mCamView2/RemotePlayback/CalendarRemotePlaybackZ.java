/*
 * Shows a camera's recorded playback files on an expandable calendar, with a list of that day's
 * recordings below it. On creation it reads the CameraData from the intent extras and seeds the
 * calendar from the shared RemotePlaybackGetter singleton's file lists, then puts the calendar in
 * week mode. Clicking a marked date switches the getter's current file list and refreshes the
 * RecyclerView, whose adapter is driven by the view model. The view model's LiveData open the
 * playback fragment, relabel the edit button and show or hide the bottom popup for download and
 * delete. Calendar mode lives in static CellConfig fields, which must be set before each shrink or
 * expand; on finishing, background work stops and old cached playback files are pruned on a worker
 * thread.
 */
package com.cydenex.mCamView2.RemotePlayback;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.system.ErrnoException;
import android.system.Os;
import android.system.StructStat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.CalendarzNewBinding;
import com.cydenex.utility.CameraTask.StopCameraConnecttion;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.MultiPlaybackDownloader;
import com.cydenex.utility.Dialog.PlaybackPopupWindow;
import com.cydenex.utility.LogUtils;
import com.cydenex.utility.SVBaseActivity;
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

public class CalendarRemotePlaybackZ extends SVBaseActivity {

    private String TAG = "CalendarRemotePlaybackZ";

    private TextView YearMonthTv;
    private ExpCalendarView expCalendarView;

    /**
     * Year, month and day used to lock calendar navigation beyond the data range; onMonthChange
     * stores its third callback argument (mode) into currentDay.
     */
    private int currentYear, currentMonth,currentDay;

    /**
     * Singleton shared with the rest of the playback code, so file-list changes made here are seen
     * by the adapter and the fragment.
     */
    RemotePlaybackGetter remotePlaybackGetter = RemotePlaybackGetter.getInstance();

    /**
     * Date strings of the first and last entries of the full file list, passed to the calendar as
     * the bounds for locking; empty until initCalendarViewData runs.
     */
    private String pdFirstDate = "", pdLastDate = "";

    /**
     * True while the calendar is in month mode; starts false to match the week mode set in
     * onCreate and flips on each tap of the arrow icon.
     */
    private boolean ifExpand = false;

    /**
     * The date whose recordings are listed; it also anchors the week shown when the calendar
     * shrinks.
     */
    private DateData selectedDate;

    CalendarRemotePlaybackZViewModel viewModel;

    RemotePlaybackDeleteUtility remotePlaybackDeleteUtility;
    MultiPlaybackDownloader multiPlaybackDownloader;
    private PlaybackPopupWindow mPopupWindow;
    private boolean isAdmin = true;
    private Bundle bundle;
    private RemotePlaybackFragment playbackFragment;
    CalendarzNewBinding binding;
    CameraData cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        // Without extras there is no CameraData, so the activity closes before any code reads cd.
        if (bundle == null) {
            finish();
            return;
        }

        viewModel = new ViewModelProvider(this).get(CalendarRemotePlaybackZViewModel.class);
        // Expects a CameraData stored under the key "CameraData"; its camId scopes the view model
        // and the cache directory.
        cd = (CameraData) bundle.getSerializable("CameraData");
        viewModel.setGatewayId(cd.camId);

        binding = DataBindingUtil.setContentView(this, R.layout.calendarz_new);
        expCalendarView = binding.calendarExp;
        YearMonthTv = binding.mainYYMMTv;
        binding.titleTxt.setText(cd.name);
        binding.back.setOnClickListener(v->finish());
        binding.editBtn.setOnClickListener(v-> viewModel.onEditModeClick());

        // Order matters: initCalendarViewData sets selectedDate, which the mode setup below uses,
        // and the adapter must exist before the observers call notifyDataSetChanged on it.
        initCalendarViewData();
        initRecyclerView();
        initObservers();
        initPopUp();

        //Initial current mode for showing the calendar type.
        CellConfig.Month2WeekPos = CellConfig.middlePosition;
        CellConfig.ifMonth = false;
        binding.mainExpandIV.setImageResource(R.drawable.icon_arrow_down);
        // All anchor dates point at selectedDate so that shrink shows the week containing it.
        CellConfig.weekAnchorPointDate = CellConfig.m2wPointDate = CellConfig.w2mPointDate = selectedDate;
        expCalendarView.shrink();

        // Applies the week-mode lock right away so paging past the first or last recorded date is
        // blocked from the start.
        checkLockNoDataCalendar(CellConfig.ifMonth);

        expCalendarView.setOnDateClickListener(new OnExpDateClickListener())
                .setOnMonthScrollListener(new OnMonthScrollListener() {
                    @Override
                    public void onMonthScroll(int positionOfMonth, float positionOffset, int positionOffsetPixels) {
                        // Do Nothing
                    }

                    @Override
                    public void onMonthChange(int year, int month, int mode) {
                        // Keeps the header and the lock bounds in step with the page the user
                        // scrolled to.
                        YearMonthTv.setText(String.format("%d / %d", year, month));
                        currentYear = year;
                        currentMonth = month;
                        currentDay = mode;
                        checkLockNoDataCalendar(CellConfig.ifMonth);
                    }

                    @Override
                    public void onPageScrollState(int state) {

                    }
                });

        // Switch the record list to the clicked date if it differs from the current one and has data.
        expCalendarView.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(View view, DateData date) {
                // Because of the short-circuit, changeDataStyle is called only for a date
                // different from the current one, and a false result leaves the selection
                // unchanged.
                boolean dateHasData = (!selectedDate.getDateDataDate().equals(date.getDateDataDate()))
                        && MarkedDates.getInstance().changeDataStyle(date, 2);
                if (!dateHasData) {
                    return;
                }

                selectedDate = date;
                date.printDataToString();
                // Checked items belong to the previous date's list, so they are cleared before
                // that list is replaced.
                viewModel.clearCheckedItems();
                remotePlaybackGetter.updateCurrentPlayFileListArray(selectedDate);
                // The list is scrolled back to the top so the new date's first recording is shown
                // instead of an old scroll offset.
                binding.recyclerView.scrollToPosition(0);
                binding.recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    private void initObservers() {
        // The fragment is added only when none is registered under its tag, so repeated item
        // clicks never stack several players.
        viewModel.onItemClick.observe(this, recordDateData -> {
            if (getSupportFragmentManager().findFragmentByTag(RemotePlaybackFragment.class.getName()) == null) {
                playbackFragment = RemotePlaybackFragment.newInstance(bundle);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.doorbellPlaybackFrame, playbackFragment, RemotePlaybackFragment.class.getName())
                        .commit();
            }
        });

        viewModel.onBackClickEvent.observe(this, v -> removeFragment());

        viewModel.isEditMode.observe(this, isEditModel -> {
            if (isEditModel) {
                binding.editBtn.setText(R.string.done);
            } else {
                binding.editBtn.setText(R.string.playback_edit);
            }
            // Every row is redrawn so the list reflects the new edit state.
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        });

        viewModel.needShowPopUp.observe(this, needShow -> {
            if (needShow) {
                showPopupWindow();
            } else {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Removes the playback fragment if it is shown; commitAllowingStateLoss is used because this
     * also runs from onStop, where a plain commit after state has been saved throws
     * IllegalStateException.
     */
    private void removeFragment() {
        if (getSupportFragmentManager().findFragmentByTag(RemotePlaybackFragment.class.getName()) != null) {
            if (playbackFragment != null && playbackFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(playbackFragment).commitAllowingStateLoss();
            }
            playbackFragment = null;
        }
    }

    /**
     * Back first closes an open playback fragment, and leaves the activity only when none is
     * shown.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentByTag(RemotePlaybackFragment.class.getName()) != null) {
            if (playbackFragment != null && playbackFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(playbackFragment).commitAllowingStateLoss();
            }
            playbackFragment = null;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        // The fragment is removed on every stop, while the cleanup below runs only when the
        // activity is really finishing, not when it is merely backgrounded.
        removeFragment();
        if (isFinishing()) {
            remotePlaybackGetter.stopDownloadIcons();
            remotePlaybackGetter.unRegisterLiveUpdateState();
            deleteAllFilesInDirectory();

            if(multiPlaybackDownloader!=null)
                multiPlaybackDownloader.stopHandlerCallback();

            if(remotePlaybackDeleteUtility!=null)
                remotePlaybackDeleteUtility.cancelAllTask();

        }
        super.onStop();
    }

    /**
     * Despite its name, this deletes only cached files in the camera's playback folder (under the
     * app's internal files directory) that are older than five days, plus any file whose
     * attributes cannot be read. The work runs on a new thread, so the method returns at once.
     * Example: a file last touched 7 days ago gives diff ≈ 604,800,000 ms, which converts to 7
     * days and is deleted; at 5 days 23 hours the truncating conversion yields 5, which is not >
     * 5, so the file is kept.
     */
    private void deleteAllFilesInDirectory() {
        String directory = getFileStreamPath(cd.camId).getPath() + "/playback/";
        new Thread(() -> {
            File storageDirectory = new File(directory);
            if (!storageDirectory.exists()) {
                // Creating a missing folder lets listFiles return an empty array, so the loop
                // simply does nothing.
                storageDirectory.mkdirs();
            }
            Date date = new Date(System.currentTimeMillis());
            long currentTime = date.getTime();
            for (File file : storageDirectory.listFiles()) {
                try {
                    // java.nio.file only exists from API 26, so older devices use Os.stat and
                    // judge by last access time alone.
                    if (Build.VERSION.SDK_INT < 26) {
                        StructStat structStat = Os.stat(file.getPath());
                        // st_atime is in seconds, so it is converted to milliseconds before it is
                        // subtracted from currentTime.
                        long diff  = currentTime - TimeUnit.SECONDS.toMillis(structStat.st_atime);
                        long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                        if (days > 5L) {
                            file.delete();
                        }
                    } else {
                        BasicFileAttributes attrs = Files.readAttributes(Paths.get(file.getPath()), BasicFileAttributes.class);
                        FileTime creationTime = attrs.creationTime();
                        FileTime access = attrs.lastAccessTime();

                        long crDiff  = currentTime - creationTime.toMillis();
                        long crDays = TimeUnit.DAYS.convert(crDiff, TimeUnit.MILLISECONDS);

                        long laDiff  = currentTime - access.toMillis();
                        long laDays = TimeUnit.DAYS.convert(laDiff, TimeUnit.MILLISECONDS);
                        // On API 26+ a file must be more than five days old by both creation and
                        // last access before it is removed.
                        if (laDays > 5L && crDays > 5L) {
                            file.delete();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A file whose attributes cannot be read is deleted anyway.
                    file.delete();
                } catch (ErrnoException e) {
                    e.printStackTrace();
                    file.delete();
                }
            }
            LogUtils.e(TAG, "Delete all files in the folder done...");
        }).start();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the view model, which supplies its items and checked state.
        recyclerView.setAdapter(new RemotePlaybackListAdapter(viewModel));
    }

    private void initCalendarViewData() {
        // Both file lists must be non-empty, otherwise get throws IndexOutOfBoundsException; the
        // last and first entries become the lock bounds.
        pdLastDate = remotePlaybackGetter.getAllPlayFileList().get(remotePlaybackGetter.getAllPlayFileList().size() - 1).recordDateData.getDateDataDate();
        pdFirstDate = remotePlaybackGetter.getAllPlayFileList().get(0).recordDateData.getDateDataDate();

        // The first entry of the current list becomes the initial selection; a new DateData is
        // built so selectedDate is its own object rather than the list entry.
        DateData recordDateData = remotePlaybackGetter.getCurrentPlayFileListArray().get(0).recordDateData;
        currentYear = recordDateData.getYear();
        currentMonth = recordDateData.getMonth();
        currentDay = recordDateData.getDay();
        selectedDate = new DateData(recordDateData.getYear(), recordDateData.getMonth(), recordDateData.getDay());
        // Style 2 is the same marker that onDateClick tests, so the initial date counts as having
        // data.
        MarkedDates.getInstance().changeDataStyle(recordDateData, 2);

        // The order is next month, previous month, next week, previous week; these are the
        // messages the calendar shows when locked navigation is attempted.
        String[] lockedStr = new String[4];
        lockedStr[0] = getResources().getString(R.string.no_more_data_in_next_month);
        lockedStr[1] = getResources().getString(R.string.no_more_data_in_previous_month);
        lockedStr[2] = getResources().getString(R.string.no_more_data_in_next_week);
        lockedStr[3] = getResources().getString(R.string.no_more_data_in_previous_week);

        expCalendarView.initLockString(lockedStr);
        imageInit();
        YearMonthTv.setText(selectedDate.getYear() + " / " + selectedDate.getMonth());
    }

    private void imageInit() {
        // This is the same view as binding.mainExpandIV, whose icon onCreate has already set to
        // the down arrow.
        final ImageView expandIV = (ImageView) findViewById(R.id.main_expandIV);
        expandIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ifExpand) {
                    /**
                     * Switch the calendar to week mode.
                     */
                    CellConfig.Month2WeekPos = CellConfig.middlePosition;
                    CellConfig.ifMonth = false;

                    expandIV.setImageResource(R.drawable.icon_arrow_down);
                    // Anchoring on selectedDate makes the shrunken view show the selected week
                    // rather than the week last scrolled to.
                    CellConfig.weekAnchorPointDate = selectedDate;
                    expCalendarView.shrink();

                    // currentDay is reset from the selection because onMonthChange may have
                    // overwritten it with its mode argument.
                    if (selectedDate != null) currentDay = selectedDate.getDay();
                    expCalendarView.doLockNoDataCalendarViewForWeek(pdFirstDate, pdLastDate, currentYear, currentMonth, currentDay);
                } else {
                    /**
                     * Switch the calendar to month mode.
                     */
                    CellConfig.Week2MonthPos = CellConfig.middlePosition;
                    CellConfig.ifMonth = true;

                    expandIV.setImageResource(R.drawable.icon_arrow_up);
                    expCalendarView.expand();
                    expCalendarView.doLockNoDataCalendarViewForMonth(pdFirstDate, pdLastDate, currentYear, currentMonth);
                }

                // The flag is flipped only after the switch, so each branch reads the mode being
                // left.
                ifExpand = !ifExpand;
            }
        });
    }

    /**
     * Re-applies the navigation lock for whichever mode is active, using the current year, month
     * and (in week mode) day.
     */
    private void checkLockNoDataCalendar(boolean ifMonth) {
        if(ifMonth){
            expCalendarView.doLockNoDataCalendarViewForMonth(pdFirstDate, pdLastDate, currentYear, currentMonth);
        }else {
            expCalendarView.doLockNoDataCalendarViewForWeek(pdFirstDate, pdLastDate, currentYear, currentMonth,  currentDay);
        }
    }

    private void initPopUp() {
        mPopupWindow = new PlaybackPopupWindow(this, new PlaybackPopupWindow.Callback() {
            @Override
            public void onDownloadClick() {
                new AlertCustomDialog(CalendarRemotePlaybackZ.this)
                        .setMessage(getResources().getString(R.string.download_ask_confirm))
                        .setPositiveButton(R.string.continues, (dialog, which) -> {
                            // The downloader receives the checked file names from the current
                            // date's list and the play type's ordinal.
                            multiPlaybackDownloader = new MultiPlaybackDownloader(CalendarRemotePlaybackZ.this, cd,
                                    viewModel.getCheckedItemsFileNameForDownload(remotePlaybackGetter.getCurrentPlayFileListArray()), remotePlaybackGetter.getPlayType().ordinal());
                            // On completion the selection is cleared and the popup visibility
                            // rechecked, since nothing remains checked.
                            multiPlaybackDownloader.setCallback(() ->{ //Callback when done.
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
                new AlertCustomDialog(CalendarRemotePlaybackZ.this)
                        .setTitle(R.string.schedule_sd_card_delete_title)
                        .setMessage(viewModel.getCheckedItemsFileName(remotePlaybackGetter.getCurrentPlayFileListArray()))
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            // The callbacks below wrap their UI work in View.post, which queues it
                            // on the main thread, so the updates run correctly even if the delete
                            // utility calls back from another thread.
                            remotePlaybackDeleteUtility = new RemotePlaybackDeleteUtility(cd, viewModel.getCheckedItemsFileList(remotePlaybackGetter.getCurrentPlayFileListArray()),
                                    remotePlaybackGetter.getPlayType(), new RemotePlaybackDeleteUtility.Callback() {
                                @Override
                                public void onFail(int i) {
                                    Log.i("PlaybackTest", "RemotePlaybackDeleteUtility onFail: call");
                                    binding.recyclerView.post(()->{
                                                new AlertCustomDialog(CalendarRemotePlaybackZ.this)
                                                        .setTitle(R.string.error)
                                                        .setMessage(R.string.multi_files_delete_failed)
                                                        .setPositiveButton(R.string.yes, null)
                                                        .create()
                                                        .show();
                                            }
                                    );
                                }

                                @Override
                                public void onComplete() {
                                    Log.i("PlaybackTest", "RemotePlaybackDeleteUtility onComplete: call");
                                    binding.recyclerView.post(()->{
                                        viewModel.checkNeedToShowPopup();
                                        binding.recyclerView.getAdapter().notifyDataSetChanged();
                                    });
                                }

                                @Override
                                public void itemDeleteSuccess(RemotePlaybackGetter.PlaybackData data) {
                                    // The file is dropped from the shared list before the posted
                                    // refresh runs, so the redraw no longer shows the deleted
                                    // item.
                                    remotePlaybackGetter.removePlaybackFile(data);
                                    binding.recyclerView.post(()->{
                                        viewModel.removeCheckedItem(data.time);
                                        binding.recyclerView.getAdapter().notifyDataSetChanged();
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
        // Delete is disabled when the play type's ordinal is 1 and bit 2 of function_bits[3] is
        // clear; in every other case it stays enabled.
        if (remotePlaybackGetter.getPlayType().ordinal() == 1 &&   !Utility.byteToBit(cd.function_bits[3]).get(2)) {
            Log.d(TAG, "setPopupWindow: enable del false");
            mPopupWindow.enableDelete(false);
        }
    }

    private void showPopupWindow() {
        // The popup is anchored to the bottom of the root layout with no offset.
        mPopupWindow.setRootLayout(binding.relayout)
                .withGravity(Gravity.BOTTOM, 0, 0)
                .show();
    }

    private void dismissPopupWindow() {
        // Posting to the main looper makes the dismiss run on the UI thread whatever thread
        // changed needShowPopUp.
        new Handler(getMainLooper()).post(()->{
            mPopupWindow.dismiss();
        });
    }

    @Override
    public void onNetworkAvailable() {
        super.onNetworkAvailable();
    }

    /**
     * Reads the stored authority for a camera from Realm; findFirst returns null when no
     * CameraInfo matches camId. The int is read before close because managed Realm objects cannot
     * be used once their instance is closed.
     */
    private int getCurrentAuthority(String camId) {
        Realm mRealm = Realm.getDefaultInstance();
        CameraInfo cameraInfo = mRealm.where(CameraInfo.class)
                .equalTo("camId", camId)
                .findFirst();
        int currentAuthority = cameraInfo.getCurrentAuthority();

        mRealm.close();
        return currentAuthority;
    }

    @Override
    public void onNetworkUnavailable() {
        super.onNetworkUnavailable();
        if (cd != null) {
            // When the network drops, the camera connection is stopped with channel number 0; the
            // null check covers the case where the activity finished before cd was set.
            new StopCameraConnecttion().setStopChannelNum(0).execute(cd);
        }
    }
}
