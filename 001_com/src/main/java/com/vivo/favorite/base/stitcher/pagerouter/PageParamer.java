/*
 * Marker for page parameter objects; requires them to be Serializable.
 */
package com.vivo.favorite.base.stitcher.pagerouter;

import java.io.Serializable;

public interface PageParamer extends Serializable {
}
