/*
 * Music may play only with at least one listener and either the lobby or map vote phase, or a
 * night with at least one dreamer.
 */
package com.example.clocktowerlevels.music;

public final class MusicPlaybackPolicy {
    private MusicPlaybackPolicy() {
    }

    public static boolean allowed(boolean lobbyOrMapVote, boolean night, int dreamers, int listeners) {
        return listeners > 0 && (lobbyOrMapVote || (night && dreamers > 0));
    }
}
