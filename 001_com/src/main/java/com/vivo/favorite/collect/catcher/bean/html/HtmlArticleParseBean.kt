/*
 * Groups filter and contains lists of ArticleParseIndex under a config key. Only matchActivity can
 * be changed after construction, and it starts as false.
 */
package com.vivo.favorite.collect.catcher.bean.html

data class HtmlArticleParseBean(val configKey:String?, val filters: List<ArticleParseIndex>?,
                                val contains: List<ArticleParseIndex>?,
                                var matchActivity:Boolean=false) {


    override fun toString(): String {
        return "HtmlArticleParseBean(configKey=$configKey, filters=$filters, contains=$contains, matchActivity=$matchActivity)"
    }
}
