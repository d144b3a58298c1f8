/*
 * Holds the single array-type resource id, 0x7f030000, which splits into package 0x7f, type 0x03
 * and entry 0.
 */
package com.vivo.favorite.nail;

/**
 * 数组资源
 */
public final class R$array {


    public static final int default_labels = 0x7f030000;

    private R$array() {
    }
}
