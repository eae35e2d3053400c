/*
 * Binder returned by TimerService.onBind that gives bound clients control of the service's
 * countdown timer, sounds and vibration. Timer calls act on mTimer, which is null until startTimer
 * copies it from the service. The start itself goes through TimerService, so the service's
 * listener proxy forwards the events. Sound methods drive the shared StarrySky player from
 * StarrySky.with(), each clearing or resetting the play list and repeat mode in its own order.
 * White-noise state is read from the settings preference "key_white_noise".
 */
package com.pd.tongxuetimer.services.timer_service;

import android.os.Binder;
import android.os.Handler;
import android.util.Log;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.lzx.starrysky.OnPlayerEventListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.PlayerControl;
import com.lzx.starrysky.playback.PlaybackStage;
import com.pd.tongxuetimer.enums.WhiteNoiseEnum;
import com.pd.tongxuetimer.utils.CDTimer;
import com.pd.tongxuetimer.utils.SPManager;
import com.pd.tongxuetimer.utils.sound_manager.SoundManager;

public class CDTimerBinder extends Binder implements ITimerBinder {

    private static final String TAG = "CDTimerBinder";
    private TimerService mService;
    private CDTimer mTimer;

    public CDTimerBinder(TimerService service) {
        this.mService = service;
    }

    @Override
    public TimerService getService() {
        return mService;
    }

    @Override
    public boolean isScheduling() {
        // ObjectUtils.isEmpty is true for null, so this returns false until startTimer has run.
        if (ObjectUtils.isEmpty(mTimer)) {
            return false;
        } else {
            return mTimer.isScheduling();
        }
    }

    @Override
    public void startTimer(CDTimer.Listener listener) {
        // Takes the service's current CDTimer before starting, so the binder and the service act
        // on one instance. TimerService replaces its timer on every onStartCommand, so this copy
        // only updates when startTimer runs again.
        mTimer = mService.getTimer();
        mService.startTimer(listener);
    }

    @Override
    public void stopTimer() {
        // Like stopTimerManually, this does nothing until startTimer has assigned mTimer.
        if (!ObjectUtils.isEmpty(mTimer)) {
            mTimer.stopTimer();
        }
    }

    @Override
    public void stopTimerManually() {
        if (!ObjectUtils.isEmpty(mTimer)) {
            mTimer.stopTimerManually();
        }
    }

    @Override
    public void setTotalTime(long totalTime) {
        if (ObjectUtils.isNotEmpty(mTimer)) {
            mTimer.setTotalMillis(totalTime);
            // Changing the total also resets the correction timestamp to the current wall-clock
            // time.
            mTimer.setCorrectMillis(System.currentTimeMillis());
        }
    }

    @Override
    public long getTotalTime() {
        // Unlike the setters above, these getters and setCorrectTime do not check mTimer, so
        // startTimer must have run first.
        return mTimer.getTotalMillis();
    }

    @Override
    public long getStartTime() {
        return mTimer.getStartMillis();
    }

    @Override
    public long getCorrectTime() {
        return mTimer.getCorrectMillis();
    }

    @Override
    public void setCorrectTime(long correctTime) {
        mTimer.setCorrectMillis(correctTime);
    }

    @Deprecated
    @Override
    public void playWhiteNoise(SongInfo info) {
        PlayerControl playerControl = StarrySky.with();
        playerControl.setRepeatMode(200, true);
        playerControl.playMusicByInfo(info);
    }

    @Deprecated
    @Override
    public void stopWhiteNoise() {
        PlayerControl playerControl = StarrySky.with();
        if (playerControl.isPlaying()) {
            playerControl.pauseMusic();
        }
        playerControl.stopMusic();
        playerControl.clearPlayList();
        playerControl.setRepeatMode(200, true);
    }

    @Override
    public void playNoticeSound(SongInfo info) {
        PlayerControl playerControl = StarrySky.with();
        if (playerControl.isPlaying()) {
            playerControl.stopMusic();
        }
        // Every method here that sets the repeat mode uses 200 with true, except
        // previewNoticeSound, which passes false.
        playerControl.setRepeatMode(200, true);
        // Clearing the list first makes info its only item, which the log line below then prints.
        playerControl.clearPlayList();
        playerControl.playMusicByInfo(info);
        Log.d(TAG, "playNoticeSound: " + CollectionUtils.toString(playerControl.getPlayList()));
    }

    @Override
    public void previewNoticeSound(SongInfo info) {
        // 白噪音播放中时不试听
        if (isWhiteNoisePlaying()) {
            return;
        }
        PlayerControl playerControl = StarrySky.with();
        playerControl.stopMusic();
        // The preview plays once without repeat; the listener below restores the usual repeat mode
        // afterwards.
        playerControl.setRepeatMode(200, false);
        // Each preview adds a listener under the tag "playerControl". When the stage string equals
        // "IDEA", the listener stops playback, clears the list and sets repeat mode 200 with true
        // again.
        playerControl.addPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onPlaybackStageChange(PlaybackStage playbackStage) {
                boolean isIdle = playbackStage.getStage() == "IDEA";
                if (isIdle) {
                    playerControl.stopMusic();
                    playerControl.clearPlayList();
                    playerControl.setRepeatMode(200, true);
                }
            }
        }, "playerControl");
        playerControl.playMusicByInfo(info);
    }

    @Deprecated
    @Override
    public void stopNoticeSound() {
        PlayerControl playerControl = StarrySky.with();
        if (playerControl.isPlaying()) {
            playerControl.pauseMusic();
        }
        playerControl.stopMusic();
        playerControl.clearPlayList();
        playerControl.setRepeatMode(200, true);
    }

    @Override
    public void vibrate(long milliseconds, long[] pattern) {
        // Repeats the pattern from index 0, and a Handler on the calling thread's Looper cancels
        // it after the given milliseconds. The length is therefore set by milliseconds, not by the
        // pattern. For example, pattern {0, 500, 500} with 3000 ms runs about three 1000 ms
        // cycles.
        VibrateUtils.vibrate(pattern, 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VibrateUtils.cancel();
            }
        }, milliseconds);
    }

    @Override
    public void cancelVibrate() {
        VibrateUtils.cancel();
    }

    @Override
    public boolean isWhiteNoisePlaying() {
        // Returns false whenever no timer is running, whatever the player is doing. Otherwise it
        // answers from the stored setting through SoundManager.isWhiteNoise, not from the player
        // state.
        if (!isScheduling()){
            return false;
        }
        String url = SPManager.getInstance().getSettingsSP().getString("key_white_noise");
        if (SoundManager.isWhiteNoise(url)){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public String playingWhiteNoiseUrl() {
        String whiteNoise = SPManager.getInstance().getSettingsSP().getString("key_white_noise");
        // Matches the stored value against each WhiteNoiseEnum name and returns the first match's
        // media URL. With no matching name, the result is the empty string.
        for (WhiteNoiseEnum wne :
                WhiteNoiseEnum.values()) {
            if (wne.getName().equals(whiteNoise)){
                return wne.getMediaUrl();
            }
        }
        return "";
    }
}
