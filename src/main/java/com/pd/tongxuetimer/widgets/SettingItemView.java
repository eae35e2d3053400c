/*
 * A settings-list row. The constructor inflates a layout into this RelativeLayout and keeps its
 * left text, right text, switch and more icon. The row shows either the switch or the right text
 * with its icon, chosen by setRightTextVisible, and setRightText switches to text mode. The
 * listener and state setters forward to the switch.
 */
package com.pd.tongxuetimer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.pd.tongxuetimer.R;

public class SettingItemView extends RelativeLayout {
    private static final String TAG = "SettingItemView";

    private TextView mTvLeft;
    private TextView mTvRight;
    private Switch mSwitch;
    private ImageView mIvMore;

    public SettingItemView(Context context) {
        super(context);
        init(context);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context ctx) {
        // attachToRoot true adds the inflated views as children of this view, so the findViewById
        // calls below find them.
        LayoutInflater.from(ctx).inflate(R.layout.view_setting_item, this, true);
        mTvLeft = findViewById(R.id.tv_vsi_left);
        mTvRight = findViewById(R.id.tv_vsi_right);
        mSwitch = findViewById(R.id.sb_vsi);
        mIvMore = findViewById(R.id.iv_vsi_more);
    }

    private void setSwitchVisible(boolean switchVisible) {
        if (switchVisible) {
            mSwitch.setVisibility(VISIBLE);
        } else {
            mSwitch.setVisibility(GONE);
        }
    }

    /**
     * The switch and the right side are exclusive. true shows the text and icon and removes the
     * switch (GONE); false shows the switch and hides the text and icon as INVISIBLE, so they
     * still take up layout space.
     */
    public void setRightTextVisible(boolean rightTextVisible) {
        setSwitchVisible(!rightTextVisible);
        if (rightTextVisible) {
            mTvRight.setVisibility(VISIBLE);
            mIvMore.setVisibility(VISIBLE);
        } else {
            mTvRight.setVisibility(INVISIBLE);
            mIvMore.setVisibility(INVISIBLE);
        }
    }

    public void setLeftText(String str) {
        mTvLeft.setText(str);
    }

    /**
     * Setting text always switches the row to text mode, hiding the switch.
     */
    public void setRightText(String str) {
        setRightTextVisible(true);
        mTvRight.setText(str);
    }

    public void setSwitchListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // The null check covers a layout without the switch id, where findViewById returned null.
        if (mSwitch != null) {
            mSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    public void setSwitchState(boolean state) {
        if (mSwitch != null) {
            // setChecked fires the listener set by setSwitchListener when the state actually
            // changes.
            mSwitch.setChecked(state);
        }
    }
}
