package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UcMessage;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MessageQueryUtils;

import java.util.List;

/**
 * Message box of the user centre: welfare, activities and notices. A message opens (shows its
 * content) on click and is marked read; then the red points are queried again.
 */
public class UserMessageDialog extends UcSimpleWindow {
    private LinearLayout llMessages;

    public UserMessageDialog(@NonNull Context context) {
        super(context, "消息");
        Api.getMessages(mContext, new JsonCallback<List<UcMessage>>() {
            @Override
            public void onError(Exception e) {
                LOG.i("UserMessageDialog", "messages error:" + e.getMessage());
            }

            @Override
            public void onResponse(List<UcMessage> response) {
                // Messages are listed in the order the reply gives them.
                for (UcMessage message : response) {
                    addMessage(message);
                }
                // An empty reply shows only the placeholder text.
                if (response.isEmpty()) {
                    addText("暂无消息");
                }
            }
        });
    }

    @Override
    public void initView(View rooView) {
        super.initView(rooView);
        ScrollView scrollView = new ScrollView(mContext);
        llMessages = new LinearLayout(mContext);
        llMessages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(llMessages);
        ((ViewGroup) rooView).addView(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * This adds to the scrolling message list built in initView, so it needs initView to have run.
     */
    private TextView addText(String text) {
        TextView textView = new TextView(mContext);
        textView.setTextAppearance(mContext, R.style.LoginText);
        textView.setPadding(16, 16, 16, 16);
        textView.setText(text);
        llMessages.addView(textView);
        return textView;
    }

    private void addMessage(final UcMessage message) {
        // Unread messages get the [未读] prefix. After a click the row's text is replaced, and the
        // prefix goes away.
        final TextView item = addText((message.isRead() ? "" : "[未读] ") + message.getTitle());
        // Focusable with a selector background so remote navigation can highlight and click each
        // message.
        item.setFocusable(true);
        item.setBackgroundResource(R.drawable.login_item_bg_selector);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the message locally before the read request returns, so it shows even if
                // marking as read fails.
                item.setText(message.getTitle() + "\n" + message.getContent());
                Api.readMessage(mContext, message.getId(), new JsonCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i("UserMessageDialog", "read error:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        // Re-queries the red points only after the platform accepts the read mark.
                        MessageQueryUtils.getInstance(mContext).init();
                    }
                });
            }
        });
    }
}
