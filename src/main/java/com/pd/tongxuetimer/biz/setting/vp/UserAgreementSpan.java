/*
 * Clickable span that opens the user agreement document in WebAct with a fixed title. SettingAct
 * attaches it over the matching phrase in its policy text.
 */
package com.pd.tongxuetimer.biz.setting.vp;

import android.text.style.ClickableSpan;
import android.view.View;

import com.pd.tongxuetimer.biz.web.WebAct;

class UserAgreementSpan extends ClickableSpan {
    final SettingAct activity;

    UserAgreementSpan(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        WebAct.actionStart(activity, "用户协议", "http://policy.example/yhxy/yhxy02.txt");
    }
}
