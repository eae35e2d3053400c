/*
 * Carries one colour name for EventBus; the value is set only in newInstance and read back with
 * getColor.
 */
package com.pd.tongxuetimer.event;

/**
 * Description: 表盘颜色改变, color 为 ClockView.ShaderColor 的名称
 */
public class ColorChangeEvent {
    private String color;

    public static ColorChangeEvent newInstance(String color) {
        ColorChangeEvent event = new ColorChangeEvent();
        event.color = color;
        return event;
    }

    public String getColor() {
        return color;
    }
}
