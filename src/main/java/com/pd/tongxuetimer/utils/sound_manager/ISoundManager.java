/*
 * Contract for audio playback: white noise set or played by name or SongInfo, plus a separate
 * notice sound that can be previewed, set and played.
 */
package com.pd.tongxuetimer.utils.sound_manager;

import com.lzx.starrysky.SongInfo;

public interface ISoundManager {

    void play();

    void stop();

    boolean isPlaying();

    void setWhiteNoise(String name);

    void setWhiteNoiseInfo(SongInfo songInfo);

    void setAndPlay(String name);

    void setAndPlay(SongInfo songInfo);

    void previewNotice(String noticeName);

    void playNotice();

    void setNotice(String noticeName);

    SongInfo getPlayingSong();

    int getAudioSessionId();
}
