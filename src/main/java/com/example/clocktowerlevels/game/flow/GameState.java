package com.example.clocktowerlevels.game.flow;

/** The game's phase, one per game process; the game flow moves it. */
public final class GameState {
    private static final GameState INSTANCE = new GameState();
    /**
     * A single instance per JVM, so a phase set by one test stays set for later ones.
     */
    private GamePhase phase = GamePhase.LOBBY;

    private GameState() {}

    public static GameState get() { return INSTANCE; }

    public GamePhase phase() { return phase; }

    public void setPhase(GamePhase phase) { this.phase = phase; }
}
