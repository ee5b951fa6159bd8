package com.cydenex.mCamView2;

/**
 * G.711 u-law encoding of 16-bit little-endian PCM, as the cameras' speakers and the talk channel
 * take it: one output byte for each two input bytes. The samples are scaled so that the given
 * peak value reaches full scale, which sets the loudness heard at the camera.
 */
public class UlawEncoderInputStream {
    private static final int BIAS = 0x84;
    private static final int CLIP = 32635;
    private static final int FULL_SCALE = 32767;

    /**
     * Encodes length bytes of PCM from pcmBuf at pcmOffset into length / 2 u-law bytes in ulawBuf
     * at ulawOffset; max is the peak sample value mapped to full scale (0 or less: no scaling).
     */
    public static void encode(byte[] pcmBuf, int pcmOffset, byte[] ulawBuf, int ulawOffset, int length, int max) {
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = (pcmBuf[pcmOffset + i] & 0xff) | (pcmBuf[pcmOffset + i + 1] << 8);
            if (max > 0) {
                sample = (int) ((long) sample * FULL_SCALE / max);
            }
            ulawBuf[ulawOffset + i / 2] = linearToUlaw(sample);
        }
    }

    static byte linearToUlaw(int sample) {
        int sign = sample < 0 ? 0x80 : 0;
        if (sign != 0) {
            sample = -sample;
        }
        if (sample > CLIP) {
            sample = CLIP;
        }
        sample += BIAS;
        int exponent = 7;
        for (int mask = 0x4000; (sample & mask) == 0 && exponent > 0; mask >>= 1) {
            exponent--;
        }
        int mantissa = (sample >> (exponent + 3)) & 0x0f;
        return (byte) ~(sign | (exponent << 4) | mantissa);
    }
}
