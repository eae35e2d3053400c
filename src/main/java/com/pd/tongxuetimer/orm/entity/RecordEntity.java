/*
 * ObjectBox entity for one timing session; id 0 means not yet stored, and put assigns the real id.
 */
package com.pd.tongxuetimer.orm.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Description: 一次计时记录
 */
@Entity
public class RecordEntity {
    @Id
    public long id;
    public long startMillis;
    public long endMillis;
    public long duration;
    public int hourOfDay;
    public int dayOfWeek;
    public int weekOfMonth;
    public int monthOfYear;
    public int year;
    public String description;
    public String tag;

    public RecordEntity() {
    }
}
