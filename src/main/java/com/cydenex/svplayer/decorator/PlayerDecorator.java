package com.cydenex.svplayer.decorator;

import android.view.TextureView;

import com.cydenex.svplayer.CorePlayer.IPlayer;

/**
 * Hands every call on to the player it wraps; a decorator overrides the calls it changes.
 */
public class PlayerDecorator implements IPlayer {
    private final IPlayer player;

    public PlayerDecorator(IPlayer player) {
        this.player = player;
    }

    @Override public int getChannel() { return player.getChannel(); }
    @Override public TextureView getTextureView() { return player.getTextureView(); }
    @Override public boolean addVideoFrame(byte[] data, long pts, boolean isKeyFrame) { return player.addVideoFrame(data, pts, isKeyFrame); }
    @Override public boolean addAudioFrame(byte[] data, long pts) { return player.addAudioFrame(data, pts); }
    @Override public void finishAddAVFrame() { player.finishAddAVFrame(); }
    @Override public void resetFinishAddAVFrame() { player.resetFinishAddAVFrame(); }
    @Override public void pause() { player.pause(); }
    @Override public void resume() { player.resume(); }
    @Override public void stop() { player.stop(); }
    @Override public void reset() { player.reset(); }
    @Override public void resetForLocalPlayback() { player.resetForLocalPlayback(); }
    @Override public void speedUp(int value) { player.speedUp(value); }
    @Override public void bufferFullException(int code) { player.bufferFullException(code); }
    @Override public long getVideoReleasePts() { return player.getVideoReleasePts(); }
    @Override public int getPlayerBuffSize() { return player.getPlayerBuffSize(); }
    @Override public int getAudioBuffSize() { return player.getAudioBuffSize(); }
    @Override public void setFrameAvg(float frameAvg) { player.setFrameAvg(frameAvg); }
    @Override public void renderView() { player.renderView(); }
    @Override public void notRenderView() { player.notRenderView(); }
    @Override public void setAudioVolume(float volume) { player.setAudioVolume(volume); }
}
