/*
 * Pairs a url with an html string and a flag that defaults to false.
 */
package com.vivo.favorite.collect.catcher.bean.html

data class ArticleParseIndex(val url:String?,val html:String?,
                             val flag:Boolean=false
) {
    override fun toString(): String {
        return "ArticleParseIndex(url=$url, html=$html, flag=$flag)"
    }
}
