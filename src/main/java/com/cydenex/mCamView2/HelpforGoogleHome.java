/*
 * Shows Google Home setup and voice-control help as an expandable list of headings, most of which
 * open into short instruction lines. onCreate locks the orientation and reuses the alexa_setup
 * layout with a Google Home title. showSupportType then fills two parallel lists, groups for the
 * headings and children for each heading's lines, and hands them to the inner adapter. The adapter
 * reads those activity fields directly by index, so entry i of children belongs to heading i, and
 * the two lists must keep the same length. Child rows get a letter or number prefix chosen by
 * position, and the third heading is drawn as a bold white label with no lines under it.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CameraUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpforGoogleHome extends FragmentActivity {
    ExpandableListView listView;
    /**
     * Set by the adapter's constructor, not by onCreate; the adapter uses it to obtain a
     * LayoutInflater.
     */
    Context mContext;

    /**
     * Heading texts in display order; an index here is the group position the adapter receives.
     */
    private List<String> groups = null;

    ExpandableListAdapter mAdapter;
    /**
     * One list of lines per heading, aligned by index with groups and built once in
     * showSupportType.
     */
    private List<List<String>> children = null;
    TextView ggyy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets follow the sensor in landscape; all other devices are fixed to portrait.
        if(SplashScreen.isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.alexa_setup);

        listView = (ExpandableListView) findViewById(R.id.list);
        TextView tx = ((TextView) this.findViewById(R.id.alexa_setup_text));
        tx.setText(R.string.google_home_help_title);
        tx.setTextSize(16);
        // This must run after listView is looked up above, because it attaches the adapter to that
        // view.
        showSupportType();

        Button btn = (Button) this.findViewById(R.id.alexa_back);
        // The same alexa_back view as btn, kept in a field as a TextView.
        ggyy = (TextView) this.findViewById(R.id.alexa_back);

        btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                }
        );
    }

    public void showSupportType() {

        // Nine headings. Their order fixes the group positions that the adapter's prefix switch
        // relies on: 0 setup, 1 connect, 2 the voice-control heading, 3 lights, 4 thermostats, 5
        // switches, 6 scenes, 7 synchronizing and 8 notices.
        groups = new ArrayList<>();
        groups.add(getString(R.string.setup_google_home));
        groups.add(getString(R.string.connect_to_google_home));
        groups.add(getString(R.string.how_to_voice_control));
        groups.add(getString(R.string.googlehome_control_light));
        groups.add(getString(R.string.googlehome_control_thermostats));
        groups.add(getString(R.string.googlehome_control_switch));
        groups.add(getString(R.string.googlehome_control_scenes));
        groups.add(getString(R.string.googlehome_synchronize_devices));
        groups.add(getString(R.string.googlehome_notice));


        List<String> children1 = new ArrayList<>();
        List<String> children2 = new ArrayList<>();
        List<String> children4 = new ArrayList<>();
        List<String> children5 = new ArrayList<>();
        List<String> children6 = new ArrayList<>();
        List<String> children7 = new ArrayList<>();
        List<String> children8 = new ArrayList<>();
        List<String> children9 = new ArrayList<>();

        children1.add(getString(R.string.setup_google_home_a));
        children1.add(getString(R.string.setup_google_home_b));

        children2.add(getString(R.string.connect_to_google_home_a));
        children2.add(getString(R.string.connect_to_google_home_b));
        children2.add(getString(R.string.connect_to_google_home_c));
        // Some lines are passed through CameraUtils.convertCustomServiceName before display; the
        // rest are shown as stored.
        children2.add(CameraUtils.convertCustomServiceName(getString(R.string.connect_to_google_home_d)));
        children2.add(getString(R.string.connect_to_google_home_e));

        children4.add(getString(R.string.say_ok_google));
        children4.add(getString(R.string.googlehome_control_light_1));
        children4.add(getString(R.string.googlehome_control_light_2));
        children4.add(getString(R.string.googlehome_control_light_3));
        children4.add(getString(R.string.googlehome_control_light_4));
        children4.add(getString(R.string.googlehome_control_light_5));
        children4.add(getString(R.string.googlehome_control_light_6));
        children4.add(getString(R.string.googlehome_control_light_7));
        children4.add(getString(R.string.googlehome_control_light_8));

        children5.add(getString(R.string.say_ok_google));
        children5.add(getString(R.string.googlehome_control_thermostats_1));
        children5.add(getString(R.string.googlehome_control_thermostats_2));
        children5.add(getString(R.string.googlehome_control_thermostats_3));
        children5.add(getString(R.string.googlehome_control_thermostats_4));
        children5.add(getString(R.string.googlehome_control_thermostats_5));
        children5.add(getString(R.string.googlehome_control_thermostats_6));
        children5.add(getString(R.string.googlehome_control_thermostats_7));
        children5.add(getString(R.string.googlehome_control_thermostats_8));

        // This tenth thermostat line is child 9 of group 4, and the adapter gives it no number.
        children5.add(getString(R.string.googlehome_control_thermostats_9));

        children6.add(getString(R.string.say_ok_google));
        children6.add(getString(R.string.googlehome_control_switch_1));
        children6.add(getString(R.string.googlehome_control_switch_2));

        children7.add(getString(R.string.googlehome_control_scenes_1));
        children7.add(getString(R.string.googlehome_control_scenes_2));

        children8.add(getString(R.string.googlehome_synchronize_devices_1));

        children9.add(CameraUtils.convertCustomServiceName(getString(R.string.googlehome_notice_1)));
        children9.add(CameraUtils.convertCustomServiceName(getString(R.string.googlehome_notice_2)));
        children9.add(getString(R.string.googlehome_notice_3));
        children9.add(getString(R.string.googlehome_notice_4));

        children = new ArrayList<List<String>>();

        children.add(children1);
        children.add(children2);
        // An empty list for group 2, the voice-control heading, so that heading expands to
        // nothing; it also keeps every later list aligned with its heading.
        List<String> children21 = new ArrayList<>();
        children.add(children21);

        children.add(children4);
        children.add(children5);
        children.add(children6);
        children.add(children7);
        children.add(children8);
        children.add(children9);


        // Constructing the adapter also stores this activity in mContext.
        mAdapter = new MyExpandableListAdapter(this);
        listView.setAdapter(mAdapter);

        registerForContextMenu(listView);
        // 添加父条目点击事件
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets the list carry out its default expand or collapse when a
                // heading is tapped.
                return false;
            }

        });
    }

    /**
     * Serves headings and lines straight from the enclosing activity's groups and children lists;
     * group and child ids are their positions.
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {

        public MyExpandableListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return children.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // The child id is its position within its group, so it is unique only inside one
            // group.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, and the lists do not change after showSupportType builds them.
            return true;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call and convertView is never reused, so a prefix
            // set for one row cannot carry over to another.
            convertView = infalInflater.inflate(R.layout.alexa_setup_child, null);
            Typeface font = AppUtils.getTypefaceByCustom(getAssets());
            TextView tvChild = (TextView) convertView.findViewById(R.id.alexa_child_text);
            TextView tv = (TextView) convertView.findViewById(R.id.title_str);
            // The prefix depends on group and child position. Groups 0 and 1 use letters. Groups
            // 3, 4 and 5 leave child 0 blank and number from child 1. Groups 6 and 8 number from
            // child 0. Groups 2 and 7 have no case, so their prefix keeps whatever text the
            // inflated layout holds.
            switch (groupPosition)
            {
                case 0:
                    switch (childPosition)
                    {
                        case 0: tv.setText("A. "); break;
                        case 1: tv.setText("B. "); break;
                        default:
                            tv.setText(""); break;
                    }
                    break;
                case 1:
                    switch (childPosition)
                    {
                        case 0: tv.setText("A. "); break;
                        case 1: tv.setText("B. "); break;
                        case 2: tv.setText("C. "); break;
                        case 3: tv.setText("D. "); break;
                        case 4: tv.setText("E. "); break;
                        default:
                            tv.setText(""); break;
                    }
                    break;
                case 3:
                    switch (childPosition){
                        case 1: tv.setText("1. "); break;
                        case 2: tv.setText("2. "); break;
                        case 3: tv.setText("3. "); break;
                        case 4: tv.setText("4. "); break;
                        case 5: tv.setText("5. "); break;
                        case 6: tv.setText("6. "); break;
                        case 7: tv.setText("7. "); break;
                        case 8: tv.setText("8. "); break;
                        default:
                            tv.setText(""); break;
                    }
                    break;
                case 4:
                    // Thermostat numbering skips child 5. For example, child 6 shows "5. " and
                    // child 8 shows "7. ", while children 0, 5 and 9 fall to the blank default.
                    switch (childPosition){
                        case 1: tv.setText("1. "); break;
                        case 2: tv.setText("2. "); break;
                        case 3: tv.setText("3. "); break;
                        case 4: tv.setText("4. "); break;
                        case 6: tv.setText("5. "); break;
                        case 7: tv.setText("6. "); break;
                        case 8: tv.setText("7. "); break;
                        default:
                            tv.setText(""); break;
                    }
                    break;
                case 5:
                    switch (childPosition){
                        case 1: tv.setText("1. "); break;
                        case 2: tv.setText("2. "); break;
                        default:
                            tv.setText(""); break;
                    }
                    break;
                case 6:
                    switch (childPosition){
                        case 0: tv.setText("1. "); break;
                        case 1: tv.setText("2. "); break;
                        default:
                            tv.setText(""); break;
                    }
                    break;
                case 8:
                    // There is no default branch here, so a child past index 3 would keep the
                    // layout's text; group 8 has exactly four lines.
                    switch (childPosition){
                        case 0: tv.setText("1. "); break;
                        case 1: tv.setText("2. "); break;
                        case 2: tv.setText("3. "); break;
                        case 3: tv.setText("4. "); break;
                    }
                    break;
            }
            tvChild.setTypeface(font);
            // The text comes from the same list that getChildrenCount measures, so the counts and
            // the lines stay consistent.
            tvChild.setText(children.get(groupPosition).get(childPosition));
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 for group 2, so that heading shows no children.
            return children.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // 获取父级条目布局
            LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The heading row is also rebuilt on each call without reuse, and isExpanded does not
            // change its look.
            convertView = infalInflater.inflate(R.layout.alexa_setup_group, null);
            Typeface font = AppUtils.getTypefaceByCustom(getAssets());
            // 获取条目中的数据，并绑定到布局中
            TextView tv = (TextView) convertView.findViewById(R.id.alexa_group_text);
            tv.setTypeface(font);
            tv.setText(getGroup(groupPosition).toString());
            ImageView iv = (ImageView) convertView.findViewById(R.id.listim);
            // 第三个父级条目用白色粗体显示
            if (groupPosition == 2) {
                // Group 2 is the only heading given this white bold style, which sets it apart as
                // a label.
                tv.setTextColor(Color.WHITE);
                tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // 如果返回值为false时，子条目点击事件将不响应
            if (groupPosition==2) {
                return false;
            }
            return true;
        }

    }

}
