/*
 * Wraps a nullable list of HtmlArticleParseBean entries in a BaseConfigBean subtype.
 */
package com.vivo.favorite.collect.catcher.bean.html

import com.vivo.favorite.collect.catcher.bean.BaseConfigBean

data class HtmlArticleParseJson(val configs:List<HtmlArticleParseBean>?):BaseConfigBean() {


    override fun toString(): String {
        return "HtmlArticleParseJson(configs=$configs)"
    }
}
