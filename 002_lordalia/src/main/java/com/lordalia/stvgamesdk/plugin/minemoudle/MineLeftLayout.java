package com.lordalia.stvgamesdk.plugin.minemoudle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Left panel of the "mine" pages: a top bar, the user's head picture, nickname and id.
 */
public class MineLeftLayout extends RelativeLayout {
    private ScoreTopBarLayout topBarLayout;
    private ImageView ivUserIcon;
    private TextView tvNickname;
    private TextView tvUserId;

    public MineLeftLayout(Context context) {
        // Chains to the three-argument constructor so every path inflates the layout.
        this(context, null);
    }

    public MineLeftLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineLeftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated into this view itself, so the ids below are found on it at once.
        LayoutInflater.from(context).inflate(R.layout.layout_mine_left, this, true);
        topBarLayout = (ScoreTopBarLayout) findViewById(R.id.mine_top_bar);
        ivUserIcon = (ImageView) findViewById(R.id.iv_mine_user_icon);
        tvNickname = (TextView) findViewById(R.id.tv_mine_nickname);
        tvUserId = (TextView) findViewById(R.id.tv_mine_user_id);
    }

    public ScoreTopBarLayout getTopBarLayout() {
        return topBarLayout;
    }

    public void setTvNickname(String nickname) {
        tvNickname.setText(nickname);
    }

    /**
     * Loads the head picture from its url; an empty url keeps the default picture.
     */
    public void setIvUserIcon(String url) {
        // An empty url resets to the default picture, also after an earlier picture was loaded.
        if (TextUtils.isEmpty(url)) {
            ivUserIcon.setImageResource(R.drawable.uc_default_icon);
            return;
        }
        // Picasso loads off the UI thread and sets the picture when it is done.
        Picasso.with(getContext()).load(url).into(ivUserIcon);
    }

    public void setTvUserId(String userId) {
        tvUserId.setText(userId);
    }
}
