/*
 * Works out the side bar state as 0, 1 or 2 from InitSideParam, DeviceInfo and the SideView's
 * current visibility. Null inputs and a non-slidable bar go no further than the edit flag. Show
 * type 1 depends only on compress state. Show type 0 first branches on fold state 1, then on the
 * multi-state flag or on device state, and any other show type falls back to the edit flag.
 */
package com.vivo.rxui.view.sideview;

import com.vivo.responsivecore.DeviceInfo;

/**
 * 默认侧边栏状态判定器
 */
public class DefaultSideStateDecider implements SideStateDecider {

    @Override
    public int resolveType(SideView sideView, DeviceInfo deviceInfo, InitSideParam initSideParam) {
        if (sideView == null || deviceInfo == null || initSideParam == null) {
            return 0;
        }
        //不可滑动时仅在编辑状态下返回显示
        if (!initSideParam.isEnableSlide()) {
            return initSideParam.isEdit() ? 1 : 0;
        }

        if (initSideParam.getShowType() == 1) {
            int compressState = initSideParam.getCompressState();
            // Example: compress state 6 or 7 gives 0, and compress state 2 gives 1; the edit flag
            // is ignored here.
            return (compressState == 6 || compressState == 7) ? 0 : 1;
        } else if (initSideParam.getShowType() == 0) {
            if (deviceInfo.getFoldState() == 1) {
                // Supply side shown wins with 2 even in edit mode; 1 needs supply hidden, main
                // shown or edit; all else is 0.
                if (initSideParam.isMultStateChanged()) {
                    if (sideView.isSupplySideShown()) {
                        return 2;
                    } else if (sideView.isSupplySideHidden() || sideView.isMainSideShown() || initSideParam.isEdit()) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    return initSideParam.isEdit() ? 1 : 0;
                }
            } else {
                //指定设备状态或页面形态下侧边栏收起
                boolean isSpecialMode = deviceInfo.getDeviceState() == 32
                        || deviceInfo.getDeviceState() == 64
                        || deviceInfo.getDeviceState() == 128
                        || deviceInfo.getDeviceState() == 3;
                int compressState = initSideParam.getCompressState();
                if (isSpecialMode || compressState == 6 || compressState == 7) {
                    return 0;
                }
                return 1;
            }
        } else {
            return initSideParam.isEdit() ? 1 : 0;
        }
    }
}
