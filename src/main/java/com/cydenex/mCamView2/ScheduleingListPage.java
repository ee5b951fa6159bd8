package com.cydenex.mCamView2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.utility.SupportModelData;
import com.cydenex.utility.ZwaveShareData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The camera's recording schedules by name. The main pages name a new schedule and open its
 * event selection (ScheduleingEventSelete) on the list held here.
 */
public class ScheduleingListPage extends SVFragment {

    /** One schedule: its name and the format it is kept in (support_schedule_v2 of its camera). */
    public static class Schedule implements Serializable {
        public String schedule_name;
        public int schedule_version;
    }

    /** The schedules of the camera the page shows. */
    public static class ScheduleListData implements Serializable {
        public final ArrayList<Schedule> schedule_list = new ArrayList<>();

        public void add_schedule(int supportScheduleV2, String name) {
            Schedule schedule = new Schedule();
            schedule.schedule_name = name;
            schedule.schedule_version = supportScheduleV2;
            schedule_list.add(schedule);
        }
    }

    public static ScheduleListData ossd;
    /** What the camera's model supports, handed on to the event selection. */
    public static SupportModelData smd;
    /** True when the page is shown again and need not ask for the camera's admin account. */
    public static boolean is_do_not_inpust_admin = false;

    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scheduleing_list_page, container, false);
        setSVFragmentView(view);
        // a panel of the camera main page, as its playback list: the page's back press closes it
        unregisterBackPressedEvent();
        if (ossd == null) ossd = new ScheduleListData();
        if (smd == null) smd = new SupportModelData();
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.schedule_list)).setAdapter(adapter);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.clear();
        for (Schedule schedule : ossd.schedule_list) {
            adapter.add(schedule.schedule_name.trim());
        }
    }

    /** A new schedule at the end of the list, named by its place, opened for its events. */
    public void addSchedule() {
        CameraData cd = ZwaveShareData.instance().cd_for_camList_item;
        ossd.add_schedule(cd == null ? 0 : cd.support_schedule_v2,
                getString(R.string.schedule_schedule_add_schedule) + " " + (ossd.schedule_list.size() + 1));
        Bundle args = new Bundle();
        args.putInt("position", ossd.schedule_list.size() - 1);
        args.putSerializable("CameraData", cd);
        args.putSerializable("SupportModelData", smd);
        args.putBoolean("isFrist", true);
        startFragment(R.id.rightFrameLayout, ScheduleingEventSelete.newInstance(args));
    }
}
