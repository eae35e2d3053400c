/*
 * Reads timer records from the ObjectBox store and reduces them to the figures the statistics
 * screen shows. Three query methods load this week's, this month's or all RecordEntity rows. Each
 * one builds a query, runs it once and closes it. The remaining methods are plain helpers that
 * take such a list and return a count, summed duration in milliseconds or minutes, a per-weekday
 * subset, or the night and day shares. No state is kept between calls, so the methods can be
 * called in any order.
 */
package com.pd.tongxuetimer.biz.main_statistics.model;

import android.os.Build;
import android.util.Log;

import com.pd.tongxuetimer.orm.entity.RecordEntity;
import com.pd.tongxuetimer.orm.entity.RecordEntity_;
import com.pd.tongxuetimer.orm.object_box.BoxManager;
import com.pd.tongxuetimer.utils.date_time.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.query.Query;

public class StatisticsImpl implements IStatistics {

    private static final String TAG = "StatisticsImpl";

    public StatisticsImpl() {

    }

    @Override
    public List<RecordEntity> getRecordsOfThisWeek() {
        long startMillis = DateTimeUtils.millisOfThisWeekStart();
        // Keeps only records whose startMillis is strictly greater than the week start, so a
        // record beginning exactly at that instant is left out. The query is closed right after
        // find to release it.
        Query<RecordEntity> query = BoxManager.get().boxFor(RecordEntity.class)
                .query()
                .greater(RecordEntity_.startMillis, startMillis)
                .build();
        List<RecordEntity> results = query.find();
        query.close();
        Log.d(TAG, "getRecordsOfThisWeek: " + results);

        return results;
    }

    @Override
    public List<RecordEntity> getRecordsOfThisMonth() {
        // Uses the same strict comparison as the weekly query, here against the month start.
        long startMillis = DateTimeUtils.millisOfThisMonthStart();
        Query<RecordEntity> query = BoxManager.get().boxFor(RecordEntity.class)
                .query()
                .greater(RecordEntity_.startMillis, startMillis)
                .build();
        List<RecordEntity> results = query.find();
        query.close();
        Log.d(TAG, "getRecordsOfThisMonth: " + results);

        return results;
    }

    @Override
    public List<RecordEntity> getAllRecords() {
        Query<RecordEntity> query = BoxManager.get().boxFor(RecordEntity.class)
                .query()
                .build();
        List<RecordEntity> results = query.find();
        query.close();
        Log.d(TAG, "getAllRecords: " + results);

        return results;
    }

    @Override
    public long getTotalMillis(List<RecordEntity> source) {
        long result = 0L;
        for (RecordEntity entity : source) {
            // Durations are summed in milliseconds; an empty list gives 0.
            result += entity.duration;
        }
        return result;
    }

    @Override
    public int getTotalMinutes(List<RecordEntity> source) {
        long result = 0L;
        for (RecordEntity entity : source) {
            result += entity.duration;
        }
        // Integer division truncates, so 119999 ms gives 1 minute. From API 24, toIntExact throws
        // ArithmeticException if the minutes overflow int; older versions cast and keep only the
        // low 32 bits.
        int totalMinutes = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            totalMinutes = Math.toIntExact(result / 1000 / 60);
        } else {
            totalMinutes = (int) (result / 1000 / 60);
        }

        return totalMinutes;
    }

    @Override
    public int getTotalCnts(List<RecordEntity> source) {
        return source.size();
    }

    @Override
    public List<RecordEntity> getRecordsDayOfTheWeek(int day, List<RecordEntity> source) {
        List<RecordEntity> results = new ArrayList<>();
        for (RecordEntity entity : source) {
            if (entity.dayOfWeek == day) {
                results.add(entity);
            }
        }
        return results;
    }

    @Override
    public float getWorkAtNightPer(List<RecordEntity> source) {
        List<RecordEntity> results = new ArrayList<>();
        for (RecordEntity entity : source) {
            if (isHourAtNight(entity.hourOfDay)) {
                results.add(entity);
            }
        }
        float per = 0f;
        // Float division gives a share between 0 and 1; for example, 3 night records out of 4
        // gives 0.75. An empty source gives NaN, and the fragment handles empty lists before
        // calling this.
        per = (float)results.size() / source.size();

        Log.d(TAG, "getWorkAtNightPer: result size: " + results.size() +
                " source size: " + source.size() +
                " per: " + per * 100);

        return per;
    }

    @Override
    public float getWorkAtDayPer(List<RecordEntity> source) {
        // The day share is the complement of the night share, so before rounding the two always
        // add up to 1.
        float nightPer = 1f - getWorkAtNightPer(source);
        Log.d(TAG, "getWorkAtDayPer: " + nightPer);
        return nightPer;
    }

    public static boolean isHourAtNight(int hour) {
        // Hours 18 through 23 and 0 through 6 count as night, both ends inclusive. Hour 6 is night
        // and hour 7 is day.
        return hour >= 18 || hour <= 6;
    }
}
