package com.lordalia.stvgamesdk.plugin.scoremoudle;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * Portrait version of ExchangeWindow: the same pages in a two-column layout.
 */
public class ExchangeWindowPortrait extends ExchangeWindow {

    public ExchangeWindowPortrait(@NonNull Context context) {
        super(context);
    }

    /**
     * Only the layout differs from ExchangeWindow. Everything else is inherited.
     */
    @Override
    public int getLayout() {
        return R.layout.layout_exchange_portrait;
    }

    /**
     * Adds no callbacks; it has exactly those of ExchangeWindow's listener.
     */
    public interface OnExchangeCompleteListener extends ExchangeWindow.OnExchangeCompleteListener {
    }
}
