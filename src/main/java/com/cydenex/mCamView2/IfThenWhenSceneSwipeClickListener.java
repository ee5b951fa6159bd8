/*
 * Forwards each tap on the scene-swipe control to the static
 * ZwaveSceneIfThenWhen.for_sceneSwipe_AlertDialog$lambda. It passes the state array and six
 * buttons captured at construction, plus the tapped view.
 */
package com.cydenex.mCamView2;

import android.view.View;
import android.widget.Button;

public final class IfThenWhenSceneSwipeClickListener implements View.OnClickListener {
   private final Button button1;
   private final Button button2;
   private final Button button3;
   private final Button button4;
   private final Button button5;
   private final Button button6;
   /**
    * Kept by reference, not copied, so element writes made during one click are seen by the
    * creator and by the next click.
    */
   private final int[] state;

   public IfThenWhenSceneSwipeClickListener(int[] state, Button button1, Button button2, Button button3, Button button4, Button button5, Button button6) {
      this.state = state;
      this.button1 = button1;
      this.button2 = button2;
      this.button3 = button3;
      this.button4 = button4;
      this.button5 = button5;
      this.button6 = button6;
   }

   @Override
   public final void onClick(View view) {
      ZwaveSceneIfThenWhen.for_sceneSwipe_AlertDialog$lambda(this.state, this.button1, this.button2, this.button3, this.button4, this.button5, this.button6, view);
   }
}
