package com.cydenex.utility.MediaSeries;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MediaPlay
{
	private String TAG = "MediaPlay";
	
	private int minBufferSize;
	private AudioTrack audioPlayer;
	private boolean isPlaying = false;

	public MediaPlay()
	{
		initAudioPlayer();
	}

	private void initAudioPlayer()
	{
		Log.d(TAG, "initAudioPlayer: ");
		int sampleRateInHz = 8000;

		// 獲得構建對象的最小緩衝區大小
		minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

		// The track buffer is four times the reported minimum so writes of a whole file can queue
		// ahead of playback; 8000 Hz mono 16-bit PCM must match what MediaRecord writes.
		audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC,
				sampleRateInHz, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 4,
				AudioTrack.MODE_STREAM);

		
	}
	
	private Callback mCallback;
	public interface Callback
	{
	    void onStart();
	}
	
	public void setCallback(Callback callback)
	{
		mCallback = callback;
	}
	
	public void notifyCallback()
	{
		if(mCallback == null)
		{
	        return ;
	    }
		mCallback.onStart();
	}

	public void startPlay() throws IOException
	{
		Log.d(TAG, "startPlay: ");
		isPlaying = true;
	    String file = "/sdcard/1.amr";	
	    File f = new File(file);
	    // The buffer holds the whole file, so its size is the file length taken when playback
	    // starts.
	    byte[] buff = new byte[(int) f.length()];
	    Log.d(TAG, "startPlay: buffsize = " + buff.length);
	    FileInputStream f_in = new FileInputStream(f);
	    BufferedInputStream b_in = new BufferedInputStream(f_in, 8000);
	    DataInputStream dis = new DataInputStream(b_in);
	    int count = 0;
	    audioPlayer.play();
	    Log.d(TAG, "startPlay: playing");
	    // The outer loop runs at most once in practice, because the inner loop drains the stream
	    // before the check repeats.
	    while(isPlaying && dis.available() > 0)
	    {
	    	count =0;
	    	while((dis.available() >0))
		    {
		    	buff[count] = dis.readByte();
		    	count ++;
		    }
	    	notifyCallback();	
	    	// The full buffer is written even when fewer bytes were read, so the tail may hold
	    	// stale bytes.
	    	audioPlayer.write(buff, 0, buff.length);
	    	
	    }
	    audioPlayer.stop();
	    dis.close();
	    Log.d(TAG, "startPlay: end");
	}

	/**
	 * Clearing isPlaying lets the read loop in startPlay exit after its current pass; stopping the
	 * track here may happen while that thread is still writing.
	 */
	public void stopPlay() throws IOException
	{
	    isPlaying = false;	 
	    audioPlayer.stop();   
	}
	
}
