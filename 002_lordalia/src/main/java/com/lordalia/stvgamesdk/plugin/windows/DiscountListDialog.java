package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import java.util.List;

/**
 * 优惠列表：“不使用优惠”、各折扣与代金券，选中一项后回调并关闭（不使用优惠回调 null）
 */
public class DiscountListDialog extends Dialog {

    public interface DiscountItemChoosedListener {
        /**
         * object is a RebateBeanX, a UsableCouponBeanX, or null for "不使用优惠".
         */
        void onDiscountChoosed(Object object);
    }

    private final LinearLayout llDiscountList;
    private DiscountItemChoosedListener listener;

    public DiscountListDialog(Context context, List<DiscountInfos.RebateBeanX> rebates,
                              List<DiscountInfos.UsableCouponBeanX> coupons) {
        super(context, R.style.StvPayDialog);
        setContentView(R.layout.layout_discount_list_dialog);
        llDiscountList = (LinearLayout) findViewById(R.id.ll_discount_list);
        // The no-discount item is always added first, so the list is never empty.
        addItem("不使用优惠", null);
        if (rebates != null) {
            for (DiscountInfos.RebateBeanX rebate : rebates) {
                // The rate is multiplied by 10 and joined as a double, so 0.8 shows as "8.0折".
                addItem(rebate.getDiscountRate() * 10.0 + "折，实付" + Util.formatIntMoney(rebate.getActualAmount()) + "元", rebate);
            }
        }
        // A null rebate or coupon list is skipped. With both null, only the no-discount item
        // remains.
        if (coupons != null) {
            for (DiscountInfos.UsableCouponBeanX coupon : coupons) {
                addItem(Util.formatIntMoney(coupon.getCouponAmount()) + "元代金券，实付" + Util.formatIntMoney(coupon.getActualAmount()) + "元", coupon);
            }
        }
    }

    public void setDiscountItemChoosedListener(DiscountItemChoosedListener listener) {
        this.listener = listener;
    }

    private void addItem(String text, final Object item) {
        // Inflated against the list for its layout params but not attached; addView below attaches
        // it.
        Button button = (Button) getLayoutInflater().inflate(R.layout.layout_discount_list_item, llDiscountList, false);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss. With no listener set, a click only closes the
                // dialog.
                if (listener != null) {
                    listener.onDiscountChoosed(item);
                }
                dismiss();
            }
        });
        llDiscountList.addView(button);
    }
}
