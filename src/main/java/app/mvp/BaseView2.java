/*
 * Callbacks a presenter drives: context, error display, loading indicator.
 */
package app.mvp;

import android.content.Context;

/**
 * Description : 视图力的基类
 */
public interface BaseView2 {

    Context getContext();

    void showErrorView(String error);

    void showLoadingView();

    void hideLoadingView();


}
