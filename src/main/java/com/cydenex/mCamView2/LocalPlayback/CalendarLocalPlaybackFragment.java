package com.cydenex.mCamView2.LocalPlayback;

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
import com.cydenex.mCamView2.R;

import java.util.ArrayList;

import sun.bob.mcalendarview.vo.DateData;
import sun.bob.mcalendarview.vo.MarkedDates;

/**
 * The days of a camera's local recordings, oldest first, and the recordings of the selected day
 * (at first the newest day's); tapping another day lists that day's. It reads the lists
 * LocalPlaybackGetter loaded for the camera before this screen was opened.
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
        return rootView;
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
