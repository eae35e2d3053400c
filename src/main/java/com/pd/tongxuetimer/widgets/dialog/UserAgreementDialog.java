/*
 * Shows the agreement text with two tappable phrases that open in-app web pages, plus agree and
 * disagree buttons that hand the decision to the caller. newInstance keeps the listener only in a
 * field, so onCreate dismisses any instance recreated without one. The buttons never dismiss the
 * dialog themselves and leave that to the listener, which receives the dialog.
 */
package com.pd.tongxuetimer.widgets.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pd.tongxuetimer.R;
import com.pd.tongxuetimer.biz.web.WebAct;
import com.pd.tongxuetimer.constants.GlobalConstants;

/**
 * Description: 首次启动的用户协议弹窗, 同意后才能使用
 */
public class UserAgreementDialog extends DialogFragment {
    private static final String TAG = "UserAgreementDialog";

    public interface BtnClickListener {
        void onClickAgree(UserAgreementDialog dialog);

        void onClickDisagree(UserAgreementDialog dialog);
    }

    private BtnClickListener mListener;

    public static UserAgreementDialog newInstance(BtnClickListener listener) {
        UserAgreementDialog dialog = new UserAgreementDialog();
        // The listener is not put in arguments, so recreation loses it; onCreate relies on that
        // null to detect a rebuilt instance.
        dialog.mListener = listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // 重建后没有监听, 页面会重新弹出新的弹窗
        if (mListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_user_agreement, container, false);
        TextView tvContent = root.findViewById(R.id.tv_dua_content);
        SpannableString text = new SpannableString(GlobalConstants.USER_AGREEMENT);
        // Each phrase is linked at its first occurrence in the agreement text, and any later
        // occurrences stay plain.
        setLink(text, "用户协议", GlobalConstants.USER_AGREEMENT_URL);
        setLink(text, "隐私声明", GlobalConstants.PRIVACY_STATEMENT_URL);
        tvContent.setText(text);
        // Without LinkMovementMethod the ClickableSpans would draw but not respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        root.findViewById(R.id.btn_dua_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss here; closing the dialog, or keeping it open, is up to the listener.
                mListener.onClickAgree(UserAgreementDialog.this);
            }
        });
        root.findViewById(R.id.btn_dua_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickDisagree(UserAgreementDialog.this);
            }
        });
        return root;
    }

    // 点击 title 打开 url
    private void setLink(SpannableString text, final String title, final String url) {
        // indexOf finds the first match only, which fixes where the span starts; its end is start
        // plus the phrase length.
        int start = text.toString().indexOf(title);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // requireActivity is evaluated at tap time, when the dialog is attached. Title and
                // url are captured from this call's arguments.
                WebAct.actionStart(requireActivity(), title, url);
            }
        }, start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
