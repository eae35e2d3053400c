/*
 * Adds nothing to StatisticsImpl and inherits all its behaviour unchanged.
 */
package com.pd.tongxuetimer.biz.main_statistics.model;

public class StatisticModel extends StatisticsImpl {
}
