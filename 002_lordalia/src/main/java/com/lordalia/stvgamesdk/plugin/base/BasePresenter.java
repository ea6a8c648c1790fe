package com.lordalia.stvgamesdk.plugin.base;

/**
 * 弹框 MVP 的 Presenter：持有弹框，view 在弹框创建时 attach，弹框关闭时 detach
 */
public abstract class BasePresenter<V> {
    /**
     * The dialog is kept for the presenter's whole life; detachView clears only the view.
     */
    protected BaseMvpDialog mvpDialog;
    private V view;

    public BasePresenter(BaseMvpDialog mvpDialog) {
        this.mvpDialog = mvpDialog;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public boolean isViewAttach() {
        return view != null;
    }

    /**
     * Returns null after detachView.
     */
    public V getView() {
        return view;
    }
}
