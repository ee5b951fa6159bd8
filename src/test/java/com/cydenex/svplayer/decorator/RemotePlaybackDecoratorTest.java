package com.cydenex.svplayer.decorator;

import static org.junit.Assert.assertEquals;

import android.view.TextureView;

import com.cydenex.svplayer.CorePlayer.IPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The remote playback buffer between the camera's frames and the player. */
@RunWith(RobolectricTestRunner.class)
public class RemotePlaybackDecoratorTest {

    /** The player behind the buffer: keeps the pts of the video frames it is handed. */
    private static class Player implements IPlayer {
        final List<Long> videoPts = new ArrayList<>();
        final TextureView view = new TextureView(RuntimeEnvironment.getApplication());

        @Override public int getChannel() { return 0; }
        @Override public TextureView getTextureView() { return view; }
        @Override public synchronized boolean addVideoFrame(byte[] data, long pts, boolean isKeyFrame) { videoPts.add(pts); return true; }
        @Override public boolean addAudioFrame(byte[] data, long pts) { return true; }
        @Override public void finishAddAVFrame() { }
        @Override public void resetFinishAddAVFrame() { }
        @Override public void pause() { }
        @Override public void resume() { }
        @Override public void stop() { }
        @Override public void reset() { }
        @Override public void resetForLocalPlayback() { }
        @Override public void speedUp(int value) { }
        @Override public void bufferFullException(int code) { }
        @Override public long getVideoReleasePts() { return 0; }
        @Override public int getPlayerBuffSize() { return 1; }
        @Override public int getAudioBuffSize() { return 0; }
        @Override public void setFrameAvg(float frameAvg) { }
        @Override public void renderView() { }
        @Override public void notRenderView() { }
        @Override public void setAudioVolume(float volume) { }
    }

    @Test
    public void aStreamWhosePtsStartOverKeepsMovingForward() throws InterruptedException {
        Player player = new Player();
        RemotePlaybackDecorator decorator = new RemotePlaybackDecorator(RuntimeEnvironment.getApplication(), player);
        decorator.addVideoFrame(new byte[]{0, 0, 0, 1}, 1000, true);
        decorator.addVideoFrame(new byte[]{1}, 1040, false);
        // The next file's frames start from 100 again: they go on 2 s after the last one.
        decorator.addVideoFrame(new byte[]{0, 0, 0, 1}, 100, true);
        decorator.addVideoFrame(new byte[]{1}, 140, false);
        for (int wait = 0; wait < 200; wait++) {
            synchronized (player) {
                if (player.videoPts.size() >= 4) break;
            }
            Thread.sleep(20);
        }
        decorator.stop();
        synchronized (player) {
            assertEquals(Arrays.asList(1000L, 1040L, 3040L, 3080L), player.videoPts.subList(0, 4));
        }
    }

    @Test
    public void aSpeedChangeBeforeTheFirstKeyFrameKeepsPlaying() throws InterruptedException {
        Player player = new Player();
        RemotePlaybackDecorator decorator = new RemotePlaybackDecorator(RuntimeEnvironment.getApplication(), player);
        decorator.seekToLastKeyFrame(false);
        decorator.addVideoFrame(new byte[]{0, 0, 0, 1}, 1000, true);
        // A reader that starts after the first frame is written waits for a second of frames.
        decorator.addVideoFrame(new byte[]{1}, 2000, false);
        for (int wait = 0; wait < 200; wait++) {
            synchronized (player) {
                if (!player.videoPts.isEmpty()) break;
            }
            Thread.sleep(20);
        }
        decorator.stop();
        synchronized (player) {
            assertEquals(Arrays.asList(1000L), player.videoPts.subList(0, 1));
        }
    }
}
