/*
 * Mutable parameter bag passed to SideStateDecider.resolveType. Each setter returns this, so a
 * call such as new InitSideParam().setShowType(0).setEnableSlide(true) builds it in one
 * expression. All fields start at 0 or false, so an untouched instance has enableSlide and edit
 * false and DefaultSideStateDecider gives it 0.
 */
package com.vivo.rxui.view.sideview;

public class InitSideParam {
    /**
     * 侧边栏-类型参数
     */
    private int showType;
    /**
     * 侧边栏-设置可滑动
     */
    private boolean enableSlide;
    /**
     * 侧边栏-主栏为编辑状态
     */
    private boolean edit;
    /**
     * 侧边栏-多态首次转态
     */
    private boolean multStateChanged;
    /**
     * 页面当前形态
     */
    private int compressState;
    /**
     * 页面切换的上一个形态状态
     */
    private int lastState;

    public int getCompressState() {
        return compressState;
    }

    public int getShowType() {
        return showType;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isEnableSlide() {
        return enableSlide;
    }

    public boolean isMultStateChanged() {
        return multStateChanged;
    }

    public InitSideParam setCompressState(int compressState) {
        this.compressState = compressState;
        return this;
    }

    public InitSideParam setEdit(boolean edit) {
        this.edit = edit;
        return this;
    }

    public InitSideParam setEnableSlide(boolean enableSlide) {
        this.enableSlide = enableSlide;
        return this;
    }

    /**
     * lastState has no getter here; apart from this setter it is only read by toString.
     */
    public InitSideParam setLastState(int lastState) {
        this.lastState = lastState;
        return this;
    }

    public InitSideParam setMultStateChanged(boolean multStateChanged) {
        this.multStateChanged = multStateChanged;
        return this;
    }

    public InitSideParam setShowType(int showType) {
        this.showType = showType;
        return this;
    }

    @Override
    public String toString() {
        return "InitSideParam{" +
                "showType=" + showType +
                ", enableSlide=" + enableSlide +
                ", edit=" + edit +
                ", multStateChanged=" + multStateChanged +
                ", compressState=" + compressState +
                ", lastState=" + lastState +
                '}';
    }
}
