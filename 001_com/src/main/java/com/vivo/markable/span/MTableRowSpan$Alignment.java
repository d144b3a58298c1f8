/*
 * An annotation with no members, kept only in source and discarded from compiled classes.
 */
package com.vivo.markable.span;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MTableRowSpan$Alignment {

}
