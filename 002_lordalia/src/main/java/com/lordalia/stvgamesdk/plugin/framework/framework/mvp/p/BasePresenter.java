package com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p;

/**
 * 取数据再刷新界面的 presenter：run() 取得模型，onRefreshUi 交给界面
 *
 * @param <V> 界面
 * @param <M> 模型
 */
public abstract class BasePresenter<V, M> {
    protected V mView;

    /**
     * The view is stored as given, without a null check.
     */
    public BasePresenter(V view) {
        this.mView = view;
    }

    public abstract void onPrepare();

    public abstract M run();

    public abstract void onRefreshUi(V view, M model);

    public abstract void onProgressChange(int prog, int total);
}
