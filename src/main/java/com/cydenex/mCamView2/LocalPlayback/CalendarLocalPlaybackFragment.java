package com.cydenex.mCamView2.LocalPlayback;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.LocalConvertMP4;
import com.cydenex.mCamView2.LocalPlayVideoActivity;
import com.cydenex.mCamView2.LocalPlayVideoActivityConvert2AVI;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.Dialog.AlertCustomDialog;

import java.util.ArrayList;

import sun.bob.mcalendarview.vo.DateData;
import sun.bob.mcalendarview.vo.MarkedDates;

/**
 * The days of a camera's local recordings, oldest first, and the recordings of the selected day
 * (at first the newest day's); tapping another day lists that day's. Tapping a recording offers
 * to play it or convert it to MP4 or AVI. It reads the lists LocalPlaybackGetter loaded for the
 * camera before this screen was opened.
 */
public class CalendarLocalPlaybackFragment extends SVFragment {
    private final LocalPlaybackGetter playbackGetter = LocalPlaybackGetter.getInstance();
    private final ListAdapter listAdapter = new ListAdapter();
    private LinearLayout recordingDays;
    private TextView yearMonthTxt;

    public static CalendarLocalPlaybackFragment newInstance(Bundle bundle) {
        CalendarLocalPlaybackFragment fragment = new CalendarLocalPlaybackFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.calendar_local_playback, container, false);
        setSVFragmentView(rootView);
        setupCustomTextFont((ViewGroup) rootView);
        CameraData cd = (CameraData) requireArguments().getSerializable("CameraData");
        ((TextView) findViewById(R.id.title_txt)).setText(cd.name);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        yearMonthTxt = findViewById(R.id.mainYYMMTv);
        recordingDays = findViewById(R.id.recording_days);

        ArrayList<DateData> days = new ArrayList<>();
        for (LocalPlaybackGetter.PlaybackData data : playbackGetter.getAllPlayFileList()) {
            if (!days.contains(data.recordDateData)) {
                days.add(data.recordDateData);
            }
        }
        for (DateData day : days) {
            Button dayButton = new Button(getContext());
            dayButton.setText(day.getDateDataDate());
            dayButton.setTag(day);
            dayButton.setOnClickListener(v -> selectDay(day));
            recordingDays.addView(dayButton);
        }
        if (!playbackGetter.getCurrentPlayFileListArray().isEmpty()) {
            selectDay(playbackGetter.getCurrentPlayFileListArray().get(0).recordDateData);
        }
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            LocalPlaybackGetter.PlaybackData recording = (LocalPlaybackGetter.PlaybackData) listAdapter.getItem(position);
            new AlertCustomDialog(getActivity())
                    .setMessage(recording.recordFileTitle)
                    .setPositiveButton(R.string.local_convert_play, (dialog, which) -> open(LocalPlayVideoActivity.class, cd, recording))
                    .setNeutralButton(R.string.local_convert_to_mp4, (dialog, which) -> open(LocalConvertMP4.class, cd, recording))
                    .setNegativeButton(R.string.local_convert_to_avi, (dialog, which) -> open(LocalPlayVideoActivityConvert2AVI.class, cd, recording))
                    .setCancelable(true)
                    .create()
                    .show();
        });
        return rootView;
    }

    /** Opens the screen on the recording: its camera's folder, its start time and its length in seconds. */
    private void open(Class<?> screen, CameraData cd, LocalPlaybackGetter.PlaybackData recording) {
        startActivity(new Intent(getActivity(), screen)
                .putExtra("selete_camid", cd.camId)
                .putExtra("selete_name", cd.name)
                .putExtra("play_time_epoch", recording.time)
                .putExtra("total_time_epoch", recording.endTime - recording.time));
    }

    /** Lists the day's recordings and shows the day as the selected one. */
    private void selectDay(DateData day) {
        MarkedDates.getInstance().changeDataStyle(day, 2);
        yearMonthTxt.setText(day.getYear() + " / " + day.getMonth());
        for (int i = 0; i < recordingDays.getChildCount(); i++) {
            View dayButton = recordingDays.getChildAt(i);
            dayButton.setSelected(day.equals(dayButton.getTag()));
        }
        playbackGetter.updateCurrentPlayFileListArray(day);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return playbackGetter.getCurrentPlayFileListArray().size();
        }

        @Override
        public Object getItem(int position) {
            return playbackGetter.getCurrentPlayFileListArray().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            ((TextView) v).setText(playbackGetter.getCurrentPlayFileListArray().get(position).recordFileTitle);
            return v;
        }
    }
}
