package com.lordalia.stvgamesdk.plugin.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * 带 Presenter 的弹框：创建时生成 presenter 并 attach 自己，dismiss 时 detach
 */
public abstract class BaseMvpDialog<V, P extends BasePresenter<V>> extends BaseDialog {
    protected P presenter;

    /**
     * The cast is unchecked. A subclass that does not implement V only fails later, where the view
     * is used.
     */
    @SuppressWarnings("unchecked")
    public BaseMvpDialog(@NonNull Context context) {
        super(context);
        // This runs inside the base constructor, before subclass fields are set, so
        // createPresenter must not read them.
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    protected abstract P createPresenter();

    @Override
    public void dismiss() {
        super.dismiss();
        // After dismiss isViewAttach is false. Late async results should check it before calling
        // getView.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
