package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导图轮播：一张张轮流显示，底部圆点指示当前页
 */
public class PageIndicator extends FrameLayout {
    private static final long INTERVAL = 3000;
    private final ImageView imageView;
    private final LinearLayout dotsLayout;
    private List<Integer> images = new ArrayList<>();
    private int current;

    /**
     * Reposts itself, so every post is preceded by removeCallbacks to keep a single pending
     * nextPage.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            showPage(current + 1);
            postDelayed(this, INTERVAL);
        }
    };

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotsLayout = new LinearLayout(context);
        dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(dotsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setGuideImage(List<Integer> data) {
        removeCallbacks(nextPage);
        // Copied so later changes to the caller's list do not affect paging; null becomes empty.
        images = data == null ? new ArrayList<Integer>() : new ArrayList<>(data);
        dotsLayout.removeAllViews();
        // Dots are 8dp with 4dp margins on each side, e.g. 24px and 12px at density 3.
        int dotSize = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            lp.setMargins(dotSize / 2, dotSize / 2, dotSize / 2, dotSize / 2);
            dotsLayout.addView(dot, lp);
        }
        showPage(0);
        // A single image never advances on its own.
        if (images.size() > 1) {
            postDelayed(nextPage, INTERVAL);
        }
    }

    private void showPage(int index) {
        if (images.isEmpty()) {
            imageView.setImageDrawable(null);
            return;
        }
        // Wraps around: with 3 images, index 3 shows image 0.
        current = index % images.size();
        imageView.setImageResource(images.get(current));
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : Color.parseColor("#66ffffff"));
            // The current dot is white, the others translucent white.
            dotsLayout.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(nextPage);
        if (images.size() > 1) {
            postDelayed(nextPage, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops paging while off screen; onAttachedToWindow restarts it.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
