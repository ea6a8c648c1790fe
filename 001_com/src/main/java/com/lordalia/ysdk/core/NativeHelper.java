package com.lordalia.ysdk.core;

import android.content.Context;

public class NativeHelper {

    /**
     * The context argument is ignored, and no instance state is kept.
     */
    public NativeHelper(Context context) {
    }
}
