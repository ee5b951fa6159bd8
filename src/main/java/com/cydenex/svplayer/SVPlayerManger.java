package com.cydenex.svplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The players of a multi-channel screen, one a channel in the order added, with the connection
 * state of each.
 */
public class SVPlayerManger {
    private final List<SVideoPlayer2> players = new ArrayList<>();

    public void addPlayer(SVideoPlayer2 player) {
        players.add(player);
    }

    public void replaceByChannel(int channel, SVideoPlayer2 player) {
        players.set(channel, player);
    }

    public SVideoPlayer2.Status getStatusByChannel(int channel) {
        return players.get(channel).getStatus();
    }

    public void setStatusByChannel(int channel, SVideoPlayer2.Status status) {
        if (channel >= 0 && channel < players.size()) {
            players.get(channel).setStatus(status);
        }
    }

    public void clrarAllStatus() {
        for (SVideoPlayer2 player : players) {
            player.setStatus(SVideoPlayer2.Status.NONE);
        }
    }

    public int findSVPlayersIsPlayingChannel(int channel) {
        return findFrom(channel, SVideoPlayer2.Status.PLAYING, true);
    }

    public int findSVPlayersIsFailChannel(int channel) {
        return findFrom(channel, SVideoPlayer2.Status.FAIL, true);
    }

    public int findSVPlayersIsNotFailChannel(int channel) {
        return findFrom(channel, SVideoPlayer2.Status.FAIL, false);
    }

    public int findSVPlayersIsConnectingChannel(int channel) {
        return findFrom(channel, SVideoPlayer2.Status.CONNECTING, true);
    }

    /**
     * The first channel after the given one (going round) whose state is (or, with matching
     * false, is not) the given state; the given channel itself when no other one is.
     */
    private int findFrom(int channel, SVideoPlayer2.Status status, boolean matching) {
        int count = players.size();
        for (int step = 1; step <= count; step++) {
            int candidate = (channel + step) % count;
            if ((players.get(candidate).getStatus() == status) == matching) {
                return candidate;
            }
        }
        return channel;
    }
}
