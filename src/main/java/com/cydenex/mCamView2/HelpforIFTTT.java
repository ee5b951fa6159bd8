/*
 * Shows IFTTT help as an expandable list with two headings, one for setting up the service and one
 * for further applets. onCreate locks the orientation, titles the shared alexa_setup layout and
 * calls showSupportType. That method builds the groups and children lists, which the inner adapter
 * reads by index. Child rows get a letter prefix from their position, and several strings are
 * passed through CameraUtils.convertCustomServiceName before display.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CameraUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpforIFTTT extends FragmentActivity {
    ExpandableListView listView;
    /**
     * Set by the adapter's constructor; the adapter uses it to obtain a LayoutInflater.
     */
    Context mContext;

    private List<String> groups = null;

    ExpandableListAdapter mAdapter;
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
        tx.setText(R.string.ifttt_help_title);
        // This must run after listView is found above, because it attaches the adapter to that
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

        // Two headings: index 0 is setup and index 1 is more applets, matching the order in which
        // lists are added to children.
        groups = new ArrayList<>();
        groups.add(CameraUtils.convertCustomServiceName(getString(R.string.setup_ifttt)));
        groups.add(getString(R.string.more_ifttt_applets));

        // Although named children2 and children3, these lists become entries 0 and 1 of children,
        // paired with the two headings.
        List<String> children2 = new ArrayList<>();
        List<String> children3 = new ArrayList<>();

        children2.add(getString(R.string.setup_ifttt_1));
        children2.add(getString(R.string.setup_ifttt_2));
        children2.add(getString(R.string.setup_ifttt_3));
        children2.add(CameraUtils.convertCustomServiceName(getString(R.string.setup_ifttt_4)));
        children2.add(getString(R.string.setup_ifttt_5));
        children2.add(getString(R.string.setup_ifttt_6));

        children3.add(getString(R.string.more_ifttt_applets_1));
        children3.add(getString(R.string.more_ifttt_applets_2));
        children3.add(CameraUtils.convertCustomServiceName(getString(R.string.more_ifttt_applets_3)));
        children3.add(getString(R.string.more_ifttt_applets_4));

        children = new ArrayList<List<String>>();

        children.add(children2);
        children.add(children3);


        // Constructing the adapter also stores this activity in mContext.
        mAdapter = new MyExpandableListAdapter(this);
        listView.setAdapter(mAdapter);

        registerForContextMenu(listView);
        // 添加父条目点击事件
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false keeps the list's default expand or collapse when a heading is
                // tapped.
                return false;
            }

        });
    }

    /**
     * Serves headings and lines straight from the enclosing activity's groups and children lists;
     * ids are plain positions.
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
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is not reused, so no prefix
            // carries over between rows.
            convertView = infalInflater.inflate(R.layout.alexa_setup_child, null);
            Typeface font = AppUtils.getTypefaceByCustom(getAssets());
            TextView tvChild = (TextView) convertView.findViewById(R.id.alexa_child_text);
            TextView tv = (TextView) convertView.findViewById(R.id.title_str);
            // Setup lines are lettered A to F by position, one letter for each of the six lines;
            // any position past 5 would get an empty prefix.
            if(groupPosition == 0){
                switch (childPosition){
                    case 0: tv.setText("A. "); break;
                    case 1: tv.setText("B. "); break;
                    case 2: tv.setText("C. "); break;
                    case 3: tv.setText("D. "); break;
                    case 4: tv.setText("E. "); break;
                    case 5: tv.setText("F. "); break;
                    default:
                        tv.setText(""); break;
                }
            }
            else if(groupPosition == 1){
                // For the applet lines, positions 0 and 1 get "A. " and "B. ", and position 2 gets
                // three spaces instead of a letter. Position 3 therefore gets "C. ", so the third
                // letter lands on the fourth line.
                switch (childPosition){
                    case 0: tv.setText("A. "); break;
                    case 1: tv.setText("B. "); break;
                    case 3: tv.setText("C. "); break;
                    default:
                        tv.setText("   "); break;
                }
            }

            tvChild.setTypeface(font);
            // The text comes from the same list that getChildrenCount measures, so a requested
            // position stays in range.
            tvChild.setText(children.get(groupPosition).get(childPosition));
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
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
            convertView = infalInflater.inflate(R.layout.alexa_setup_group, null);
            Typeface font = AppUtils.getTypefaceByCustom(getAssets());
            // 获取条目中的数据，并绑定到布局中
            TextView tv = (TextView) convertView.findViewById(R.id.alexa_group_text);
            tv.setTypeface(font);
            // Headings use the custom typeface with no per-group styling, unlike the label heading
            // in the Google Home list.
            tv.setText(getGroup(groupPosition).toString());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child row is selectable, because no heading here serves only as a label.
            return true;
        }

    }

}
