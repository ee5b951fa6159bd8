/*
 * Builds loading dialogs through static factories. Each factory inflates one of several layouts
 * and positions the window, and in most variants it animates the loading image: the image spins
 * once per second without end and fades in after a delay. Every factory stores the new dialog in
 * the static customProgressDialog field. Most instance helpers look up their views on that field,
 * so they act on the most recently created dialog and not necessarily on the receiver. onStart and
 * onStop start and cancel the animator kept in mRotateAnim as the dialog is shown and hidden.
 */
package com.cydenex.utility;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.mCamView2.R;

public class CustomProgressDialog extends Dialog {
	/**
	 * Shared by all instances and overwritten by every factory call; the message and image helpers
	 * below read their views from it.
	 */
	public static  CustomProgressDialog customProgressDialog = null;
	private Context mContext = null;
	/**
	 * Restarted in onStart and cancelled in onStop. Factories set it to the rotation alone or to a
	 * set holding rotation and fade; the loading-only factories leave it null.
	 */
	private Animator mRotateAnim = null;
	/**
	 * Static, so it holds the image from whichever factory or helper last assigned it. Factories
	 * that use a local variable leave it pointing at an earlier dialog's view, or null.
	 */
	static ImageView imageView ;
	public CustomProgressDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context){
		// Both animators go into one set so that mRotateAnim covers rotation and fade together.
		// The set starts here, before the dialog is shown, so onStart finds it already started and
		// skips it.
		AnimatorSet animatorSet = new AnimatorSet();
		customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.customprogressdialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Back presses do not dismiss dialogs from this factory; the other factories keep the
		// Dialog default.
		customProgressDialog.setCancelable(false);
		customProgressDialog.findViewById(R.id.id_tv_loadingmsg).setSelected(true);
		imageView =  (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
		// Starts transparent. With a 500 ms delay and a 1000 ms fade, the image is fully opaque
		// 1.5 s after start, and rotation begins at the same 0.5 s mark.
		imageView.setAlpha(0f);
		//rotate
		ObjectAnimator anim = ObjectAnimator.ofFloat(imageView, "rotation", 0 ,360);
		anim.setRepeatCount(ObjectAnimator.INFINITE);
		anim.setRepeatMode(ObjectAnimator.RESTART);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(1000);
		anim.setStartDelay(500);
		//fade in out
		ObjectAnimator animFadeInOut = ObjectAnimator.ofFloat(imageView, "alpha", 0 , 1);
		animFadeInOut.setInterpolator(new LinearInterpolator());
		animFadeInOut.setDuration(1000);
		animFadeInOut.setStartDelay(500);


		animatorSet.playTogether(anim ,animFadeInOut);
		animatorSet.start();
		customProgressDialog.mRotateAnim = animatorSet;
		
		
		return customProgressDialog;
	}
	/**
	 * Same rotation and fade as the one-argument factory, but the dialog stays cancelable and the
	 * two animators are started separately.
	 */
	public static CustomProgressDialog createDialog(Context context, boolean isCanceled){
		customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.customprogressdialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		imageView =  (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);

		imageView.setAlpha(0f);
		//rotate
		ObjectAnimator anim = ObjectAnimator.ofFloat(imageView, "rotation", 0 ,360);
		// Only the rotation is kept, so a later onStart restarts the rotation alone; the fade
		// below runs just once, from this call.
		customProgressDialog.mRotateAnim = anim;
		anim.setRepeatCount(ObjectAnimator.INFINITE);
		anim.setRepeatMode(ObjectAnimator.RESTART);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(1000);
		anim.setStartDelay(500);
		//fade in out
		ObjectAnimator animFadeInOut = ObjectAnimator.ofFloat(imageView, "alpha", 0 , 1);
		animFadeInOut.setInterpolator(new LinearInterpolator());
		animFadeInOut.setDuration(1000);
		animFadeInOut.setStartDelay(500);




		animFadeInOut.start();
		anim.start();
		return customProgressDialog;
	}
	public static CustomProgressDialog createDialog(Context context, String isCanceled){
		customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.customprogressdialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Local variable, so this variant does not update the static imageView, and showImageView
		// keeps checking the previous value.
		ImageView imageView =  (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);

		imageView.setAlpha(0f);
		//rotate
		ObjectAnimator anim = ObjectAnimator.ofFloat(imageView, "rotation", 0 ,360);
		customProgressDialog.mRotateAnim = anim;
		anim.setRepeatCount(ObjectAnimator.INFINITE);
		anim.setRepeatMode(ObjectAnimator.RESTART);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(1000);
		anim.setStartDelay(500);
		//fade in out
		ObjectAnimator animFadeInOut = ObjectAnimator.ofFloat(imageView, "alpha", 0 , 1);
		animFadeInOut.setInterpolator(new LinearInterpolator());
		animFadeInOut.setDuration(1000);
		animFadeInOut.setStartDelay(500);




		animFadeInOut.start();
		anim.start();
		return customProgressDialog;
	}
	public static CustomProgressDialog createDialog(Context context,String mesage1,String mesage2){
		// Uses a different style, a different layout and a frame animation in place of animators,
		// so mRotateAnim stays null and onStart and onStop leave the animation alone.
		customProgressDialog = new CustomProgressDialog(context, R.style.AddDeviceDialog);
		customProgressDialog.setContentView(R.layout.customprogressdialog2);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		 ImageView imageView =  (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
		 // The image's background in this layout must be an AnimationDrawable, or this cast throws
		 // ClassCastException.
		 AnimationDrawable animationDrawable=(AnimationDrawable) imageView.getBackground();
		
		if(!animationDrawable.isRunning()) {
			animationDrawable.start();
		}
		 TextView tv_loadingmsg = (TextView) customProgressDialog.findViewById(R.id.id_tv_loadingmsg);
		 tv_loadingmsg.setTextColor(Color.BLACK);
		 tv_loadingmsg.setGravity(Gravity.CENTER_HORIZONTAL);
		 
		return customProgressDialog;
	}
	
	public static CustomProgressDialog createDialog(Context context,int gravity){
		customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.customprogressdialog);
		// The window sits at the top and is pushed down by a vertical margin of 0.2, a fraction of
		// the container height.
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.TOP;
		customProgressDialog.getWindow().getAttributes().verticalMargin = 0.2f;
		ImageView imageView =  (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
		imageView.setAlpha(0f);
		//rotate
		ObjectAnimator anim = ObjectAnimator.ofFloat(imageView, "rotation", 0 ,360);
		anim.setRepeatCount(ObjectAnimator.INFINITE);
		anim.setRepeatMode(ObjectAnimator.RESTART);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(1000);
		anim.setStartDelay(500);
		//fade in out
		ObjectAnimator animFadeInOut = ObjectAnimator.ofFloat(imageView, "alpha", 0 , 1);
		animFadeInOut.setInterpolator(new LinearInterpolator());
		animFadeInOut.setDuration(1000);
		// The fade waits 1000 ms against the rotation's 500 ms, so the image turns for half a
		// second while still transparent and is fully visible 2 s after start.
		animFadeInOut.setStartDelay(1000);
		customProgressDialog.mRotateAnim = anim;
		
		animFadeInOut.start();
		anim.start();
		
		  WindowManager.LayoutParams lp = customProgressDialog.getWindow().getAttributes();
		  // No dimming of the content behind this dialog.
		  lp.dimAmount = 0;
		
		return customProgressDialog;
	}
	
	/**
	 * Same animation timing as the top-placed factory, but the window is centered and default
	 * dimming is kept.
	 */
	public static CustomProgressDialog createLiveDialog(Context context){
		customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.customprogressdialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		imageView =  (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
		imageView = (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
		imageView.setAlpha(0f);
		//rotate
		ObjectAnimator anim = ObjectAnimator.ofFloat(imageView, "rotation", 0 ,360);
		customProgressDialog.mRotateAnim = anim;
		anim.setRepeatCount(ObjectAnimator.INFINITE);
		anim.setRepeatMode(ObjectAnimator.RESTART);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(1000);
		anim.setStartDelay(500);
		//fade in out
		ObjectAnimator animFadeInOut = ObjectAnimator.ofFloat(imageView, "alpha", 0 , 1);
		animFadeInOut.setInterpolator(new LinearInterpolator());
		animFadeInOut.setDuration(1000);
		animFadeInOut.setStartDelay(1000);
		
		animFadeInOut.start();
		anim.start();
		
		
		return customProgressDialog;
	}
	
	public static CustomProgressDialog createLoadingDialog(Context context){
		customProgressDialog = new CustomProgressDialog(context,R.style.CustomProgressDialog);
		// No animator is set up here or in the next factory, so onStart and onStop do nothing for
		// these dialogs.
		customProgressDialog.setContentView(R.layout.customprogressloadingdialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return customProgressDialog;
	}
	
	public static CustomProgressDialog transparentBlackDialog(Context context){
		customProgressDialog = new CustomProgressDialog(context,R.style.CustomProgressDialog_abus);
		customProgressDialog.setContentView(R.layout.customprogressloadingdialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return customProgressDialog;	
	}

	@Override
	protected void onStart() {
		super.onStart();
		// isStarted is also true during the start delay, so an animator the factory already began
		// is not restarted from zero.
		if (mRotateAnim != null && !mRotateAnim.isStarted()) {
			mRotateAnim.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mRotateAnim != null) {
			// Cancel leaves angle and alpha at their current values; the next onStart runs from 0
			// again because the animators were built with explicit start values.
			mRotateAnim.cancel();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
         if(customProgressDialog==null){
         }	
	}

	public CustomProgressDialog setTitile(String strTitle) {
		return customProgressDialog;
	}

	public CustomProgressDialog setMessage(String strMessage) {
		// Looked up on the static dialog, so calling this on an older instance changes the newest
		// dialog's text. A missing view is skipped silently.
		TextView tvMsg = (TextView) customProgressDialog.findViewById(R.id.id_tv_loadingmsg);

		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
		return customProgressDialog;
	}
	public String getMessage(){
		TextView tvMsg = (TextView) customProgressDialog.findViewById(R.id.id_tv_loadingmsg);

		if (tvMsg != null) {
			return tvMsg.getText().toString();
		}
		// Returned in place of throwing when the static dialog has no message view.
		return "ERROR";
	}
	public CustomProgressDialog setProgress(int value) {
		TextView tvMsg = (TextView) customProgressDialog.findViewById(R.id.id_tv_loadingmsg);

		if (tvMsg != null) {
			// Shows the number as plain text, e.g. 42 becomes "42", replacing any message.
			tvMsg.setText(value + "");
		}
		return customProgressDialog;
	}

	/**
	 * [显示背景动画]
	 */
	public void showImageView() {
		// Runs only if the static imageView was set. The lookup then switches it to the static
		// dialog's image, and the drawable is set as its background.
		if (imageView != null) {
			imageView =  (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
			imageView.setBackgroundResource(R.drawable.dialog_loading_anim);
		}

	}

	/**
	 * [隐藏加载图标并清空提示文字]
	 * 
	 * @param custom
	 */
	public void hideImageView(CustomProgressDialog custom) {
		// The guard checks the static dialog, but the views come from the argument. A null
		// argument or a missing image view raises NullPointerException, which is caught and
		// printed.
		if (customProgressDialog != null) {
			try {
				imageView =  (ImageView) custom.findViewById(R.id.loadingImageView);
				imageView.setVisibility(View.INVISIBLE);
				TextView tv = (TextView) custom.findViewById(R.id.id_tv_loadingmsg);
				if (tv != null) {
					tv.setText("");
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void forchar() {
		if (imageView != null) {
			// Replaces the whole content view with a fresh layout, so earlier text and the views
			// the animators target are no longer on screen. The window then moves to bottom
			// center.
			customProgressDialog.setContentView(R.layout.customprogressdialog);
			customProgressDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		}
	}

}
