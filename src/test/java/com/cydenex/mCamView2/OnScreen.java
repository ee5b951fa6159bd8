package com.cydenex.mCamView2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** What the user sees of a laid-out screen's views: each shown with its word or image, none on another. */
public final class OnScreen {
    private OnScreen() {
    }

    /** Each view is shown on the screen, has a size and holds its word or its image (a picture, not a plain button's frame). */
    public static void assertShown(View... views) {
        for (View view : views) {
            String name = name(view);
            assertTrue(name + " is shown", view.isShown());
            assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(name + " is on the screen", view.getGlobalVisibleRect(new Rect()));
            boolean image = view.getBackground() instanceof BitmapDrawable
                    || view instanceof ImageView && ((ImageView) view).getDrawable() != null;
            if (view instanceof ImageView) assertTrue(name + " holds an image", image);
            if (view instanceof TextView) assertTrue(name + " holds a word", image || ((TextView) view).getText().length() > 0);
        }
    }

    /** No two of the views lie on one another on the screen. */
    public static void assertApart(View... views) {
        for (int i = 0; i < views.length; i++) {
            for (int j = i + 1; j < views.length; j++) {
                assertFalse(name(views[i]) + " lies on " + name(views[j]), Rect.intersects(rect(views[i]), rect(views[j])));
            }
        }
    }

    private static Rect rect(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
    }
}
