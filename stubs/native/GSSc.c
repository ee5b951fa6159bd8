/* Stand-in for libGSSc, the native relay between the app and its cameras (P2P), which is not
 * available here. Each function returns a plain value that lets the Java side run: connected,
 * no frames. Built by aapt.sh with gcc and loaded through java.library.path. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_cydenex_GSSc_NativeGSSc_entryPoint(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_cydenex_GSSc_NativeGSSc_endThread(JNIEnv *env, jclass cls, jint thID) { return 0; }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1set_1local_1finish_1status(JNIEnv *env, jclass cls, jint status) { }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1playback_1command(JNIEnv *env, jclass cls, jint command, jint ptsms, jint timems) { }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1set_1local_1keyframeNo(JNIEnv *env, jclass cls, jint playback_frame_type, jint keyframe) { }
JNIEXPORT jint JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1get_1sdcardplay_1firstFramePtss(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1get_1sdcardplay_1currentInsertPtsms(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1get_1sdcardplay_1alredayDecodePtsms(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1get_1sdcardplay_1keyframe(JNIEnv *env, jclass cls, jint play_back_frame_type) { return 0; }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1set_1close_1op_1to_1GSSc(JNIEnv *env, jclass cls, jint int_lan) { }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1set_1live_1full_1screen(JNIEnv *env, jclass cls, jint int_one) { }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1live_1temp_1path(JNIEnv *env, jclass cls, jstring cache_path, jstring path) { }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1chage_1network_1for_1sdcard(JNIEnv *env, jclass cls, jint nat_type) { }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1gl_1create(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1gl_1resize(JNIEnv *env, jclass cls, jint width, jint height) { }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1gl_1move(JNIEnv *env, jclass cls, jfloat x, jfloat y) { }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1gl_1reInit(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1gl_1scale(JNIEnv *env, jclass cls, jfloat scale) { }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1gl_1set_1local_1playback(JNIEnv *env, jclass cls, jint enable) { }
JNIEXPORT jint JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1gl_1local_1playback_1render(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jstring JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1getDoorbellPlaybackUrl(JNIEnv *env, jclass cls, jstring doorbell_playback_uuid) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jbyteArray JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1get_1auth_1token_1by_1id_1password(JNIEnv *env, jclass cls, jstring camera_id, jstring username, jstring password) { return (*env)->NewByteArray(env, 0); }
JNIEXPORT jboolean JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1checkCameraIsInLan(JNIEnv *env, jclass cls, jstring uuid) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1gl_1reInit_1for_1resume(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1to_1gssc_1audio_1ptsms_1time(JNIEnv *env, jclass cls, jlong ptstime) { }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_stop(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1end(JNIEnv *env, jclass cls) { }
JNIEXPORT jint JNICALL Java_com_cydenex_GSSc_NativeGSSc_saveRGB565ToDisk(JNIEnv *env, jclass cls, jstring bitmap) { return 0; }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1start(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1start_1callback(JNIEnv *env, jclass cls) { }
JNIEXPORT jstring JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1get_1information(JNIEnv *env, jclass cls, jint i, jstring uuid) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1to_1gssc_1playback_1command_1for_1thread(JNIEnv *env, jclass cls, jint command, jstring value) { }
JNIEXPORT jint JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1get_1width(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1get_1height(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jfloat JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1get_1x_1shift(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jfloat JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1get_1y_1shift(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1get_1jitter_1debug_1buffer_1status(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1get_1jitter_1debug_1buffer_1status_1WithChannel(JNIEnv *env, jclass cls, jint channel) { return 0; }
JNIEXPORT jint JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1get_1jitter_1debug_1fps(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1get_1jitter_1debug_1fps_1WithChannel(JNIEnv *env, jclass cls, jint channel) { return 0; }
JNIEXPORT jint JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1get_1jitter_1decode_1status(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1get_1network_1connection(JNIEnv *env, jclass cls) { return 1; }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_dropbox_1temp_1path(JNIEnv *env, jclass cls, jstring cache_path, jstring path) { }
JNIEXPORT jint JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1collect_1packets_1result(JNIEnv *env, jclass cls) { return 0; }
/* The gateway's name codec: names reach this stand-in as UTF-8, so they go back as they came. */
JNIEXPORT jbyteArray JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1decode_1ourCodec_1To_1UTF8(JNIEnv *env, jclass cls, jbyteArray encodedData, jint codecType) {
    jsize length = (*env)->GetArrayLength(env, encodedData);
    jbyteArray decoded = (*env)->NewByteArray(env, length);
    jbyte *bytes = (*env)->GetByteArrayElements(env, encodedData, NULL);
    (*env)->SetByteArrayRegion(env, decoded, 0, length, bytes);
    (*env)->ReleaseByteArrayElements(env, encodedData, bytes, JNI_ABORT);
    return decoded;
}
JNIEXPORT jbyteArray JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1encode_1UTF8_1To_1ourCodec(JNIEnv *env, jclass cls, jstring utf8, jint codecType) { return (*env)->NewByteArray(env, 0); }
JNIEXPORT jint JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1get_1camera_1nat_1type(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1get_1viewer_1upnp_1status(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1get_1viewer_1nat_1type(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL Java_com_cydenex_GSSc_NativeGSSc_native_1set_1h264(JNIEnv *env, jclass cls, jint int_one) { }
