/* Stand-in for StarrySkyX 2.4.x's com.lzx.starrysky.OnPlayerEventListener (not served by any registry): hears each change
   of the player's stage. */
package com.lzx.starrysky;

import com.lzx.starrysky.playback.PlaybackStage;

public interface OnPlayerEventListener {
    void onPlaybackStageChange(PlaybackStage playbackStage);
}
