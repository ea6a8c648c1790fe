/*
 * Shows a customer-service window with a QR image, a group number and a three-picture guide
 * carousel, using a portrait or landscape layout depending on device orientation. Each time the
 * window is shown it fires the start event hook and requests the service list for the current app
 * id; the first entry of a successful, non-empty reply replaces the image and number through
 * setData. A small loading view starts shortly after setup, and dismissing the window stops it and
 * fires the matching end event hook.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.CustomListInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.LoadingViewSmall;
import com.lordalia.stvgamesdk.plugin.widgets.PageIndicator;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomServiceWindow extends BaseDialog {
    private ImageView iv_qr_pic;
    private LoadingViewSmall loading_small;
    private PageIndicator slide_show_view;
    private TextView tv_qqNumber;

    public CustomServiceWindow(Context context) {
        super(context);
    }

    public CustomServiceWindow(Context context, String qrUrl, String qqNumber) {
        super(context);
        this.setData(qrUrl, qqNumber);
    }

    /**
     * Orientation is read each time the layout is requested, so the portrait layout is used only
     * when the device reports portrait and the other layout covers every other orientation.
     */
    public int getLayout() {
        return DeviceState.getOrientation(this.mContext) == Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_custom_service_portrait : R.layout.layout_custom_service;
    }

    public void initView(View rooView) {
        // The no-argument Handler binds to the calling thread's looper, so the delayed runnable
        // below runs on that same thread.
        MyHandler myHandler = new MyHandler();
        this.iv_qr_pic = (ImageView)rooView.findViewById(R.id.iv_qr_pic);
        this.slide_show_view = (PageIndicator)rooView.findViewById(R.id.page_indicate);
        ScoreTopBarLayout barLayout = (ScoreTopBarLayout)rooView.findViewById(R.id.back);
        barLayout.setTitleAndAction("", new View.OnClickListener() {
            public void onClick(View v) {
                CustomServiceWindow.this.dismiss();
            }
        });
        PercentRelativeLayout rlLayout = (PercentRelativeLayout)rooView.findViewById(R.id.wei_chat_qr_view);
        // Gives the QR panel a white shape background through the base dialog helper, with 12
        // passed as the shape size.
        setLayoutShape(rlLayout, 12, "#ffffff");
        this.tv_qqNumber = (TextView)rooView.findViewById(R.id.tv_qq_number);
        this.loading_small = (LoadingViewSmall)rooView.findViewById(R.id.loading_small);
        this.initCarousel();
        this.initEvent();
        // The small loading view starts 500 ms after setup unless the window is already closed;
        // the dismiss listener in initEvent stops it again.
        myHandler.postDelayed(new Runnable() {
            public void run() {
                if (CustomServiceWindow.this.isShowing()) {
                    CustomServiceWindow.this.loading_small.start();
                }
            }
        }, 500L);
        // The service request is made on every show rather than once in initView, so reopening the
        // same window fetches fresh data.
        this.setOnShowListener(new OnShowListener() {
            public void onShow(DialogInterface dialog) {
                CustomServiceWindow.this.onUMEventStart();
                CustomServiceWindow.this.getService();
            }
        });
    }

    private void initEvent() {
        this.setOnDismissListener(new OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                CustomServiceWindow.this.loading_small.stop();
                CustomServiceWindow.this.onUMEventEnd();
            }
        });
    }

    /**
     * The three guide drawables are handed to the indicator in this order, which is the order the
     * carousel shows them.
     */
    private void initCarousel() {
        List<Integer> data = new ArrayList<>();
        data.add(R.drawable.qq_guide1);
        data.add(R.drawable.qq_guide2);
        data.add(R.drawable.qq_guide3);
        this.slide_show_view.setGuideImage(data);
    }

    /**
     * Errors are only logged, so on failure the window keeps whatever image and number it already
     * had.
     */
    private void getService() {
        Api.customList(String.valueOf(Launcher.mAppId), new Api.ApiCallback<CustomListInfo>() {
            public void onError(Exception e) {
                LOG.e("customList", "Exception:" + e.toString());
                e.printStackTrace();
            }

            public void onResponse(CustomListInfo response) {
                LOG.e("customList", "response:" + GsonUtil.toString(response));
                // Only a reply whose flag is exactly "success" and whose list holds at least one
                // entry changes the display; for example, a "fail" flag or an empty list leaves it
                // unchanged, and entries after the first are ignored.
                if (response != null && "success".equals(response.getFlag()) && response.getList() != null && response.getList().size() > 0) {
                    CustomListInfo.Entity entity = response.getList().get(0);
                    CustomServiceWindow.this.setData(entity.getImgPath(), entity.getQqNum());
                }

            }
        });
    }

    /**
     * Picasso loads the URL asynchronously into the image view, while the label is set at once as
     * the fixed prefix plus the number; a null number is formatted as the text "null".
     */
    private void setData(String qrUrl, String qqNumber) {
        Picasso.with(this.mContext).load(qrUrl).into(this.iv_qr_pic);
        this.tv_qqNumber.setText(String.format("QQ群: %s", qqNumber));
    }

    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    /**
     * The explicit dismiss after the default back handling ensures the dismiss listener runs,
     * stopping the loader and ending the event.
     */
    public void onBackPressed() {
        super.onBackPressed();
        this.dismiss();
    }

    /**
     * Adds nothing to Handler; it is used only to post the delayed loader start.
     */
    private static class MyHandler extends Handler {
        private MyHandler() {
        }
    }
}
