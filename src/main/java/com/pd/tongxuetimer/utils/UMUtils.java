/*
 * Sends analytics events through MobclickAgent, each method passing the caller's map under a fixed
 * event id. The instance is a shared singleton. Every getInstance call replaces the static context
 * used for later events and clears the static map.
 */
package com.pd.tongxuetimer.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计事件上报
 */
public class UMUtils {

	private static Context context;
	private static HashMap<String, String> map = new HashMap<String, String>();
	private static UMUtils um;

	public synchronized static UMUtils getInstance(Context ctx) {

		map.clear();

		context = ctx;

		if (um == null) {
			um = new UMUtils();
			return um;
		} else {
			return um;
		}

	}

	public void timerUse(Map<String, String> map) {
		MobclickAgent.onEvent(context, "timer_use", map);
	}

	public void funcNum(Map<String, String> map) {
		MobclickAgent.onEvent(context, "function_num", map);
	}

	public void pagesNum(Map<String, String> map) {
		MobclickAgent.onEvent(context, "pages_num", map);
	}
}
