package com.cydenex.svplayer.CorePlayer;

import android.view.TextureView;

/**
 * A player of one channel's stream: takes video and audio frames (with their pts in ms), renders
 * them on its texture view at the pace and speed set, and tells how far it has played and what it
 * still holds. Decorators wrap a player to add where its frames come from.
 */
public interface IPlayer {
    int getChannel();

    TextureView getTextureView();

    /** False when the player cannot take the frame now (its buffer is full). */
    boolean addVideoFrame(byte[] data, long pts, boolean isKeyFrame);

    boolean addAudioFrame(byte[] data, long pts);

    /** No more frames will come for this file; the player plays out what it holds. */
    void finishAddAVFrame();

    /** Frames come again after finishAddAVFrame. */
    void resetFinishAddAVFrame();

    void pause();

    void resume();

    void stop();

    /** Drops the frames held, to start again from the next key frame. */
    void reset();

    void resetForLocalPlayback();

    /** 0 plays at normal speed, 1 or more plays frames without waiting their time. */
    void speedUp(int value);

    /** The frame source could not keep frames any more: 1 memory or disk, 2 other database errors. */
    void bufferFullException(int code);

    /** The pts of the last video frame shown. */
    long getVideoReleasePts();

    int getPlayerBuffSize();

    int getAudioBuffSize();

    /** The average time between video frames, in ms. */
    void setFrameAvg(float frameAvg);

    void renderView();

    void notRenderView();

    void setAudioVolume(float volume);
}
