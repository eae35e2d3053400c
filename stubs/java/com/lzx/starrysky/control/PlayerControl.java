/* Stand-in for StarrySkyX 2.4.x's com.lzx.starrysky.control.PlayerControl (not served by any registry): one
   android.media.MediaPlayer that really plays the SongInfo's URL, prepared synchronously.
   Data source: a file:///android_asset/<path> URL is opened with context.getAssets().openFd(path) (mp3/ogg assets are
   stored uncompressed) and handed over as that AssetFileDescriptor, so under Robolectric its DataSource is
   DataSource.toDataSource(context.getAssets().openFd(path)); any other URL goes to setDataSource(url).
   setRepeatMode(200 = repeat one, isLoop true) loops the song; otherwise (100 = none) it plays once and at its end the
   stage becomes "IDEA". A null SongInfo plays nothing; a song that cannot be played gives "ERROR". The play list is
   kept; each stage change (START, PAUSE, STOP, IDEA, ERROR) is told to the listeners, one per tag. */
package com.lzx.starrysky.control;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;

import com.lzx.starrysky.OnPlayerEventListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.playback.PlaybackStage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlayerControl {
    private static final String TAG = "PlayerControl";
    public static final int REPEAT_MODE_NONE = 100;
    public static final int REPEAT_MODE_ONE = 200;
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final Context mContext;
    private final List<SongInfo> mPlayList = new ArrayList<>();
    private final Map<String, OnPlayerEventListener> mListeners = new LinkedHashMap<>();
    private MediaPlayer mPlayer;
    private boolean mLooping;

    public PlayerControl(Context context) {
        mContext = context;
    }

    public void setRepeatMode(int repeatMode, boolean isLoop) {
        mLooping = repeatMode == REPEAT_MODE_ONE && isLoop;
        if (mPlayer != null) {
            mPlayer.setLooping(mLooping);
        }
    }

    public void playMusicByInfo(SongInfo info) {
        if (info == null) {
            return;
        }
        if (!mPlayList.contains(info)) {
            mPlayList.add(info);
        }
        release();
        mPlayer = new MediaPlayer();
        try {
            String url = info.getSongUrl();
            if (url.startsWith(ASSET_PREFIX)) {
                try (AssetFileDescriptor afd = mContext.getAssets().openFd(url.substring(ASSET_PREFIX.length()))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mPlayer.setDataSource(afd);
                    } else {
                        mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    }
                }
            } else {
                mPlayer.setDataSource(url);
            }
            mPlayer.setLooping(mLooping);
            mPlayer.setOnCompletionListener(mp -> stopWith(PlaybackStage.IDEA));
            mPlayer.setOnErrorListener((mp, what, extra) -> {
                stopWith(PlaybackStage.ERROR);
                return true;
            });
            mPlayer.prepare();
            mPlayer.start();
            notifyStage(PlaybackStage.START);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "playMusicByInfo: cannot play " + info, e);
            stopWith(PlaybackStage.ERROR);
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void pauseMusic() {
        if (isPlaying()) {
            mPlayer.pause();
            notifyStage(PlaybackStage.PAUSE);
        }
    }

    public void stopMusic() {
        if (mPlayer != null) {
            stopWith(PlaybackStage.STOP);
        }
    }

    public void clearPlayList() {
        mPlayList.clear();
    }

    public List<SongInfo> getPlayList() {
        return mPlayList;
    }

    public void addPlayerEventListener(OnPlayerEventListener listener, String tag) {
        mListeners.put(tag, listener);
    }

    public int getAudioSessionId() {
        return mPlayer != null ? mPlayer.getAudioSessionId() : 0;
    }

    private void stopWith(String stage) {
        release();
        notifyStage(stage);
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void notifyStage(String stage) {
        for (OnPlayerEventListener listener : new ArrayList<>(mListeners.values())) {
            listener.onPlaybackStageChange(new PlaybackStage(stage));
        }
    }
}
