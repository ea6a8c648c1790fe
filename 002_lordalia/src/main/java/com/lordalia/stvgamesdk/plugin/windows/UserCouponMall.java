package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券商城（横屏）：可买的代金券和我的代金券；显示中充值成功时 Launcher 通过 CouponProxy 刷新
 */
public class UserCouponMall extends BaseDialog {
    /**
     * Points at the mall while it is shown, so a finished payment can refresh it.
     */
    public static UserCouponMall INSTANCE;
    private ListView lvCoupon;

    public UserCouponMall(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_coupon_mall;
    }

    @Override
    public void initView(View rooView) {
        setTopBarTitle((ScoreTopBarLayout) rooView.findViewById(R.id.coupon_mall_top_bar), "代金券");
        lvCoupon = (ListView) rooView.findViewById(R.id.lv_coupon_mall);
    }

    @Override
    public void show() {
        super.show();
        // Registers before the first refresh, so a payment result that arrives during loading
        // still finds this dialog.
        INSTANCE = this;
        refresh();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears only when this is still the registered instance, so an older mall closing does
        // not unregister a newer one.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }

    /**
     * 先列可买的代金券（点击购买），再列我的代金券
     */
    public void refresh() {
        // Asks for page 1 with 10 on-sale coupons, and only then for page 1 with 10 of the user's
        // coupons. The list shows only when both succeed. Either error leaves the previous list as
        // it was.
        Api.getCouponBeanList(mContext, Launcher.mChannel, String.valueOf(Launcher.mAppId), 1, 10, new JsonCallback<List<CouponBean>>() {
            @Override
            public void onError(Exception e) {
                LOG.i("UserCouponMall", "coupon list error:" + e.getMessage());
            }

            @Override
            public void onResponse(final List<CouponBean> onSale) {
                Api.getMineCouponLists(mContext, 1, 10, new JsonCallback<List<MineCoupon>>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i("UserCouponMall", "mine coupon error:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(List<MineCoupon> mine) {
                        showCoupons(onSale, mine);
                    }
                });
            }
        });
    }

    private void showCoupons(final List<CouponBean> onSale, List<MineCoupon> mine) {
        List<String> rows = new ArrayList<>();
        for (CouponBean coupon : onSale) {
            // Rows for on-sale coupons come first. The click handler relies on that order.
            rows.add(String.format("%s    %s元购买", coupon.getName(), MoneyFormat.formatMoney(coupon.getPrice())));
        }
        for (MineCoupon coupon : mine) {
            // A flag of "Y" in any case shows 可用. Any other value, null included, shows 已用.
            rows.add(String.format("我的：%s    %s", coupon.getName(), "Y".equalsIgnoreCase(coupon.getCouponFlag()) ? "可用" : "已用"));
        }
        lvCoupon.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
        lvCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the on-sale rows are the user's own coupons. Clicking those does
                // nothing. Example: 3 on sale means positions 0 to 2 buy, 3 and up are ignored.
                if (position < onSale.size()) {
                    // goodsType 2 buys a coupon.
                    UserWalletDialog.buy(mContext, 2, onSale.get(position).getCouponId());
                }
            }
        });
    }
}
