/*
 * Refresh request for the statistics page; MainPageAct posts it with true each time that page is
 * shown.
 */
package com.pd.tongxuetimer.event;

/**
 * Description: 刷新统计页
 */
public class RefreshStatisticEvent {
    private boolean refresh;

    public static RefreshStatisticEvent newInstance(boolean refresh) {
        RefreshStatisticEvent event = new RefreshStatisticEvent();
        event.refresh = refresh;
        return event;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
