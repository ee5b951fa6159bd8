/*
 * Shows a dialog for picking a channel and a short or long mode, then hands the choice to a
 * caller's Handler and waits for a learning result. Up and down buttons step the number in
 * selectChannel between 1 and the bound set by setCount, and the two mode buttons swap backgrounds
 * and set sendStatus to 0 or 1. Apply posts a Message whose Bundle holds sendChannel and
 * sendStatus, closes this dialog and opens a non-cancelable spinning wait dialog kept in a static
 * field. A 16-second timer, also static, replaces the wait dialog with a failure message if it is
 * still showing when the timer ends.
 */
package com.cydenex.utility;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.mCamView2.R;

public class AvLearnPanel extends Dialog implements View.OnClickListener{
    private Handler mHandler;
    private AvLearnPanel avLearnPanelDialog=null;
    TextView selectChannel;
        Button av_tlow,av_thigh,air_del_btn,btn_short,btn_long, air_apply;
        /**
         * 1 after btn_long or construction, 0 after btn_short; sent as-is in the Bundle.
         */
        int sendStatus;
        /**
         * showMultiCount stays 0 until setCount is called, and with 0 the up button never raises
         * the channel.
         */
        int showMultiCount,sendChannel;
    /**
     * Shared by all instances and replaced on each apply; the timer's onFinish reads this field
     * when it fires, not the dialog created next to it.
     */
    public static AlertDialog alertDialog;
    public static CountDownTimer avTimeOut;
        public AvLearnPanel(Context context, int theme)
        {
            super(context, theme);
            setContentView(R.layout.av_dialog);
            avLearnPanelDialog=this;
            settingLayout();
            sendStatus=1;
        }

    /**
     * Returns this for chaining; it must be called before apply is pressed, because onClick sends
     * to mHandler directly.
     */
    public AvLearnPanel setHandler(Handler tmp){
        this.mHandler = tmp;
        return this;
    }

        /**
         * Depends on setContentView having run first in the constructor, since findViewById
         * searches the inflated layout.
         */
        private void settingLayout() {

            air_del_btn=(Button) findViewById(R.id.air_del_btn);
            btn_short=(Button) findViewById(R.id.btn_short);
            btn_long=(Button) findViewById(R.id.btn_long);
            air_apply=(Button) findViewById(R.id.air_apply);
            av_thigh=(Button) findViewById(R.id.av_thigh);
            av_tlow=(Button) findViewById(R.id.av_tlow);
            selectChannel=(TextView) findViewById(R.id.selectChannel);
            setListener();

        }

        public void setCount(int showCount)
        {
            showMultiCount=showCount;
        }

        public void setListener(){
            air_del_btn.setOnClickListener(this);
            btn_short.setOnClickListener(this);
            btn_long.setOnClickListener(this);
            air_apply.setOnClickListener(this);
            av_thigh.setOnClickListener(this);
            av_tlow.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            Message msg;
            Bundle bd;
            switch (v.getId()){
                case R.id.air_del_btn:
                    avLearnPanelDialog.dismiss();
                    break;
                case R.id.btn_long:
                    btn_long.setBackgroundResource(R.drawable.airc_s_btn);
                    btn_short.setBackgroundResource(R.drawable.airc_n_btn);
                    sendStatus=1;
                    break;
                case R.id.btn_short:
                    btn_short.setBackgroundResource(R.drawable.airc_s_btn);
                    btn_long.setBackgroundResource(R.drawable.airc_n_btn);
                    sendStatus=0;
                    break;
                case R.id.av_thigh:
                    // The label text is the only store of the current channel and must parse as an
                    // integer; with showMultiCount 4, "3" becomes "4" and "4" stays.
                    if(Integer.valueOf(selectChannel.getText().toString())<showMultiCount){
                        selectChannel.setText(String.valueOf(Integer.valueOf(selectChannel.getText().toString())+1));
                    }
                    break;
                case R.id.av_tlow:
                    // Lower bound is 1, so "1" stays and "2" becomes "1".
                    if(Integer.valueOf(selectChannel.getText().toString())>1) {
                        selectChannel.setText(String.valueOf(Integer.valueOf(selectChannel.getText().toString()) - 1));
                    }
                    break;
                case R.id.air_apply:
                    sendChannel=Integer.valueOf(selectChannel.getText().toString());
                    bd=new Bundle();
                    bd.putInt("sendChannel",sendChannel);
                    bd.putInt("sendStatus", sendStatus);
                    // The Message carries no what code; the receiver reads the two ints from its
                    // Bundle.
                    msg=new Message();
                    msg.setData(bd);
                    mHandler.sendMessage(msg);
                    avLearnPanelDialog.dismiss();



                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    final View avWaitDialog = getLayoutInflater().inflate(R.layout.av_learn_wait_dialog, null);

                    ImageView imageView =  avWaitDialog.findViewById(R.id.imageView);
                    imageView.setVisibility(View.VISIBLE);

                    ObjectAnimator animY = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
                    animY.setRepeatCount(ValueAnimator.INFINITE);
                    animY.setRepeatMode(ValueAnimator.RESTART);
                    animY.setInterpolator(new LinearInterpolator());
                    animY.setDuration(900);
                    animY.start();

                    builder.setView(avWaitDialog);

                    alertDialog= builder.create();
                    // Non-cancelable, so the back key cannot close it; only the timer or other
                    // code holding alertDialog can dismiss it.
                    alertDialog.setCancelable(false);
                    alertDialog.show();




                    // show a failure message if learning has not finished within 16 seconds
                    avTimeOut = new CountDownTimer(16000, 1000) {

                        // Fires about every second and only logs the seconds left, such as 15 on
                        // the first tick.
                        public void onTick(long millisUntilFinished) {

                            Log.e("AvLearnPanel", "time out = " + millisUntilFinished / 1000);

                        }

                        public void onFinish() {
                            // If the wait dialog was already dismissed before 16000 ms passed, no
                            // failure message is shown.
                            if (alertDialog.isShowing()) {
                                new MsgDialog(getContext(), R.string.null_string,R.string.learn_fail).Show();
                                alertDialog.dismiss();
                                Log.e("AvLearnPanel", "time out");
                            }
                        }
                    }.start();
            }

        }
    }
