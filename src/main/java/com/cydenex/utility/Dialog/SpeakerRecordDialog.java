/*
 * Records a short clip to a fixed file path while the mic button is held, plays it back on
 * request, and on confirmation uploads it to the camera held in cd. The upload has two phases.
 * First an OhterSettingSpeakerFileName task sends the size and returns a handle, which is stored
 * in fd. Then msgHandler loops, each round running OhterSettingSpeakerSendData with the next
 * packet from getSendData, until the terminator packet has gone out. The fields pcmData, fd,
 * offsetNum and finalDataFlag are the shared state of that loop. The recording file is deleted on
 * exit, on cancel and after a finished upload.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.UlawEncoderInputStream;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraTask.OhterSettingSpeakerFileName;
import com.cydenex.utility.CameraTask.OhterSettingSpeakerSendData;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.utility.MediaSeries.MediaPlay;
import com.cydenex.utility.MediaSeries.MediaRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The class is its own touch listener for the record button. create() must run before show() or
 * any button callback, because it builds alertDialog and finds every view.
 */
public class SpeakerRecordDialog implements View.OnTouchListener {
    Context        mContext;
    AlertCustomDialog alertDialog;
    CameraData     cd;

    ImageView      recordingBtn;
    ImageView      exitBtn;
    Button         playBtn;
    Button         okBtn;
    TextView       countDownText;
    TextView       playTimerTxt;
    MediaRecord    iMediaRecord;
    MediaPlay      iMediaPlay;
    private
    CountDownTimer RecordCountDowntimer = null;
    private          CountDownTimer playTimer;

    private ProgressDialogWithTitle progressDialog;

    /**
     * Holds the whole recording file, read just before upload; getSendData slices it by
     * ULAW_LENGTH.
     */
    private byte[] pcmData;

    /**
     * Handle taken from the file-name reply; it is written as the first four bytes of every upload
     * packet.
     */
    int fd;
    /**
     * Index of the next slice to send; its byte position in pcmData is offsetNum * ULAW_LENGTH.
     */
    int offsetNum = 0;
    private boolean isPlaying = false;
    /**
     * Raw bytes per slice; each slice is encoded into a buffer of half that size, so a full packet
     * carries 800 data bytes.
     */
    private int     ULAW_LENGTH = 1600;
    /**
     * 0 for a full slice, 1 for the last partial slice, 2 once only the terminator is left; the
     * send callback stops looping on 2.
     */
    int finalDataFlag = 0;
    public SpeakerRecordDialog(Context context, CameraData iCameraData) {
        this.mContext = context;
        this.cd = iCameraData;
    }

    public AlertCustomDialog create() {
        LayoutInflater inflater   = LayoutInflater.from(mContext);
        View           customView = inflater.inflate(R.layout.record_dialog_view, null);
        setRecordingBtn(customView);
        setExitBtn(customView);
        setPlayBtn(customView);
        setOkBtn(customView);
        setCountDownText(customView);

        playTimerTxt = (TextView) customView.findViewById(R.id.play_timer);

        // The overridden cancel listener both dismisses the dialog and deletes the recording, as
        // the exit button does.
        alertDialog = new AlertCustomDialog(mContext)
                .setView(customView)
                .setCancelable(false)
                .overrideCustomCancelListener(dialogInterface -> {
                    dialogInterface.dismiss();
                    // Delete rocord file
                    delectRocordFile();
                })
                .create();

        return alertDialog;
    }

    private void setRecordingBtn(View v) {
        recordingBtn = v.findViewById(R.id.main_button);
        recordingBtn.setOnTouchListener(this);
    }

    public void show() {
        if(alertDialog != null)
            alertDialog.show();
    }

    public void setExitBtn(View customView) {
        exitBtn = customView.findViewById(R.id.exit_btn);
        exitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Delete rocord file
                delectRocordFile();
            }
        });
    }

    public void setPlayBtn(View customView) {
        playBtn = customView.findViewById(R.id.del_record);
        playBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Playback and upload both read this fixed path; with no file there, only an error
                // dialog appears.
                if (!new File("/sdcard/1.amr").exists()) {
                    new AlertCustomDialog(mContext)
                            .setTitle(R.string.admin_failed)
                            .setMessage(R.string.alarm_no_data)
                            .setCancelable(false)
                            .setCancelButtonGone()
                            .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                            })
                            .create()
                            .show();
                }
                else  {
                    // One button toggles: when idle it starts playback, and while playing it stops
                    // it.
                    if (!isPlaying) {
                        isPlaying = true;
                        iMediaPlay = new MediaPlay();
                        if(playTimer != null)
                            playTimer.cancel();

                        // onStart reads the playTimer field when it is called, and the thread that
                        // triggers it starts only after the new timer is assigned below, so it
                        // starts that timer and not the one cancelled above.
                        iMediaPlay.setCallback(new MediaPlay.Callback() {
                            @Override
                            public void onStart() {
                                playTimer.start();
                            }
                        });

                        // Counts elapsed seconds upward: tickCount 3 shows " | 00:03" and
                        // tickCount 10 shows " | 00:10", with the red span from a fixed index to
                        // the end.
                        playTimer = new CountDownTimer(11000, 1000) {
                            int tickCount = 0;
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if(isPlaying ) {
                                    tickCount++;
                                    playTimerTxt.setVisibility(View.VISIBLE);

                                    String txtStr;
                                    if( tickCount < 10)
                                        txtStr = mContext.getResources().getString(R.string.alarm_playing) + " | 00:0" + tickCount;
                                    else
                                        txtStr = mContext.getResources().getString(R.string.alarm_playing) + " | 00:" + tickCount;

                                    SpannableString spannableString = new SpannableString(txtStr);
                                    // The red span starts at character 5 for a Japan locale and at
                                    // character 10 otherwise, and runs to the end of the text.
                                    if (mContext.getResources().getConfiguration().locale.getCountry().equals("JP")){
                                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    }else {
                                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 10, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    }

                                    playTimerTxt.setText(spannableString);
                                    playBtn.setText( mContext.getResources().getString(R.string.pause));
                                }else{
                                    // Once playback ends isPlaying is false, so any remaining
                                    // ticks hide the timer and restore the play label.
                                    playTimerTxt.setVisibility(View.INVISIBLE);
                                    playBtn.setText( mContext.getResources().getString(R.string.convert_play));
                                }
                            }

                            @Override
                            public void onFinish() {
                                playTimerTxt.setVisibility(View.INVISIBLE);
                                playBtn.setText(mContext.getResources().getString(R.string.convert_play));
                            }
                        };

                        // Playback runs off the UI thread; isPlaying is cleared when startPlay
                        // returns, whether it ends normally or by IOException.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    iMediaPlay.startPlay();
                                } catch (IOException e) {

                                }
                                isPlaying = false;
                            }
                        }).start();
                    } else {
                        try {
                            // Clearing the flag before stopping lets the timer ticks switch the
                            // label back even if stopPlay throws.
                            isPlaying = false;
                            iMediaPlay.stopPlay();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public void setOkBtn(View customView) {
        okBtn = customView.findViewById(R.id.ok_record);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File myFile = new File("/sdcard/1.amr");
                    FileInputStream fis = new FileInputStream(myFile);
                    // Create a byte array the size of the file
                    byte[] arr = new byte[(int) myFile.length()];
                    try {
                        fis.read(arr, 0, arr.length);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.i("RecordDebug", "arr.length : " + arr.length);
                    // Files over 164000 bytes are not uploaded, and no message is shown for them.
                    if (arr.length <= 164000) { // max file size in bytes
                        // Phase one: announce the size; the reply carries the handle used by every
                        // data packet.
                        OhterSettingSpeakerFileName updateParseTask = new OhterSettingSpeakerFileName(cd, new OhterSettingSpeakerFileName.Callback() {
                            @Override
                            public void onPreExecute() {
                            }

                            @Override
                            public void onPostExecute(byte[] bytesIn) {
                                // A responseCode of 0 means success; otherwise the message shown
                                // depends on whether a fail code was parsed.
                                CameraFailReasonParseData failReasonParseData = new CameraFailReasonParseData(bytesIn);
                                if (failReasonParseData.responseCode == 0) {
                                    GSScMessage   gss     = new GSScMessage(bytesIn);

                                    // Looks inside type-249 TLVs for nested version-two TLVs and
                                    // takes the first type-120 entry with data as fd, read as a
                                    // big-endian int; if none is found, fd keeps its previous
                                    // value.
                                    for (TLV tlv : gss.getTlvs()) {
                                        switch (tlv.getType()) {
                                            case 249:
                                                TLVArray tlvArr = new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO);
                                                tlvLoop:
                                                for (TLV t : tlvArr) {
                                                    switch (t.getType()) {
                                                        case 120:
                                                            ByteBuffer byteBuf = ByteBuffer.wrap(t.getBuffer());
                                                            if (byteBuf.hasRemaining()) {
                                                                fd = byteBuf.getInt();
                                                                break tlvLoop;
                                                            }
                                                            break;
                                                    }
                                                }
                                                break;
                                        }
                                    }
                                    Log.e("SpeakerSend", "FD = " + fd);
                                    // Order matters: initProgress creates the progress dialog that
                                    // initTotalFileData and setProgress use, and pcmData must be
                                    // loaded before message 0 makes getSendData slice it.
                                    initProgress();
                                    initTotalFileData();
                                    msgHandler.sendEmptyMessage(0);
                                } else {
                                    if(failReasonParseData.hasFailCode)
                                        new AlertCustomDialog(mContext)
                                                .setTitle(R.string.error)
                                                .setMessage(FailCodeConverter.toString(mContext.getResources(), failReasonParseData.failReason))
                                                .setPositiveButton(R.string.ok,null)
                                                .setCancelButtonGone()
                                                .create()
                                                .show();
                                    else
                                        new AlertCustomDialog(mContext)
                                                .setTitle(R.string.error)
                                                .setMessage(R.string.settings_updated_failed)
                                                .setPositiveButton(R.string.ok,null)
                                                .setCancelButtonGone()
                                                .create()
                                                .show();
                                }
                            }
                        });
                        Log.i("RecordDebug","update custom alarm: arr.length = " + arr.length);
                        // Announces half the file length, which equals the encoded total when
                        // slice lengths are even; a 4000-byte file announces 2000.
                        updateParseTask.setSizeData(arr.length / 2);
                        updateParseTask.execute();
                    }
                } catch (FileNotFoundException exception) {
                    // A missing recording file ends up here and shows the no-data dialog instead
                    // of uploading.
                    exception.printStackTrace();
                    new AlertCustomDialog(mContext)
                            .setTitle(R.string.admin_failed)
                            .setMessage(R.string.alarm_no_data)
                            .setCancelable(false)
                            .setCancelButtonGone()
                            .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                            })
                            .create()
                            .show();
                }
            }
        });
    }

    /**
     * Replaces the record dialog with a progress dialog for the rest of the upload.
     */
    private void initProgress() {
        progressDialog = new ProgressDialogWithTitle(mContext);
        alertDialog.dismiss();
        progressDialog.createDialog().show();
    }

    /**
     * Loads the whole file into pcmData; progress is reported in percent, hence a maximum of 100.
     */
    private void initTotalFileData() {
        try {
            File myFile = new File("/sdcard/1.amr");
            FileInputStream fis = new FileInputStream(myFile);
            pcmData = new byte[(int) myFile.length()];
            fis.read(pcmData, 0, pcmData.length);
            progressDialog.setMax(100);
        } catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Drives the upload loop on the thread that created it: message 0 sends one packet and its
     * callback posts 0 again, or posts 1 after the terminator; message 1 deletes the file and
     * closes the progress dialog.
     */
    private Handler msgHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: { // prepare to send data
                    // getSendData runs here, before execute, so finalDataFlag already describes
                    // this packet when onPostExecute reads it.
                    OhterSettingSpeakerSendData sendParse = new OhterSettingSpeakerSendData(cd, getSendData(), new OhterSettingSpeakerSendData.Callback() {
                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onPostExecute(byte[] bytesIn) {
                            if(finalDataFlag != 2) {
                                ++offsetNum;
                                msgHandler.sendEmptyMessage(0);
                            } else {
                                // Resetting offsetNum lets a later upload start again from the
                                // first slice.
                                offsetNum = 0;
                                msgHandler.sendEmptyMessage(1);
                            }
                        }
                    });
                    sendParse.execute();
                    break;
                }
                case 1: {
                    delectRocordFile();
                    progressDialog.setProgress(100);
                    progressDialog.dismiss();
                    break;
                }
            }
        }
    };

    /**
     * Picks the slice at offsetNum. For a 4000-byte file, offsets 0 and 1 give full 1600-byte
     * slices (flag 0), offset 2 has 800 left (flag 1, bytes 3200 to 4000), and offset 3 has -800
     * left, so flag 2 returns the terminator.
     */
    private byte[] getSendData() {
        setProgress();
        int currentDataLen;
        int indexOfEnd;
        if(pcmData.length - offsetNum * ULAW_LENGTH <= ULAW_LENGTH && pcmData.length - offsetNum * ULAW_LENGTH > 0) {
            finalDataFlag = 1;
            currentDataLen = pcmData.length - offsetNum * ULAW_LENGTH;
            indexOfEnd = offsetNum * ULAW_LENGTH + currentDataLen;
        } else if(pcmData.length - offsetNum * ULAW_LENGTH <= 0) {
            finalDataFlag = 2;
            return getFinalByteArray();
        } else {
            finalDataFlag = 0;
            currentDataLen = ULAW_LENGTH;
            indexOfEnd = offsetNum * ULAW_LENGTH + ULAW_LENGTH;
        }

        Log.e("SpeakerSend", "indexOfEnd = " + indexOfEnd + ", currentDataLen = " + currentDataLen);
        // The output buffer is half the slice length, and combineSendData reports that length.
        byte[] uLawData = new byte[currentDataLen / 2];
        byte[] cutData = Arrays.copyOfRange(pcmData, offsetNum * ULAW_LENGTH, indexOfEnd);
        UlawEncoderInputStream.encode(cutData, 0, uLawData, 0, cutData.length, 41000);
        return combineSendData(uLawData);
    }

    /**
     * Reports the share already sent before this slice: at offsetNum 2 of a 4000-byte file, 3200 /
     * 4000 gives 80 percent.
     */
    private void setProgress() {
        int indexOfEnd = offsetNum * ULAW_LENGTH;
        int progressRate = (int)(((double)indexOfEnd / pcmData.length) * 100);
        progressDialog.setProgress(progressRate);
    }

    /**
     * Builds a 12-byte big-endian header (fd, encoded offset, encoded length) followed by the
     * encoded bytes.
     */
    private byte[] combineSendData(byte[] uLawData) {
        Log.e("SpeakerSend", "uLawData.length = " + uLawData.length);
        int totalDataLen;
        byte[] sendByte;
        int lenData = uLawData.length;
        if(finalDataFlag <= 1){
            byte[] byFd = com.google.common.primitives.Ints.toByteArray(fd);
            // The offset counts encoded bytes: each full slice yields 800, so slice 2 starts at
            // 1600.
            byte[] byOffset = com.google.common.primitives.Ints.toByteArray(offsetNum * 800);
            byte[] byLenData = com.google.common.primitives.Ints.toByteArray(lenData);
            totalDataLen = byFd.length + byOffset.length + byLenData.length + lenData;
            sendByte = new byte[totalDataLen];
            // Bytes 0-3 hold fd, 4-7 the offset, 8-11 the length, and data starts at index 12; an
            // 800-byte chunk makes an 812-byte packet.
            for (int i = 0; i < sendByte.length; i++) {
                if(i < 4) {
                    sendByte[i] = byFd[i];
                } else if(i>=4 && i< 8) {
                    sendByte[i] = byOffset[i - 4];
                } else if(i>=8 && i< 12) {
                    sendByte[i] = byLenData[i - 8];
                } else {
                    sendByte[i] = uLawData[i - 12];
                }
                Log.e("SpeakerSend", "send data  = " + i + " " + String.format("0x%02x", sendByte[i]));
            }
            Log.e("SpeakerSend", "totalDataLen" + totalDataLen);
        } else {
            byte[] byFd = com.google.common.primitives.Ints.toByteArray(fd);
            sendByte = new byte[12];
            for (int i = 0; i < sendByte.length; i++) {
                if(i < 4) {
                    sendByte[i] = byFd[i];
                } else {
                    sendByte[i] = (byte) 0xff;
                }
                Log.e("SpeakerSend", "send data  = " + String.format("0x%x", sendByte[i]));
            }
        }

        return sendByte;
    }

    /**
     * Terminator packet: fd followed by eight 0xff bytes and no payload, sent once every slice is
     * out.
     */
    private byte[] getFinalByteArray() {
        byte[] byFd = com.google.common.primitives.Ints.toByteArray(fd);
        byte[] sendByte = new byte[12];
        for (int i = 0; i < sendByte.length; i++) {
            if(i < 4) {
                sendByte[i] = byFd[i];
            } else {
                sendByte[i] = (byte) 0xff;
            }
            Log.e("SpeakerSend", "send data  = " + String.format("0x%x", sendByte[i]));
        }
        return sendByte;
    }

    public void setCountDownText(View customView) {
        countDownText = customView.findViewById(R.id.countdown_txt);
    }

    /**
     * Press-and-hold recording: ACTION_DOWN starts recording under a 10-second limit, and
     * ACTION_UP stops it early.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            recordingBtn.setPressed(true);
            iMediaRecord = new MediaRecord();
            iMediaRecord.startRecord();
            recordingBtn.setBackground(mContext.getResources().getDrawable(R.drawable.recording_mic_push_icon));
            countDownText.setVisibility(View.VISIBLE);

            // record time max 10 sec
            RecordCountDowntimer = new CountDownTimer(10000, 1000) {
                // Shows the remaining whole seconds, with the last five characters (the time) in
                // red; at 7400 ms left it reads "00:07".
                public void onTick(long millisUntilFinished) {
                    String txtStr = mContext.getResources().getString(R.string.alarm_recording) + " | 00:0" + String.valueOf(millisUntilFinished / 1000);
                    SpannableString spannableString = new SpannableString(txtStr);
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), spannableString.length()-5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    countDownText.setText(spannableString);
                }

                // When the limit runs out, recording is stopped here if the finger is still down.
                public void onFinish() {
                    if(iMediaRecord.isRecording == true ) {
                        iMediaRecord.stopRecord();
                    }

                    String txtStr = mContext.getResources().getString(R.string.alarm_recording) + " | 00:00";
                    SpannableString spannableString = new SpannableString(txtStr);
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), spannableString.length()-5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    countDownText.setText(spannableString);

                    recordingBtn.setPressed(false);
                    recordingBtn.setBackground(mContext.getResources().getDrawable(R.drawable.recording_mic_icon));
                }
            }.start();
        }


        if (event.getAction() == MotionEvent.ACTION_UP) {

            // Cancelling keeps onFinish from running after an early release; stopRecord is skipped
            // if the timer has already stopped it.
            if(RecordCountDowntimer != null )
                RecordCountDowntimer.cancel();

            recordingBtn.setPressed(false);
            if( iMediaRecord.isRecording == true )
                iMediaRecord.stopRecord();

            recordingBtn.setBackground(mContext.getResources().getDrawable(R.drawable.recording_mic_icon));
            countDownText.setVisibility(View.INVISIBLE);
            // Play and OK are recolored once a recording has been made.
            playBtn.setTextColor(mContext.getResources().getColor(R.color.mcamview_blue));
            okBtn.setTextColor(mContext.getResources().getColor(R.color.mcamview_blue));
        }

        // Returning true consumes the gesture, so this view keeps receiving the later events of
        // it, including ACTION_UP.
        return true;
    }

    //--- Delete rocord file
    private void delectRocordFile() {
        // Called on exit, on cancel and after a finished upload; a missing file is simply skipped.
        File file = new File("/sdcard/1.amr");
        if ( file.exists() ){
            file.delete();
        }
    }
}
