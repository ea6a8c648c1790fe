/*
 * Wraps one LoadingView so showing it can be posted as a Runnable; run shows it only when it is
 * not already showing, and dismissLoadingView hides it only when it is.
 */
package com.lordalia.ysdk.window;

import android.content.Context;

public class ShowDialogRunnable implements Runnable {
    private LoadingView loadingView;
    private Context mContext;

    public ShowDialogRunnable(Context context) {
        mContext = context;
        loadingView = new LoadingView(mContext);
    }

    @Override
    public void run() {
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }
    public void dismissLoadingView(){
        if(loadingView.isShowing()){
            loadingView.dismiss();
        }
    }
}
