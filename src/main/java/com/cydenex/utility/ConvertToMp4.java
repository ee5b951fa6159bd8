package com.cydenex.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the video of a recording file of the app (its "Recording" table, as LocalConvertMP4 cuts it)
 * into an MP4 file in the phone's storage, in the folder of the app's name and the camera
 * (<app>/<camera id>/<date>_<range>.mp4), showing the progress on the dialog it is given and closing
 * it when done; the media scanner is told of the new file.
 */
public class ConvertToMp4 {
    private static final String TAG = "ConvertToMp4";
    private static final int WIDTH = 1280;
    private static final int HEIGHT = 800;

    private final Context context;
    private final ProgressDialog progressDialog;
    private final File output;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ConvertToMp4(Context context, ProgressDialog progressDialog, String path, String camId, String date, String range) {
        this.context = context;
        this.progressDialog = progressDialog;
        File folder = new File(Environment.getExternalStorageDirectory(), AppUtils.getAppLable(context) + "/" + camId);
        folder.mkdirs();
        output = new File(folder, date + "_" + range.replace(":", "") + ".mp4");
        new Thread(() -> convert(path), TAG).start();
    }

    private void convert(String path) {
        boolean done = false;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor frames = db.rawQuery("SELECT PtsTimeMs, Data, isKeyFrame FROM Recording WHERE IsVideo = 1 ORDER BY ID", null)) {
            int count = frames.getCount();
            MediaMuxer muxer = null;
            int track = -1;
            long firstPts = -1;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int row = 0; frames.moveToNext(); row++) {
                byte[] data = frames.getBlob(1);
                boolean key = frames.getInt(2) == 1;
                if (muxer == null) {
                    // The track starts at the first key frame, which carries the stream's parameter sets.
                    if (!key) continue;
                    muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    track = muxer.addTrack(videoFormat(data));
                    muxer.start();
                    firstPts = frames.getLong(0);
                }
                info.set(0, data.length, (frames.getLong(0) - firstPts) * 1000, key ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                muxer.writeSampleData(track, ByteBuffer.wrap(data), info);
                int progress = (row + 1) * 100 / count;
                handler.post(() -> progressDialog.setProgress(progress));
            }
            if (muxer != null) {
                muxer.stop();
                muxer.release();
                done = true;
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "convert " + path + ": " + e);
        }
        boolean converted = done;
        handler.post(() -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (converted) {
                new MediaScannerNotifier(context, output.getPath(), "video/mp4");
            }
        });
    }

    /** An H.264 format with the SPS (NAL type 7) and PPS (8) found in the key frame as its codec data. */
    private static MediaFormat videoFormat(byte[] keyFrame) {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, WIDTH, HEIGHT);
        int start = nextStartCode(keyFrame, 0);
        while (start >= 0) {
            int next = nextStartCode(keyFrame, start + 4);
            int end = next < 0 ? keyFrame.length : next;
            int type = keyFrame[start + 4] & 0x1F;
            if (type == 7 || type == 8) {
                format.setByteBuffer(type == 7 ? "csd-0" : "csd-1", ByteBuffer.wrap(keyFrame, start, end - start).slice());
            }
            start = next;
        }
        return format;
    }

    /** The index of the next 00 00 00 01 start code from the given index on, or -1. */
    private static int nextStartCode(byte[] data, int from) {
        for (int i = from; i + 4 < data.length; i++) {
            if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 0 && data[i + 3] == 1) return i;
        }
        return -1;
    }
}
