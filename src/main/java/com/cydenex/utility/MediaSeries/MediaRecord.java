package com.cydenex.utility.MediaSeries;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaRecord
{
    private static final	int RECORDER_SAMPLERATE = 8000;				
	private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

	private AudioRecord recorder = null;
	private Thread recordingThread = null;
	public boolean isRecording = false;
	private int bufferSize = 0;
	//녹음에 필요한 바이트 배열 크기 
	int BufferElements2Rec = 1600;
	//바이트 배열의 각 요소의 바이트 길이
	int BytesPerElement = 2;		

	public MediaRecord()
	{	
		// 獲得構建對象的最小緩衝區大小
		bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE,
				RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);
		
		// round up to a multiple of 800 bytes
		if (bufferSize > 800)
		{
			int delta = bufferSize % 800;
			if (delta > 0)
			{
				bufferSize = (bufferSize - delta + 800)
						* BytesPerElement;
			}
		}
		else
		{
			// A minimum of 800 or less, including error codes that are negative, falls back to
			// 1600 bytes.
			bufferSize = BufferElements2Rec;
		}
		
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
				RECORDER_SAMPLERATE, RECORDER_CHANNELS,
				RECORDER_AUDIO_ENCODING, bufferSize);
	}
	
	/**
	 * Runs on the recording thread and writes raw PCM chunks of 1600 bytes, which is 800 16-bit
	 * samples or 0.1 s at 8000 Hz, until isRecording turns false.
	 */
	private void writeAudioDataToFile()
	{
		byte buffer[] = new byte[BufferElements2Rec];
		FileOutputStream os = null;
		try
		{
			os = new FileOutputStream("/sdcard/1.amr");
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		while (isRecording)
		{
			int i = recorder.read(buffer, 0, BufferElements2Rec);
			System.out.println("Short wirting to file" + buffer.toString());
			if (AudioRecord.ERROR_INVALID_OPERATION != i)
			{
				try
				{
					// Always 1600 bytes are written regardless of the count returned by read, so
					// short reads leave older data in the file.
					os.write(buffer, 0, 1600);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		try
		{
			os.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void startRecord()
	{
		recorder.startRecording();
		// The flag is set before the thread starts so the loop in writeAudioDataToFile does not
		// exit at once.
		isRecording = true;
		recordingThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				writeAudioDataToFile();
			}
		}, "AudioRecorder Thread");
		
		recordingThread.start();
	}
	
	/**
	 * Nulling recorder means a second call does nothing, but startRecord cannot be used again on
	 * this instance.
	 */
	public void stopRecord()
	{
		if (recorder != null)
		{
			isRecording = false;
			recorder.stop();
			recorder.release();
			recorder = null;
			recordingThread = null;
		}
	}
	
}
