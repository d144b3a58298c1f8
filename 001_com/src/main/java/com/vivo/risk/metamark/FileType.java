/*
 * Image formats that serve as keys for choosing a metamark operator.
 */
package com.vivo.risk.metamark;

public enum FileType {
    JPEG,
    PNG
}
