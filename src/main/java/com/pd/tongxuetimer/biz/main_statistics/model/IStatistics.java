/*
 * Contract for the statistics model: three getters pick the records of this week, this month or
 * all time, and the other methods total, filter or split by day and night whichever list is passed
 * as source.
 */
package com.pd.tongxuetimer.biz.main_statistics.model;

import com.pd.tongxuetimer.orm.entity.RecordEntity;

import java.util.List;

public interface IStatistics {

    List<RecordEntity> getRecordsOfThisWeek();

    List<RecordEntity> getRecordsOfThisMonth();

    List<RecordEntity> getAllRecords();

    long getTotalMillis(List<RecordEntity> source);

    int getTotalMinutes(List<RecordEntity> source);

    int getTotalCnts(List<RecordEntity> source);

    // day: 1 = 周一 ... 7 = 周日
    List<RecordEntity> getRecordsDayOfTheWeek(int day, List<RecordEntity> source);

    float getWorkAtNightPer(List<RecordEntity> source);

    float getWorkAtDayPer(List<RecordEntity> source);
}
