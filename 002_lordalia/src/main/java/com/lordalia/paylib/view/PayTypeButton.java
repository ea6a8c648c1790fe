package com.lordalia.paylib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 收银台的支付方式按钮；tag 为支付方式编码（PayType.getCode()）。
 * 触屏下点击也会取得焦点，选中支付方式与遥控器移动焦点一致
 */
public class PayTypeButton extends Button {

    public PayTypeButton(Context context) {
        this(context, null);
    }

    public PayTypeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        // With focusable in touch mode, the first tap only moves focus and a second tap fires the
        // click.
        setFocusableInTouchMode(true);
    }
}
