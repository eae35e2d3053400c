/*
 * Thin static wrappers that forward analytics events to the Umeng MobclickAgent, with or without
 * string attributes.
 */
package com.vallelia.news.splashlibrary.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 友盟事件上报
 */
public class UMPostUtils {

    private UMPostUtils() {
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEventMap(Context context, String eventId, Map<String, String> map) {
        // The map's keys and values are passed on unchanged as the event's attributes.
        MobclickAgent.onEvent(context, eventId, map);
    }
}
