/*
 * Clickable span that opens the privacy statement document in WebAct with a fixed title.
 * SettingAct attaches it over the matching phrase in its policy text.
 */
package com.pd.tongxuetimer.biz.setting.vp;

import android.text.style.ClickableSpan;
import android.view.View;

import com.pd.tongxuetimer.biz.web.WebAct;

class PrivacyStatementSpan extends ClickableSpan {
    final SettingAct activity;

    PrivacyStatementSpan(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        WebAct.actionStart(activity, "隐私声明", "http://policy.example/privacy/ysxy4.txt");
    }
}
