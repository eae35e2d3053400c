package com.pd.tongxuetimer.widgets.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Description: 开始计时的弹窗, MainAct 只保留了它的字段
 */
public class TimerStartDialog extends DialogFragment {
}
