package com.cydenex.mCamView2.DoorbellUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.playbackData;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * A doorbell's cloud recordings (DoorBellInfoListFragment.pbDataArray) by day: the days that have
 * recordings, newest chosen first, and the chosen day's recordings with their time and what made the
 * doorbell record; a recording opens from the cloud by its name. Argument cameraName: the title.
 */
public class CalendarDoorBellFragment extends SVFragment {
    static final String RECORDING_URL = "https://cloud.example/doorbell/record/";

    private final ArrayList<playbackData> dayRecordings = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static CalendarDoorBellFragment newInstance(Bundle bundle) {
        CalendarDoorBellFragment fragment = new CalendarDoorBellFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /** A cloud recording as the lists hold it ("2017-11-16T13:32:45.000+0000": day and time); null when its date is unreadable. */
    static playbackData toPlaybackData(DoorBellPlaybackData item) {
        if (item.getDate() == null) return null;
        String[] dateAndTime = item.getDate().split("\\.")[0].split("T");
        if (dateAndTime.length < 2) return null;
        String[] day = dateAndTime[0].split("-");
        playbackData pd = new playbackData();
        pd.date = dateAndTime[0];
        pd.file_name = dateAndTime[1];
        pd.file_name_for_play = item.getRecord();
        pd.triggerType = item.getType();
        try {
            pd.year = Integer.parseInt(day[0]);
            pd.month = Integer.parseInt(day[1]);
            pd.day = Integer.parseInt(day[2]);
        } catch (RuntimeException e) {
            return null;
        }
        return pd;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(getResources().getColor(android.R.color.white));
        setSVFragmentView(root);
        TextView title = new TextView(requireContext());
        title.setId(R.id.title_txt);
        title.setText(getFragmentBundle().getString("cameraName", ""));
        root.addView(title);
        LinearLayout days = new LinearLayout(requireContext());
        days.setId(R.id.recording_days);
        HorizontalScrollView daysScroll = new HorizontalScrollView(requireContext());
        daysScroll.addView(days);
        root.addView(daysScroll);
        ListView list = new ListView(requireContext());
        list.setId(R.id.list);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(AppUtils.serverUrl(RECORDING_URL + dayRecordings.get(position).file_name_for_play)))));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TreeSet<String> dates = new TreeSet<>();
        for (playbackData pd : DoorBellInfoListFragment.pbDataArray) dates.add(pd.date);
        for (String date : dates.descendingSet()) {
            Button day = new Button(requireContext());
            day.setText(date);
            day.setOnClickListener(v -> showDay(date));
            days.addView(day);
        }
        if (!dates.isEmpty()) showDay(dates.last());
        return root;
    }

    private void showDay(String date) {
        dayRecordings.clear();
        ArrayList<String> rows = new ArrayList<>();
        for (playbackData pd : DoorBellInfoListFragment.pbDataArray) {
            if (pd.date.equals(date)) {
                dayRecordings.add(pd);
                rows.add(pd.file_name + (pd.triggerType != null ? "  " + pd.triggerType : ""));
            }
        }
        adapter.clear();
        adapter.addAll(rows);
    }
}
