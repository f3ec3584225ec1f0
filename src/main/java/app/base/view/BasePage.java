/*
 * Declares five setup hooks a page implements: its layout resource id, then initialisation of
 * views, data, listeners and state layout.
 */
package app.base.view;

public interface BasePage {

    /**
     * 获取资源id（布局id）
     */
    int getLayoutId();

    /**
     * 初始化View
     */
    void initView();

    //初始化数据
    void initData();

    /**
     * 初始化监听事件
     */
    void initListener();

    /**
     * 初始化状态布局
     */
    void initState();
}
