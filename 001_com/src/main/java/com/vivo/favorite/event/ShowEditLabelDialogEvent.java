/*
 * Holds a dialog type and label text; both are package-private, so only this package reads them.
 */
package com.vivo.favorite.event;

public class ShowEditLabelDialogEvent {
    int type;
    String label;

    public static int defaultType = 1; //收藏弹框默认类型
    public ShowEditLabelDialogEvent(int type, String label){
        this.type = type;
        this.label = label;
    }

    public ShowEditLabelDialogEvent(){}
}
