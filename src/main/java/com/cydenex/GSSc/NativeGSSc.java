/*
 * Loads the GSSc native library and declares its JNI functions, along with static callbacks that
 * native code calls with video, audio, jitter, metadata, fps and file-finish events. Most
 * callbacks pass their arguments straight to the VideoCenter singleton. The per-channel jitter and
 * fps callbacks also store the latest value in static arrays indexed by channel, which Java code
 * can read without a native call. GSScNativeManager calls entryPoint on its own thread and stops
 * it with native_end followed by endThread(1). The other natives query or steer playback, GL
 * rendering, network state and text encoding.
 */
package com.cydenex.GSSc;

import android.util.Log;

import com.cydenex.svplayer.VideoCenter;

public class NativeGSSc{

    /**
     * Latest jitter per channel, set by callbackGitterValueWithChannel; 12 slots allow channels
     * 0..11, and a higher channel throws ArrayIndexOutOfBoundsException in that callback.
     */
    public static long[] gitterChangeValue = new long[12];

    /**
     * Latest frame rate per channel from callbackFpsCountVaule, with the same 0..11 range.
     */
    public static float[] fpsValue = new float[12];

    static {
        // Runs the first time the class is used, so any callback or native call loads the library
        // first; if the library is missing, class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("GSSc") ;
    }

    // Callbacks from native code, forwarded to VideoCenter
    public static void  callbackGitterValue(final int gitterValue) {
        VideoCenter.getInstance().notifyJitterValue(gitterValue);
    }

    public static void  callbackVideoMetadata(final int width, final int height, final int lan, final int video_type) {
        // lan and video_type are logged as isLan and isH264 but passed on unchanged.
        Log.i("NativeGSSc", "callbackVideoMetadata: width x height = " + width + "x" + height + ", isLan = " + lan + ", isH264 = " + video_type);
        VideoCenter.getInstance().notifyVideoResolution(width, height, lan, video_type);
    }

    public static void  callbackVideoData(byte[] video, final int video_len, final int key_frame) {
        Log.d("NativeGSSc", "callbackVideoDataWithChannel: data = " + video.length + ", ptsms = " + video_len + ", isKeyFrame = " + key_frame);
        VideoCenter.getInstance().notifyVideoData(video, video_len, key_frame);
    }

    public static void  callbackAudioData(byte[] audio, final int audio_len) {
        VideoCenter.getInstance().notifyAudioData(audio, audio_len);
    }

    public static void  callbackGitterValueWithChannel(final int gitterValue, final int channel) {
        // Stored before forwarding, widened from int to long.
        gitterChangeValue[channel] = gitterValue;
        VideoCenter.getInstance().notifyJitterValueWithCannel(gitterValue, channel);
    }

    public static void  callbackVideoMetadataWithChannel(final int width, final int height, final int lan, final int video_type, final int channel) {
       VideoCenter.getInstance().notifyVideoResolutionWithCannel(width, height, lan, video_type, channel);
    }

    public static void  callbackVideoDataWithChannel(byte[] video, final int video_len, final int key_frame, final int channel) {
        VideoCenter.getInstance().notifyVideoDataWithCannel(video, video_len, key_frame, channel);
    }

    public static void  callbackAudioDataWithChannel(byte[] audio, final int audio_len, final int channel) {
        VideoCenter.getInstance().notifyAudioDataWithCannel(audio, audio_len, channel);
    }

    public static void  callbackFilefinish(final int local_file_finish_status) {
        VideoCenter.getInstance().notifyFileFinish(local_file_finish_status);
    }

    public static void callbackFpsCountVaule(final float fps, final int channel) {
        // Only stored; nothing is forwarded to VideoCenter for fps.
        fpsValue[channel] = fps;
    }

    /**
     * GSScNativeManager calls this on a dedicated thread and does not read the returned int.
     */
    public static native int  entryPoint();
    /**
     * GSScNativeManager passes 1 here, after native_end.
     */
    public static native int  endThread(int thID);

    public static native void native_set_local_finish_status(int status);
    public static native void native_playback_command(int command, int ptsms, int timems);
    public static native void native_set_local_keyframeNo(int playback_frame_type, int keyframe);
    public static native int  native_get_sdcardplay_firstFramePtss();
    public static native int  native_get_sdcardplay_currentInsertPtsms();
    public static native int  native_get_sdcardplay_alredayDecodePtsms();
    public static native int  native_get_sdcardplay_keyframe(int play_back_frame_type);
    public static native void native_set_close_op_to_GSSc(int int_lan);
    public static native void native_set_live_full_screen(int int_one);

    public static native void native_live_temp_path(String cache_path, String path);
    public static native void native_chage_network_for_sdcard(int nat_type);

    //gl interface.
    public static native void native_gl_create();
    public static native void native_gl_resize(int width, int height);
    public static native void native_gl_move(float x, float y);
    public static native void native_gl_reInit();
    public static native void native_gl_scale(float scale);
    public static native void native_gl_set_local_playback(int enable);

    public static native int  native_gl_local_playback_render();
    
    public static native String  native_getDoorbellPlaybackUrl(String doorbell_playback_uuid);
    public static native byte[]  native_get_auth_token_by_id_password(String camera_id, String username, String password);

    public static native boolean native_checkCameraIsInLan(String uuid);

    public static native void  native_gl_reInit_for_resume();
    public static native void  native_to_gssc_audio_ptsms_time(long ptstime);
    
    public static native void  stop();
    public static native void  native_end();
    public static native int  saveRGB565ToDisk(String bitmap);
    public static native void  native_start();
    public static native void  native_start_callback();
    public static native String  native_get_information(int i, String uuid);
    public static native void   native_to_gssc_playback_command_for_thread(int command, String value);
    public static native int  native_get_width();
    public static native int  native_get_height();
    public static native float  native_get_x_shift();
    public static native float  native_get_y_shift();
    public static native int  native_get_jitter_debug_buffer_status();
    public static native int  native_get_jitter_debug_buffer_status_WithChannel(int channel);
    public static native int  native_get_jitter_debug_fps();
    public static native int  native_get_jitter_debug_fps_WithChannel(int channel);
    public static native int  native_get_jitter_decode_status();
    public static native int  native_get_network_connection();
    public static native void dropbox_temp_path(String cache_path, String path);
    public static native int  native_collect_packets_result();
    /**
     * Converts between UTF-8 and the library's own encoding chosen by codecType; the encode
     * direction below takes the same codecType.
     */
    public static native byte[] native_decode_ourCodec_To_UTF8(byte[] encodedData, int codecType);
    public static native byte[] native_encode_UTF8_To_ourCodec(String utf8, int codecType);
    public static native int   native_get_camera_nat_type();
    public static native int   native_get_viewer_upnp_status();
    public static native int   native_get_viewer_nat_type();
    public static native void native_set_h264(int int_one);
}
