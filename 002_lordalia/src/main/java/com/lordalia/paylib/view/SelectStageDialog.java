package com.lordalia.paylib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;

/**
 * 花呗分期的期数选择：每个按钮的 tag 为期数（Integer），点击即确认
 */
public class SelectStageDialog extends Dialog {
    /**
     * Index i pairs STAGES[i] with ids[i] in the constructor, so both arrays must keep the same
     * order and length.
     */
    private static final int[] STAGES = {3, 6, 12};
    private final Button[] stageButtons = new Button[STAGES.length];
    private View.OnClickListener confirmCallBack;

    public SelectStageDialog(Context context) {
        super(context, R.style.StvPayDialog);
        setContentView(R.layout.layout_select_stage_dialog);
        int[] ids = {R.id.bt_stage_3, R.id.bt_stage_6, R.id.bt_stage_12};
        for (int i = 0; i < STAGES.length; i++) {
            stageButtons[i] = (Button) findViewById(ids[i]);
            stageButtons[i].setTag(STAGES[i]);
            // The clicked button is passed on, so the callback reads the stage count from its tag.
            stageButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmCallBack != null) {
                        confirmCallBack.onClick(v);
                    }
                }
            });
        }
    }

    /** cashFee：实付金额（分），按钮上显示每期金额 */
    public void setData(double cashFee) {
        for (int i = 0; i < STAGES.length; i++) {
            // Converts fen to yuan and splits it evenly. For example, cashFee 12000 is 120 yuan,
            // which is 40 per stage for 3 stages and 10 for 12. It is not rounded here;
            // MoneyFormat does the display.
            double perStage = cashFee / 100D / STAGES[i];
            stageButtons[i].setText(getContext().getString(R.string.pay_stage_item, STAGES[i],
                    MoneyFormat.formatMoney(perStage)));
        }
    }

    /**
     * Null is allowed, and clicks are then ignored.
     */
    public void setOnConfirmCallBack(View.OnClickListener lsn) {
        confirmCallBack = lsn;
    }
}
