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

    /**
     * 滑动进度（同 onSlide）
     */
    default void onSlideProgress(float progress) {
        onSlide(progress);
    }

    /**
     * 主侧边栏开始打开
     */
    default void onSideShowStart() {
        onOpenStart();
    }

    /**
     * 主侧边栏已打开；animType 为打开的方式（0 无动画，1 动画，2 弹性动画）
     */
    default void onSideShown(int animType) {
        onOpenEnd();
    }

    /**
     * 主侧边栏开始关闭
     */
    default void onSideHideStart() {
        onCloseStart();
    }

    /**
     * 主侧边栏已关闭；animType 同 onSideShown
     */
    default void onSideHidden(int animType) {
        onCloseEnd();
    }

    /**
     * 副页面开始显示
     */
    default void onSupplySideShowStart() {
    }

    /**
     * 副页面已显示
     */
    default void onSupplySideShown() {
        onShow();
    }

    /**
     * 副页面开始隐藏
     */
    default void onSupplySideHideStart() {
    }

    /**
     * 副页面已隐藏
     */
    default void onSupplySideHidden() {
        onHide();
    }
}
