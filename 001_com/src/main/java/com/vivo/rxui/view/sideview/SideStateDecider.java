package com.vivo.rxui.view.sideview;

import com.vivo.responsivecore.DeviceInfo;

/**
 * 侧边栏转态判定器接口
 */

public interface SideStateDecider {

    /**
     * 转态分类
     *
     * @return 侧边栏状态
     */
    int resolveType(SideView sideView, DeviceInfo deviceInfo, InitSideParam param);
}
