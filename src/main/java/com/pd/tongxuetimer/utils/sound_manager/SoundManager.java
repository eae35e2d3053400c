/*
 * Plays white noise loops and notice sounds from app assets through a single shared StarrySky
 * player. Callers first choose a sound by display name with setWhiteNoise or setNotice, which map
 * WhiteNoiseEnum or NoticeSoundEnum names to the static SongInfo entries. They then call play or
 * playNotice, and setAndPlay does both steps. Starting or stopping white noise posts a
 * WhiteNoisePlayEvent on EventBus. Because the player is shared, playNotice and previewNotice stop
 * whatever is playing, including white noise.
 */
package com.pd.tongxuetimer.utils.sound_manager;

import android.util.Log;

import com.blankj.utilcode.util.ObjectUtils;
import com.lzx.starrysky.OnPlayerEventListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.PlayerControl;
import com.lzx.starrysky.playback.PlaybackStage;
import com.pd.tongxuetimer.enums.NoticeSoundEnum;
import com.pd.tongxuetimer.enums.WhiteNoiseEnum;
import com.pd.tongxuetimer.event.WhiteNoisePlayEvent;

import org.greenrobot.eventbus.EventBus;

public class SoundManager implements ISoundManager {

    private static final String TAG = "SoundUtils";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance. The
     * current selections live on this one instance, so they persist across callers.
     */
    private static volatile SoundManager INSTANCE;
    public static SongInfo whiteNoise01Rain;
    public static SongInfo whiteNoise02Sea;
    public static SongInfo whiteNoise03Night;
    public static SongInfo whiteNoise04Fire;
    public static SongInfo whiteNoise05Thunder;
    public static SongInfo whiteNoise06Noise;

    public static SongInfo notice01Harp;
    public static SongInfo notice02Alarm;
    public static SongInfo notice03Ladder;
    public static SongInfo notice04Fly;
    public static SongInfo notice05Default;

    /**
     * The selected white noise. It is null when the last name matched no entry, and then play only
     * logs.
     */
    private SongInfo mCurrentSong;
    /**
     * The selected notice. It is null when the last name matched nothing, and then playNotice does
     * nothing.
     */
    private SongInfo mCurrentNotice;

    static {

        // White noise entries use ids 1000 to 1005 and notices use 2000 to 2004, so no two entries
        // share an id. Each URL names a file in the app's asset folder. The white noise URLs must
        // stay identical to the strings checked in isWhiteNoiseUrl.
        whiteNoise01Rain = new SongInfo();
        whiteNoise01Rain.setSongName("");
        whiteNoise01Rain.setSongId("1000");
        whiteNoise01Rain.setSongUrl("file:///android_asset/white_noise/01_雨声.mp3");

        whiteNoise02Sea = new SongInfo();
        whiteNoise02Sea.setSongName("");
        whiteNoise02Sea.setSongId("1001");
        whiteNoise02Sea.setSongUrl("file:///android_asset/white_noise/02_海浪.mp3");

        whiteNoise03Night = new SongInfo();
        whiteNoise03Night.setSongName("");
        whiteNoise03Night.setSongId("1002");
        whiteNoise03Night.setSongUrl("file:///android_asset/white_noise/03_夜虫.mp3");

        whiteNoise04Fire = new SongInfo();
        whiteNoise04Fire.setSongName("");
        whiteNoise04Fire.setSongId("1003");
        whiteNoise04Fire.setSongUrl("file:///android_asset/white_noise/04_篝火.mp3");

        whiteNoise05Thunder = new SongInfo();
        whiteNoise05Thunder.setSongName("");
        whiteNoise05Thunder.setSongId("1004");
        whiteNoise05Thunder.setSongUrl("file:///android_asset/white_noise/05_雷声.mp3");

        whiteNoise06Noise = new SongInfo();
        whiteNoise06Noise.setSongName("");
        whiteNoise06Noise.setSongId("1005");
        whiteNoise06Noise.setSongUrl("file:///android_asset/white_noise/06_白噪音.ogg");

        notice01Harp = new SongInfo();
        notice01Harp.setSongName("");
        notice01Harp.setSongId("2000");
        notice01Harp.setSongUrl("file:///android_asset/notice/竖琴.mp3");

        notice02Alarm = new SongInfo();
        notice02Alarm.setSongName("");
        notice02Alarm.setSongId("2001");
        notice02Alarm.setSongUrl("file:///android_asset/notice/警报.mp3");

        notice03Ladder = new SongInfo();
        notice03Ladder.setSongName("");
        notice03Ladder.setSongId("2002");
        notice03Ladder.setSongUrl("file:///android_asset/notice/阶梯.mp3");

        notice04Fly = new SongInfo();
        notice04Fly.setSongName("");
        notice04Fly.setSongId("2003");
        notice04Fly.setSongUrl("file:///android_asset/notice/飞跃.mp3");

        notice05Default = new SongInfo();
        notice05Default.setSongName("");
        notice05Default.setSongId("2004");
        notice05Default.setSongUrl("file:///android_asset/notice/默认.mp3");
    }

    public static SoundManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SoundManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SoundManager();
                }
            }
        }
        return INSTANCE;
    }

    private SoundManager() {

    }

    /**
     * Matches only the exact URL strings of the six white noise entries. A URL that names the same
     * file with different text returns false.
     */
    public static boolean isWhiteNoiseUrl(String url) {
        if ("file:///android_asset/white_noise/01_雨声.mp3".equals(url)) {
            return true;
        }
        if ("file:///android_asset/white_noise/02_海浪.mp3".equals(url)) {
            return true;
        }
        if ("file:///android_asset/white_noise/03_夜虫.mp3".equals(url)) {
            return true;
        }
        if ("file:///android_asset/white_noise/04_篝火.mp3".equals(url)) {
            return true;
        }
        if ("file:///android_asset/white_noise/05_雷声.mp3".equals(url)) {
            return true;
        }
        if ("file:///android_asset/white_noise/06_白噪音.ogg".equals(url)) {
            return true;
        }
        return false;
    }

    /**
     * Compares the name with every WhiteNoiseEnum name. A null name returns false, because it is
     * passed to equals rather than having equals called on it.
     */
    public static boolean isWhiteNoise(String name) {
        WhiteNoiseEnum[] values = WhiteNoiseEnum.values();
        for (WhiteNoiseEnum value : values) {
            if (value.getName().equals(name))
                return true;
        }
        return false;
    }

    public static boolean isNoticeVoice(String voice) {

        return false;
    }

    @Override
    public void play() {
        // ObjectUtils.isNotEmpty rejects null, so play only logs until setWhiteNoise has matched a
        // name or setWhiteNoiseInfo has been given a SongInfo.
        if (ObjectUtils.isNotEmpty(mCurrentSong)) {
            PlayerControl player = StarrySky.with();
            player.setRepeatMode(200, true);
            player.playMusicByInfo(mCurrentSong);
            // The event carries false when playback starts and true from stop.
            EventBus.getDefault().post(WhiteNoisePlayEvent.newInstance(false));
        }
        else
            Log.d(TAG, "play: 设置SongInfo后才能播放! setWhiteNoise()");
    }

    @Override
    public void stop() {
        PlayerControl player = StarrySky.with();
        // Clearing the play list after stopping leaves nothing queued. The event is posted even
        // when nothing was playing.
        player.stopMusic();
        player.clearPlayList();
        EventBus.getDefault().post(WhiteNoisePlayEvent.newInstance(true));
    }

    @Override
    public boolean isPlaying() {
        return StarrySky.with().isPlaying();
    }

    // 不可播放 只管赋值 setOption
    // 选择之后 播放 setOption and play
    @Override
    public void setWhiteNoise(String name) {
        // A null name throws NullPointerException here. An unknown name clears the selection
        // instead of keeping the previous one.
        if (name.equals(WhiteNoiseEnum.WHITE_NOISE_0_RAIN.getName())) {
            mCurrentSong = whiteNoise01Rain;
        } else if (name.equals(WhiteNoiseEnum.WHITE_NOISE_1_SEA.getName())) {
            mCurrentSong = whiteNoise02Sea;
        } else if (name.equals(WhiteNoiseEnum.WHITE_NOISE_2_NIGHT.getName())) {
            mCurrentSong = whiteNoise03Night;
        } else if (name.equals(WhiteNoiseEnum.WHITE_NOISE_3_FIRE.getName())) {
            mCurrentSong = whiteNoise04Fire;
        } else if (name.equals(WhiteNoiseEnum.WHITE_NOISE_4_THUNDER.getName())) {
            mCurrentSong = whiteNoise05Thunder;
        } else if (name.equals(WhiteNoiseEnum.WHITE_NOISE_5_NOISE.getName())) {
            mCurrentSong = whiteNoise06Noise;
        } else {
            mCurrentSong = null;
        }
    }

    @Override
    public void setWhiteNoiseInfo(SongInfo songInfo) {
        mCurrentSong = songInfo;
    }

    @Override
    public void setAndPlay(String name) {
        setWhiteNoise(name);
        play();
    }

    @Override
    public void setAndPlay(SongInfo songInfo) {
        setWhiteNoiseInfo(songInfo);
        play();
    }

    // 这个播放完毕之后 会 清空
    @Override
    public void previewNotice(String noticeName) {
        // Unlike setNotice, an unknown name falls back to the default notice here, so the preview
        // always has a sound to play.
        SongInfo toPlay=null;
        Log.d(TAG, "preview: " + noticeName + " enum: " + NoticeSoundEnum.NOTICE_SOUND_HARP.getName());

        if (noticeName.equals(NoticeSoundEnum.NOTICE_SOUND_HARP.getName())) {
            toPlay = notice01Harp;
        } else if (noticeName.equals(NoticeSoundEnum.NOTICE_SOUND_ALARM.getName())) {
            toPlay = notice02Alarm;
        } else if (noticeName.equals(NoticeSoundEnum.NOTICE_SOUND_LADDER.getName())) {
            toPlay = notice03Ladder;
        } else if (noticeName.equals(NoticeSoundEnum.NOTICE_SOUND_FLY.getName())) {
            toPlay = notice04Fly;
        } else if (noticeName.equals(NoticeSoundEnum.NOTICE_SOUND_DEFAULT.getName())) {
            toPlay = notice05Default;
        } else {
            toPlay = notice05Default;
        }

        if (ObjectUtils.isEmpty(toPlay))
            return;


        PlayerControl control = StarrySky.with();
        // Stops current playback, white noise included, without posting a WhiteNoisePlayEvent.
        if(control.isPlaying()){
            control.stopMusic();
        }
        control.setRepeatMode(100, false);

        // Each call registers a listener under the tag "notice". It clears the play list when the
        // player reports the stage "IDEA".
        control.addPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onPlaybackStageChange(PlaybackStage playbackStage) {
                if(playbackStage.getStage() == "IDEA") { // 意味 播放完毕
                    control.clearPlayList();
                }
            }
        }, "notice");

        control.playMusicByInfo(toPlay);
    }

    @Override
    public void playNotice() {
        if (ObjectUtils.isEmpty(mCurrentNotice))
            return;
        // Stops and clears the player before switching to the notice with the same repeat
        // arguments that play uses. A running white noise is stopped and no WhiteNoisePlayEvent is
        // posted.
        PlayerControl control = StarrySky.with();
        control.stopMusic();
        control.clearPlayList();
        control.setRepeatMode(200, true);
        control.playMusicByInfo(mCurrentNotice);
    }

    @Override
    public void setNotice(String noticeName) {
        // An unknown name sets the selection to null, unlike previewNotice, which falls back to
        // the default. A null name throws NullPointerException.
        if (noticeName.equals(NoticeSoundEnum.NOTICE_SOUND_DEFAULT.getName())) {
            mCurrentNotice = notice05Default;
        } else if (noticeName.equals(NoticeSoundEnum.NOTICE_SOUND_HARP.getName())) {
            mCurrentNotice = notice01Harp;
        } else if (noticeName.equals(NoticeSoundEnum.NOTICE_SOUND_ALARM.getName())) {
            mCurrentNotice = notice02Alarm;
        } else if (noticeName.equals(NoticeSoundEnum.NOTICE_SOUND_LADDER.getName())) {
            mCurrentNotice = notice03Ladder;
        } else if (noticeName.equals(NoticeSoundEnum.NOTICE_SOUND_FLY.getName())) {
            mCurrentNotice = notice04Fly;
        } else {
            mCurrentNotice = null;
        }
    }

    @Override
    public SongInfo getPlayingSong() {
        return null;
    }

    @Override
    public int getAudioSessionId() {
        return StarrySky.with().getAudioSessionId();
    }
}
