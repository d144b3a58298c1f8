/*
 * Empty @GlideModule subclass; all its configuration comes from GlideAppModule.
 */
package com.vivo.favorite.sdk.helper;

import com.bumptech.glide.annotation.GlideModule;

import glide.module.GlideAppModule;

@GlideModule
public class FavoriteGlideApp extends GlideAppModule {
}
