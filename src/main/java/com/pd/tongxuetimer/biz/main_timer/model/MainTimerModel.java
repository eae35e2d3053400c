/*
 * generateRecord turns one finished timing span into a RecordEntity and derives its calendar
 * fields from the start instant in the default time zone. It then stores the record through
 * BoxManager, which also sets its id.
 */
package com.pd.tongxuetimer.biz.main_timer.model;

import com.pd.tongxuetimer.orm.entity.RecordEntity;
import com.pd.tongxuetimer.orm.object_box.BoxManager;

import org.joda.time.DateTime;

/**
 * Description: 计时结束后生成并保存一条记录
 */
public class MainTimerModel {

    /**
     * @return 已存入数据库的记录, 时段信息取自开始时间 (dayOfWeek: 1 周一 ... 7 周日; weekOfMonth 以周一为一周的开始)
     */
    public RecordEntity generateRecord(long startMillis, long stopMillis) {
        DateTime start = new DateTime(startMillis);
        RecordEntity record = new RecordEntity();
        record.description = "";
        record.startMillis = startMillis;
        record.endMillis = stopMillis;
        record.duration = stopMillis - startMillis;
        record.hourOfDay = start.getHourOfDay();
        record.dayOfWeek = start.getDayOfWeek();
        // In a month whose 1st is a Wednesday (3), day 5 gives (5+3-2)/7+1 = 1, and Monday the 6th
        // gives (6+3-2)/7+1 = 2.
        record.weekOfMonth = (start.getDayOfMonth() + start.withDayOfMonth(1).getDayOfWeek() - 2) / 7 + 1;
        record.monthOfYear = start.getMonthOfYear();
        record.year = start.getYear();
        BoxManager.get().boxFor(RecordEntity.class).put(record);
        return record;
    }
}
