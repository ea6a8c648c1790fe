package com.lordalia.paylib.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordalia.paylib.PayType;
import com.lordalia.stvgamesdk.plugin.R;

/**
 * 手机端的支付方式选择页：商品、金额、优惠与各支付方式按钮（tag 为支付方式编码）
 */
public class PayTypeSelectView extends FrameLayout {
    private final TextView tvProductName;
    private final TextView tvMoney;
    private final TextView tvActual;
    private final TextView tvDiscount;
    private final View discountRow;
    private final Button btnBack;
    private final Button yPayBtn;
    /** 三方支付按钮（除 y币 外） */
    private final Button[] thirdPayBtns;
    private boolean loaded;

    public PayTypeSelectView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_pay_type_select, this, true);
        tvProductName = (TextView) findViewById(R.id.tv_select_product_name);
        tvMoney = (TextView) findViewById(R.id.tv_select_money);
        tvActual = (TextView) findViewById(R.id.tv_select_actual);
        tvDiscount = (TextView) findViewById(R.id.tv_select_discount);
        discountRow = findViewById(R.id.rl_select_discount);
        btnBack = (Button) findViewById(R.id.bt_select_back);
        yPayBtn = (Button) findViewById(R.id.bt_select_ypay);
        // Each button's tag is its PayType code. A single shared click listener tells the buttons
        // apart by tag.
        yPayBtn.setTag(PayType.ypay.getCode());
        // yPayBtn is kept out of this array, so setForbid never disables y-coin payment.
        // setPhonePayClickLsn visits it separately.
        thirdPayBtns = new Button[]{
                tagged(R.id.bt_select_wx, PayType.tenphpay),
                tagged(R.id.bt_select_alipay, PayType.aliphpay),
                tagged(R.id.bt_select_qq, PayType.qqphpay),
                tagged(R.id.bt_select_huabei, PayType.huabeipay),
                tagged(R.id.bt_select_hbfq, PayType.hbfqpay),
                tagged(R.id.bt_select_jd, PayType.jd2dcodepay)};
        // Set only at the end of the constructor, so it is true for every constructed instance.
        loaded = true;
    }

    private Button tagged(int id, PayType type) {
        Button button = (Button) findViewById(id);
        button.setTag(type.getCode());
        return button;
    }

    public boolean isPaySelectModeLoaded() {
        return loaded;
    }

    public void setProductName(String name) {
        tvProductName.setText(name);
    }

    public void setMoney(String money) {
        tvMoney.setText(money);
    }

    public void setActual(String actual) {
        tvActual.setText(actual);
    }

    public void setDiscount(String discount) {
        tvDiscount.setText(discount);
    }

    public void setDiscountSelectLsn(OnClickListener lsn) {
        discountRow.setOnClickListener(lsn);
    }

    public void setPhonePayClickLsn(OnClickListener lsn) {
        yPayBtn.setOnClickListener(lsn);
        // One listener serves all seven buttons and must read the tag to know which was pressed.
        for (Button button : thirdPayBtns) {
            button.setOnClickListener(lsn);
        }
    }

    public void setOnBackClickLsn(OnClickListener lsn) {
        btnBack.setOnClickListener(lsn);
    }

    public void hideYPayBtn() {
        yPayBtn.setVisibility(View.GONE);
    }

    public void showYPayBtn() {
        yPayBtn.setVisibility(View.VISIBLE);
    }

    /** 隐藏优惠与实付（不算优惠时实付即金额） */
    public void hideDiscount() {
        // Hides tvActual's whole parent view, so anything else in that parent is hidden too.
        // showDiscount restores the same parent.
        discountRow.setVisibility(View.GONE);
        ((View) tvActual.getParent()).setVisibility(View.GONE);
    }

    public void showDiscount() {
        discountRow.setVisibility(View.VISIBLE);
        ((View) tvActual.getParent()).setVisibility(View.VISIBLE);
    }

    /** 三方支付是否可用，不可用时按钮变淡 */
    public void setForbid(boolean enable, float alpha) {
        // Unlike QRCodePresenter.setForbid, this leaves focusability unchanged, so disabled
        // buttons can still take focus.
        for (Button button : thirdPayBtns) {
            button.setEnabled(enable);
            button.setAlpha(alpha);
        }
    }
}
