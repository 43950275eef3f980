/*
 * The two phases of a game; GameState starts in LOBBY.
 */
package com.example.clocktowerlevels.game.flow;

public enum GamePhase {
    LOBBY,
    PLAYING
}
