package com.vivo.favorite.persondata.skill.bean;

import com.vivo.favorite.base.rx.RxEvent;

import java.util.ArrayList;

/**
 * 事件AddImageResultEvent：添加证件时选取的图片路径
 */
public class AddImageResultEvent extends RxEvent {
    private static final String TAG = "AddImageResultEvent";

    /**
     * Image paths in pick order; the list passed in is kept as it is.
     */
    public ArrayList<String> images;

    public AddImageResultEvent(ArrayList<String> images) {
        super(TAG);
        this.images = images;
    }
}
