package com.cydenex.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SVBaseActivityTest {

    @Test
    public void backGoesToTheNewestHandlerOnlyAndWithoutOneLeavesThePage() {
        SVBaseActivity page = Robolectric.buildActivity(SVBaseActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        SVBaseActivity.IBackPressEvent list = () -> calls.add("list");
        SVBaseActivity.IBackPressEvent detail = () -> calls.add("detail");
        page.registerBackPressedEvent(list);
        page.registerBackPressedEvent(detail);
        page.registerBackPressedEvent(list);
        assertEquals(2, page.getBackPressRegisterCounts());

        page.onBackPressed();
        page.unregisterBackPressedEvent(detail);
        page.onBackPressed();
        assertEquals(List.of("detail", "list"), calls);
        assertFalse(page.isFinishing());

        page.unregisterBackPressedEvent(list);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
