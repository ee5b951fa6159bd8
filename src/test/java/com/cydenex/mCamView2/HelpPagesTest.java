package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    @Test
    public void googleHomeHelpListsItsStepsNamingTheServiceAndBackCloses() {
        HelpforGoogleHome page = Robolectric.buildActivity(HelpforGoogleHome.class).setup().get();
        ExpandableListView list = page.findViewById(R.id.list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(9, adapter.getGroupCount());
        // group 1, step D: lettered, and the service named by this build's name
        android.view.View step = adapter.getChildView(1, 3, false, null, list);
        assertEquals("D. ", ((TextView) step.findViewById(R.id.title_str)).getText().toString());
        assertEquals("Choose Smart Home and sign in with your account.",
                ((TextView) step.findViewById(R.id.alexa_child_text)).getText().toString());
        // the voice control heading has no steps and cannot be picked
        assertEquals(0, adapter.getChildrenCount(2));
        page.findViewById(R.id.alexa_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void iftttHelpOpensWithItsTwoSections() {
        HelpforIFTTT page = Robolectric.buildActivity(HelpforIFTTT.class).setup().get();
        ExpandableListView list = page.findViewById(R.id.list);
        assertEquals("Connect Smart Home to IFTTT", list.getExpandableListAdapter().getGroup(0));
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
    }
}
