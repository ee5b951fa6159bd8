package com.cydenex.mCamView2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydenex.Fragments.SVFragment;

/**
 * A schedule's page, opened on a new schedule of ScheduleingListPage's list (its "position"): it
 * shows the schedule's name; the arguments also carry the camera and its model's support.
 */
public class ScheduleingEventSelete extends SVFragment {

    public static ScheduleingEventSelete newInstance(Bundle args) {
        ScheduleingEventSelete fragment = new ScheduleingEventSelete();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scheduleing_event_selete, container, false);
        setSVFragmentView(view);
        int position = requireArguments().getInt("position", -1);
        if (ScheduleingListPage.ossd != null && position >= 0 && position < ScheduleingListPage.ossd.schedule_list.size()) {
            ((TextView) findViewById(R.id.schedule_name_txt)).setText(ScheduleingListPage.ossd.schedule_list.get(position).schedule_name.trim());
        }
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        return view;
    }
}
