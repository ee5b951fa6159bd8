/*
 * Walks the user through six full-screen help images, one at a time, inside a
 * DirctionsMyViewFlipper. The activity registers itself as the flipper's listener. getNextView and
 * getPreviousView move the shared currentNumber index and build a fresh page for it through
 * createView. When the index reaches the last image, the skip row is hidden and the continue row
 * is shown. The isFirst extra decides whether the back control is hidden and whether
 * finishHelpPage may close the screen.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ZwaveShareData;

public class HelpforGen extends Activity implements DirctionsMyViewFlipper.OnViewFlipperListener {
    /**
     * Page order for the walkthrough; currentNumber indexes this array, so valid indices run from
     * 0 to ids.length - 1.
     */
    private static int[] ids = { R.drawable.howtouse_gen1, R.drawable.howtouse_gen2, R.drawable.howtouse_gen3, R.drawable.howtouse_gen4, R.drawable.howtouse_gen5, R.drawable.howtouse_gen6};
    private DirctionsMyViewFlipper myViewFlipper;
    /**
     * Index into ids of the page on screen; it is set to 0 in onCreate and otherwise changed only
     * by getNextView and getPreviousView.
     */
    private int currentNumber;
    /**
     * Despite its name, this holds the last valid index (ids.length - 1, so 5 for six images) and
     * is the upper bound checked in getNextView.
     */
    int image_size;
    Button next;
    boolean isFirstInstall;
    int screenWidth, screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screen size is captured before any page is built, because createView sizes every image
        // from screenWidth and screenHeight.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dirctions_gen);
        Bundle extras = getIntent().getExtras();
        // Read from the launching Intent; getBoolean falls back to false when the key is absent.
        isFirstInstall = extras.getBoolean("isFirst", false);

        Typeface.createFromAsset( getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        ViewGroup rootView = (ViewGroup) findViewById(R.id.relayout);
        // shareData is set by its field initializer during construction, so it is already
        // available here even though it is declared at the bottom of the class.
        shareData.setFont(rootView, AppUtils.getTypefaceByCustom(getAssets()));

        currentNumber = 0;
        myViewFlipper = (DirctionsMyViewFlipper) findViewById(R.id.dirctions_flipper);
        myViewFlipper.setOnViewFlipperListener(this);
        image_size = ids.length - 1;
        // Only the first page (index 0) is added here; later pages are built on demand by the
        // listener methods below.
        myViewFlipper.addView(createView(currentNumber));
        findViewById(R.id.skip_next_layout).setVisibility(View.VISIBLE);
        if (isFirstInstall) {
            findViewById(R.id.help_back).setVisibility(View.GONE);
        }

        next = (Button) findViewById(R.id.next_btn);
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if( currentNumber == ids.length ) {
                    finish();
                }
                else {
                    myViewFlipper.showNext();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void finishHelpPage( View v ) {
        // Closes the screen only when it was not opened as a first install; otherwise the call
        // does nothing.
        if( !isFirstInstall ) {
            finish();
        }
    }

    public void go2HomePage(){
        // Launches the home list through an implicit action string, so the target activity must
        // declare an intent filter for this action.
        Intent homePageIntent = new Intent("com.cydenex.mCamView2.NewHomeListPage");
        startActivity(homePageIntent);
    }

    @Override
    public View getNextView() {
        // Advances only while the index is below the last one. With six images, moving from 4 to 5
        // makes the index equal ids.length - 1, so the skip row is swapped for the next row and
        // the end button is relabelled. At 5 the index does not move: finishHelpPage is asked to
        // close, and the same last page is built again.
        if (currentNumber < image_size){
            currentNumber++;
            if( currentNumber == ids.length - 1 ) {
                findViewById(R.id.skip_next_layout).setVisibility(View.GONE);
                findViewById(R.id.next_layout).setVisibility(View.VISIBLE);
                Button endBtn = (Button) findViewById(R.id.end_btn);
                endBtn.setText("Continue");
            }
        }
        else
            finishHelpPage(null);

        Log.i("sibo " , "next currentNumber = " + currentNumber );

        return createView(currentNumber);
    }

    @Override
    public View getPreviousView() {
        Log.i("sibo " , "pre currentNumber = " + currentNumber );
        // Clamped at 0, so on the first page the index stays 0 and a new copy of page 0 is
        // returned.
        if (currentNumber > 0){
            currentNumber--;
            int pre = currentNumber;
        }
        return createView(currentNumber);
    }

    /**
     * Inflates a new page on every call, with no reuse; position must be a valid index into ids.
     */
    private View createView(int position) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout;
        layout = (RelativeLayout) inflater.inflate(R.layout.dirctions_flipper_view, null);
        ImageView i = (ImageView) layout.findViewById(R.id.imgView);
        TypedValue tv = new TypedValue();
        // If the theme defines an action bar size, the image height is reduced by half of that
        // size. For example, a 1920 px screen with a 168 px bar gives 1920 - 84 = 1836 px.
        // Otherwise the image fills the full screen height. The width is the screen width in both
        // cases.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

            i.getLayoutParams().height = screenHeight - actionBarHeight/2;
            i.getLayoutParams().width = screenWidth;

            i.setBackgroundResource(ids[position]);
        }
        else {
            i.getLayoutParams().height = screenHeight;
            i.getLayoutParams().width = screenWidth;

            i.setBackgroundResource(ids[position]);
        }

        return layout;
    }

    ZwaveShareData shareData = ZwaveShareData.instance();
}
