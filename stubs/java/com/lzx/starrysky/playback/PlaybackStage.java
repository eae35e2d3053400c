/* Stand-in for StarrySkyX 2.4.x's com.lzx.starrysky.playback.PlaybackStage (not served by any registry): the player's
   stage. The stage strings are compile-time constants, as in the library, so callers that compare getStage() with the
   literal "IDEA" by == see the same interned string. */
package com.lzx.starrysky.playback;

public class PlaybackStage {
    public static final String IDEA = "IDEA";
    public static final String START = "START";
    public static final String PAUSE = "PAUSE";
    public static final String STOP = "STOP";
    public static final String ERROR = "ERROR";

    private final String stage;

    public PlaybackStage(String stage) {
        this.stage = stage;
    }

    public String getStage() {
        return stage;
    }
}
