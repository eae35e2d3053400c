/*
 * Shows a non-cancelable dialog that reports how many whole minutes a finished record covered,
 * with its start and end clock times. newInstance puts the record's start and end millis into the
 * arguments bundle, and onCreateView reads them back to fill two text views. The close button
 * notifies the listener, if one is set, and then dismisses.
 */
package com.pd.tongxuetimer.widgets.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.pd.tongxuetimer.R;
import com.pd.tongxuetimer.orm.entity.RecordEntity;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Description: 计时结束的弹窗, 显示本次记录的分钟数和起止时间
 */
public class TimerFinishDialog extends DialogFragment {
    private static final String TAG = "TimerFinishDialog";
    private static final String KEY_START = "key_start";
    private static final String KEY_END = "key_end";

    public interface Listener {
        void onClickClose(TimerFinishDialog dialog);
    }

    private Listener mListener;

    public static TimerFinishDialog newInstance(RecordEntity record, Listener listener) {
        TimerFinishDialog dialog = new TimerFinishDialog();
        // 记录的时间放进 arguments, 页面重建后仍能显示
        Bundle args = new Bundle();
        args.putLong(KEY_START, record.startMillis);
        args.putLong(KEY_END, record.endMillis);
        dialog.setArguments(args);
        // The listener is kept only in this field, not in the arguments, so it survives recreation
        // only through instance retention.
        dialog.mListener = listener;
        return dialog;
    }

    // 计时在后台结束时页面已保存状态, 仍要加上弹窗, 回到页面时显示
    @Override
    public void show(FragmentManager manager, String tag) {
        // Add plus commitAllowingStateLoss replaces the default show, which commits normally and
        // would throw once the activity has saved its state.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 只能点关闭, 关闭时停止提示音和震动
        setCancelable(false);
        // 页面重建时保留弹窗实例和它的 listener
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_timer_finish, container, false);
        TextView tvMinutes = root.findViewById(R.id.tv_dtf_minutes);
        TextView tvTime = root.findViewById(R.id.tv_dtf_time);
        // Both values come from the bundle that newInstance filled; a dialog built any other way
        // would have no arguments here.
        long start = getArguments().getLong(KEY_START);
        long end = getArguments().getLong(KEY_END);
        // MainAct 的记录不填 duration, 按起止时间算
        tvMinutes.setText("本次专注 " + (end - start) / 60000 + " 分钟");
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // HH:mm in the device locale with no date, so a record crossing midnight shows something
        // like 23:50 - 00:20.
        tvTime.setText(format.format(start) + " - " + format.format(end));
        root.findViewById(R.id.btn_dtf_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, for example on an instance the framework created
                // itself; the dialog still dismisses.
                if (mListener != null) {
                    mListener.onClickClose(TimerFinishDialog.this);
                }
                dismiss();
            }
        });
        return root;
    }
}
