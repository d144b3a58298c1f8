package com.vivo.rxui.view.sideview;

/**
 * 侧边栏动作监听接口
 */
public interface SideViewListener {

    /**
     * 侧边栏滑动进度
     *
     * @param progress
     */
    void onSlide(float progress);

    /**
     * 侧边栏打开动画进行中
     */
    void onOpenStart();

    /**
     * 侧边栏打开动画完成
     */
    void onOpenEnd();

    /**
     * 侧边栏关闭动画进行中
     */
    void onCloseStart();

    /**
     * 侧边栏关闭动画完成
     */
    void onCloseEnd();

    /**
     * 侧边栏显示
     */
    void onShow();

    /**
     * 侧边栏隐藏
     */
    void onHide();

    /**
     * 侧边栏编辑状态改变
     *
     * @param newState
     */
    void onEditStateChanged(int newState);

    /**
     * 侧边栏状态改变
     *
     * @param newState
     */
    void onStateChanged(int newState);
}
