/*
 * Cashier dialog that shows either a QR code for a scan-to-pay channel or an account panel for
 * paying with y coins, driven by QRCodePresenter. initUpdateUI picks the panel from the PayType.
 * updateUI starts the spinner and asks the presenter for a code, and showQRImage draws it only if
 * that channel is still the current one. showTVPayDialog shows the dialog, fills in the order text
 * and enables or disables the pay-type buttons. The balance fetch runs getServerInfo, then
 * getServerInfoSuccess or onError, guarded by isRequest so only one request is in flight.
 */
package com.lordalia.paylib.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.pay.contract.QRCodeContract;
import com.lordalia.paylib.pay.presenter.QRCodePresenter;
import com.lordalia.paylib.utils.LOG;
import com.lordalia.paylib.view.PayTypeButton;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PageIndicator;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.math.BigDecimal;
import java.util.List;

public class QRCodeDialog extends BaseMvpDialog<QRCodeContract.View, QRCodePresenter> implements QRCodeContract.View {

    public static boolean isPhone = false;
    private static final String TAG = "PaySelectModeWindow";
    private TextView name;
    private TextView cp;
    private TextView amout;
    private ImageView qrImage;
    private TextView scanText;
    /**
     * Raw amount string as passed to showTVPayDialog; getDisplayAmount divides it by 100, so it is
     * held in hundredths of the displayed unit.
     */
    private String mAmount;
    private AnimationDrawable animationDrawable;

    private ImageView progressBar;
    private Context mContext;
    /**
     * Pay listener kept so getServerInfoSuccess can put it back on btnPay after it was swapped for
     * the wallet listener.
     */
    private View.OnClickListener lsn;
    /**
     * Channel of the latest updateUI call; QR results for any other channel are ignored.
     */
    private String mCurChannel;
    private PayType mPayType = null;
    /**
     * True while a balance request is in flight; cleared in both onError and getServerInfoSuccess.
     */
    private boolean isRequest = false;
    private PayTypeButton yPayBtn;
    private PayTypeButton zfbBtn, zfbhbBtn, jdBtn, qqBtn, wxBtn, yinBtu;

    private PageIndicator pageIndicator;
    private PercentLinearLayout infoView;
    private Button btnPay;
    private TextView tvGoodsName, tvAccountName, tvFrom, tvBalance, tvPrice;
    private RelativeLayout rlRoot;
    private boolean isRebate;
    private String yCoinFlag;
    private String rCoinFlag;
    private GradientDrawable bg;

    public QRCodeDialog(Context context) {
        super(context);
        mContext = context;
        // Registers this dialog with the PayViewDialogProxy singleton.
        PayViewDialogProxy.getInstance().injectPayView(this);
    }

    @Override
    protected QRCodePresenter createPresenter() {
        return new QRCodePresenter(this);
    }

    /**
     * Gives all seven pay-type buttons, yPayBtn included, the same focus listener; the listener
     * tells them apart by each button's PayType code. It must run after initView, or the fields
     * are still null.
     */
    public void setPayTypeFocuslsn(View.OnFocusChangeListener lsn) {
        wxBtn.setOnFocusChangeListener(lsn);
        zfbBtn.setOnFocusChangeListener(lsn);
        zfbhbBtn.setOnFocusChangeListener(lsn);
        qqBtn.setOnFocusChangeListener(lsn);
        yPayBtn.setOnFocusChangeListener(lsn);
        jdBtn.setOnFocusChangeListener(lsn);
        yinBtu.setOnFocusChangeListener(lsn);
    }

    public void showTVPayDialog(String amount, String cpName, String pName) {
        // Does nothing if the dialog is already showing, so a repeat call does not refill the
        // order text. A presenter detached from the view is attached again before showing.
        if (!isShowing()) {
            if (!presenter.isViewAttach()) {
                LOG.i("devlog", "view reattach");
                presenter.attachView(this);
            }
            this.show();
            // mPayType may still be null here if initUpdateUI has not run yet.
            updatePayType(mPayType, amount, cpName, pName);
        }
    }

    public void updateUI(String channel) {
        // Shows the spinner and hides the old QR image until showQRImage brings the new one for
        // this channel.
        progressBar.setVisibility(View.VISIBLE);
        animationDrawable = ((AnimationDrawable) progressBar.getBackground());
        if (animationDrawable != null) {
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
        qrImage.setVisibility(View.GONE);

        mCurChannel = channel;

        // Switches back from the y-coin panel to the QR guide and info views.
        pageIndicator.setVisibility(View.VISIBLE);
        infoView.setVisibility(View.VISIBLE);
        rlRoot.setVisibility(View.GONE);

        presenter.updateUI(channel);
    }

    public void dismissQRDialog() {
        dismiss();
    }

    public void getServerInfo() {
        // A second call while a request is pending is dropped. With an empty user token nothing is
        // sent and isRequest stays false, so a later call can try again.
        if (!isRequest) {
            String userTk = InitInfo.getUserTk(mContext);
            if (!TextUtils.isEmpty(userTk)) {
                isRequest = true;
                presenter.getServerInfo();
            }
        }
    }

    /**
     * For example "1999" becomes 19.99 before MoneyFormat formats it. An empty or null amount
     * gives the error text, and a non-numeric one throws NumberFormatException.
     */
    public static CharSequence getDisplayAmount(String amount) {
        CharSequence text;
        if (!TextUtils.isEmpty(amount)) {
            text = MoneyFormat.formatMoney(Double.valueOf(amount) / 100);
        } else {
            text = "金额错误";
        }
        return text;
    }

    /**
     * Returns 0 when the string is null or unparseable, so a missing amount never blocks the
     * balance check.
     */
    public static double str2Double(String doubleValue) {
        double result = 0;
        try {
            result = Double.valueOf(doubleValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_qr_code_left_item;
    }

    @Override
    public void initView(View payLayout) {
        infoView = (PercentLinearLayout) payLayout.findViewById(R.id.roo_view);
        name = (TextView) payLayout.findViewById(R.id.tv_pay_goods_value);
        cp = (TextView) payLayout.findViewById(R.id.tv_pay_source);
        amout = (TextView) payLayout.findViewById(R.id.tv_pay_value);
        scanText = (TextView) payLayout.findViewById(R.id.tv_pay_mode_tips);
        progressBar = (ImageView) payLayout.findViewById(R.id.iv_pay_mode_code_progress);
        qrImage = (ImageView) payLayout.findViewById(R.id.iv_pay_mode_code);
        pageIndicator = (PageIndicator) payLayout.findViewById(R.id.page_indicate);

        tvGoodsName = (TextView) payLayout.findViewById(R.id.tv_product_name);
        tvAccountName = (TextView) payLayout.findViewById(R.id.tv_current_account_name);
        tvFrom = (TextView) payLayout.findViewById(R.id.tv_order_form_content);
        tvBalance = (TextView) payLayout.findViewById(R.id.tv_my_coin);
        tvPrice = (TextView) payLayout.findViewById(R.id.tv_to_pay);
        btnPay = (Button) payLayout.findViewById(R.id.bt_commit_order);
        rlRoot = (PercentRelativeLayout) payLayout.findViewById(R.id.roo_pay_info_view);

        yPayBtn = (PayTypeButton) payLayout.findViewById(R.id.yPayBtn);
        zfbBtn = (PayTypeButton) payLayout.findViewById(R.id.zfbBtn);
        zfbhbBtn = (PayTypeButton) payLayout.findViewById(R.id.zfbhbBtn);
        jdBtn = (PayTypeButton) payLayout.findViewById(R.id.jdBtn);
        wxBtn = (PayTypeButton) payLayout.findViewById(R.id.wxBtn);
        qqBtn = (PayTypeButton) payLayout.findViewById(R.id.qqBtn);
        yinBtu = (PayTypeButton) payLayout.findViewById(R.id.yin_pay);

        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) payLayout.findViewById(R.id.stb_back);
        topBarLayout.setTitleAndAction("收银台", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissQRDialog();
            }
        });

        // Cancel and dismiss both clear the QR bitmap, so reopening never shows a code left from
        // an earlier order.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                qrImage.setImageBitmap(null);
            }
        });
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qrImage.setImageBitmap(null);
            }
        });

        // yPayBtn gets no key listener, so DPAD_RIGHT still moves focus from it.
        yinBtu.setOnKeyListener(keyListener);
        jdBtn.setOnKeyListener(keyListener);
        zfbhbBtn.setOnKeyListener(keyListener);
        zfbBtn.setOnKeyListener(keyListener);
        wxBtn.setOnKeyListener(keyListener);
        qqBtn.setOnKeyListener(keyListener);
    }

    public boolean isRebate() {
        return isRebate;
    }

    public void setRebate(boolean rebate) {
        isRebate = rebate;
    }

    public String getrCoinFlag() {
        return rCoinFlag;
    }

    public void setrCoinFlag(String rCoinFlag) {
        this.rCoinFlag = rCoinFlag;
    }

    public String getyCoinFlag() {
        return yCoinFlag;
    }

    public void setyCoinFlag(String yCoinFlag) {
        this.yCoinFlag = yCoinFlag;

        // "Y" in any case shows the y-coin button and focuses it. Any other value, null included,
        // hides it and moves focus to the JD button.
        if ("Y".equalsIgnoreCase(yCoinFlag)) {
            showYPayBtn();
            yPayBtn.requestFocus();
        } else {
            hideYPayBtn();
            jdBtn.requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean handled = false;
        // Back is handled on ACTION_DOWN by dismissing. Every other key goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                handled = true;
                dismiss();
            }
        }

        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void updatePayType(PayType payType, String amount, String cpName, String pName) {
        LOG.zz(TAG, "amount = " + amount);
        // Replaces one fixed publisher name with another before it is displayed.
        if ("示例工作室".equals(cpName)) {
            cpName = "示例出品方";
        }
        mAmount = amount;
        amout.setText(getDisplayAmount(amount));
        cp.setText(cpName);
        name.setText(pName);

        tvGoodsName.setText(pName);
        tvPrice.setText(getDisplayAmount(amount));
        tvFrom.setText(cpName);

        // Zero only when the amount equals 0 by value, so "0" and "0.00" both count as zero; an
        // empty amount (shown as 金额错误) counts as zero too.
        int compareToZero = TextUtils.isEmpty(amount) ? 0 : new BigDecimal(amount).compareTo(new BigDecimal("0.0"));

        // Calls setForbid(true, 1.0f) only when the amount is nonzero, there is no rebate and
        // rCoinFlag is not "N" (a null flag counts as not "N"). Otherwise it calls
        // setForbid(false, 0.2f). setRebate and setrCoinFlag must run before showTVPayDialog to
        // take effect. For example, amount "600" with rebate false and flag null takes the first
        // branch, while amount "0" takes the second.
        if (compareToZero != 0 && !isRebate() && !"N".equalsIgnoreCase(getrCoinFlag())) {
            presenter.setForbid(true, 1.0f, wxBtn, zfbBtn, zfbhbBtn, qqBtn, jdBtn, yinBtu);
        } else {
            presenter.setForbid(false, 0.2f, wxBtn, zfbBtn, zfbhbBtn, qqBtn, jdBtn, yinBtu);
        }
    }

    public ImageView getProgressBar() {
        return progressBar;
    }

    public void hideYPayBtn() {
        if (yPayBtn != null) {
            yPayBtn.setVisibility(View.GONE);
        }
    }

    public void showYPayBtn() {
        if (yPayBtn != null) {
            yPayBtn.setVisibility(View.VISIBLE);
            yPayBtn.requestFocus();
        }
    }

    /**
     * The tag holds the ypay code so the shared listener knows the click came from the y-coin pay
     * button.
     */
    public void setPhonePayClickLsn(View.OnClickListener lsn) {
        this.lsn = lsn;
        btnPay.setTag(PayType.ypay.getCode());
        btnPay.setOnClickListener(lsn);
    }

    public void showQRImage(String url, String channel) {
        LOG.zz(TAG, "QRImage = " + url);
        // A channel that no longer matches mCurChannel means the user has moved to another pay
        // type, so its late result is dropped. channel must not be null.
        if (channel.equals(mCurChannel)) {
            try {
                // The QR bitmap is built with a centre logo. If building it throws, the spinner
                // keeps running and the image stays hidden.
                Bitmap logoBitmap = BitmapUtil.createBitmapFromResource(mContext, R.drawable.qr_center_logo_text);
                Bitmap bitmap = QRCodeUtil.generateQrCodeBitmap(mContext, url, logoBitmap);
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                progressBar.setVisibility(View.GONE);
                qrImage.setVisibility(View.VISIBLE);
                qrImage.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                LOG.zz(TAG, "initContentView e = " + e.getMessage());
            }
        }
    }

    @Override
    public void onError(String reason) {
        isRequest = false;
        ToastUtil.show(mContext, reason);
    }

    @Override
    public void getServerInfoSuccess(UCUserInfo response) {
        isRequest = false;
        tvBalance.setText(String.format("%sy币", MoneyFormat.formatMoney(response.getyCoin())));
        tvAccountName.setText(response.getNickName());

        // 余额换算为分，四舍五入避免浮点误差
        int balance = (int) Math.round(response.getyCoin() * 100);
        // Balance and amount are compared in the same units. For example, 12.5 y coins gives 1250,
        // which is below an amount of "1300", so the button switches to buying y coins.
        double amount = str2Double(mAmount);
        if (balance < amount) {
            btnPay.setText("购买y币");
            // 不覆盖原支付监听，余额充足时仍可恢复
            btnPay.setTag(PayType.ypay.getCode());
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.showWallet();
                }
            });
        } else {
            // With enough balance, the stored pay listener goes back on btnPay, replacing the
            // wallet listener set above.
            btnPay.setText("立即支付");
            setPhonePayClickLsn(lsn);
        }
    }

    @Override
    public void initUpdateUI(String payTips, List<Integer> guidesRes, PayType payType) {
        this.mPayType = payType;
        // payType must not be null. ypay hides the QR parts, shows the account panel and fetches
        // the balance. Any other type keeps the QR layout and sets its guide images and tip text.
        if (mPayType.getCode().equals(PayType.ypay.getCode())) {
            pageIndicator.setVisibility(View.GONE);
            infoView.setVisibility(View.GONE);
            rlRoot.setVisibility(View.VISIBLE);
            getServerInfo();
        } else {
            pageIndicator.setGuideImage(guidesRes);
            scanText.setText(payTips);
        }
    }

    /**
     * Consuming DPAD_RIGHT stops focus from moving right off the pay-type buttons. Other keys keep
     * their default handling. Static: initView (called from BaseDialog's constructor) sets it
     * before this class's instance fields are initialised.
     */
    private static View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
        }
    };

}
