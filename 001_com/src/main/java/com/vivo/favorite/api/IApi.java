/*
 * Empty marker interface that both the favorite and note API contracts extend.
 */
package com.vivo.favorite.api;

public interface IApi {
}
