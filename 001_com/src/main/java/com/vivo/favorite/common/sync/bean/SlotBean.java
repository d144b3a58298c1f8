/*
 * Holds one slot as key, name, type, value and source strings. It has no getters or setters, so
 * its values come from the constructors. The four-argument constructor leaves source null.
 */
package com.vivo.favorite.common.sync.bean;

import androidx.annotation.Keep;

@Keep
public class SlotBean {

    private String key;

    private String name;

    private String type;

    private String value;

    private String source;

    public SlotBean() {
    }

    public SlotBean(String key, String name, String type, String value) {
        this.key = key;
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public SlotBean(String key, String name, String type, String value, String source) {
        this.key = key;
        this.name = name;
        this.type = type;
        this.value = value;
        this.source = source;
    }
}
