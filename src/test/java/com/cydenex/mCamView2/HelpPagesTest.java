package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    public void theGuideTurnsItsPagesToTheEndAndClosesUnlessItIsTheFirstRun() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpforGen.class).putExtra("isFirst", false);
        HelpforGen guide = Robolectric.buildActivity(HelpforGen.class, intent).setup().get();
        for (int page = 1; page < 6; page++) {
            assertEquals(View.VISIBLE, guide.findViewById(R.id.skip_next_layout).getVisibility());
            guide.findViewById(R.id.next_btn).performClick();
        }
        assertEquals(View.GONE, guide.findViewById(R.id.skip_next_layout).getVisibility());
        Button end = guide.findViewById(R.id.end_btn);
        assertEquals("Continue", end.getText().toString());
        end.performClick();
        assertTrue(guide.isFinishing());

        intent.putExtra("isFirst", true);
        HelpforGen firstRun = Robolectric.buildActivity(HelpforGen.class, intent).setup().get();
        assertEquals(View.GONE, firstRun.findViewById(R.id.help_back).getVisibility());
        firstRun.finishHelpPage(null);
        assertFalse(firstRun.isFinishing());
    }

    @Test
    public void iftttHelpOpensWithItsTwoSections() {
        HelpforIFTTT page = Robolectric.buildActivity(HelpforIFTTT.class).setup().get();
        ExpandableListView list = page.findViewById(R.id.list);
        assertEquals("Connect Smart Home to IFTTT", list.getExpandableListAdapter().getGroup(0));
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
    }
}
