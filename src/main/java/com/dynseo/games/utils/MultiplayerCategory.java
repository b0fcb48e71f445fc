package com.dynseo.games.utils;

/**
 * The ways several players can play a game together, each matching one of Game's authorize flags.
 */
public enum MultiplayerCategory {
    ONLINE,
    FACE_TO_FACE,
    BUZZER,
    TURN_BASED
}
