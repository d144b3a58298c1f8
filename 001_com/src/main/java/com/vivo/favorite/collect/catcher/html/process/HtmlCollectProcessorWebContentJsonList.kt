/*
 * Gson type token that keeps the generic type of a nullable list of nullable
 * PageContentResultModel entries for JSON parsing.
 */
package com.vivo.favorite.collect.catcher.html.process

import com.google.gson.reflect.TypeToken
import com.vivo.favorite.collect.catcher.bean.enhance.PageContentResultModel

internal class HtmlCollectProcessorWebContentJsonList
    : TypeToken<List<PageContentResultModel?>?>()
