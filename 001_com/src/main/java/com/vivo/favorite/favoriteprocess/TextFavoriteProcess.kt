/*
 * Takes an article favorite and posts a separate text-only favorite built from its content. The
 * text favorite is a clone with a new snowflake id, classification 2, no URL or image, and the
 * content as both title and summary, hashed as title plus summary. process triggers this for
 * favorites with both content and URL, and for type 11.
 */
package com.vivo.favorite.favoriteprocess

import android.content.Context
import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.manager.SnowFlakeIdGenManager
import util.LogUtils
import app.util.Md5Utils

class TextFavoriteProcess(mContext: Context, favorite: Favorite?) : BaseFavoriteProcess(mContext, favorite, null) {
    override var tag: String = "TextTypeProcess"

    override fun process() {
        super.process()
        if (this.favorite?.isBothContentAndUrl == true) {
            postArticleTextFavorite(this.favorite)
        }
        // The two checks are independent. A favorite of type 11 that also has both content and URL
        // passes both, so two text favorites are posted.
        if (null != favorite && favorite!!.type == 11) {
            postArticleTextFavorite(this.favorite)
        }
    }

    private fun buildTextFavorite(textFavorite: Favorite, text: String) {
        textFavorite.classification = 2
        textFavorite.title = text
        textFavorite.summary = text
        buildTitleAndSummary(textFavorite)
        textFavorite.analyzable = 0
    }

    /**
     * 拆分推送文本、链接收藏。
     *
     * @param article 文章收藏
     */
    private fun postArticleTextFavorite(article: Favorite?) {
        if (article != null) {
            // If cloning returns null, nothing is posted.
            val textFavorite = article.cloneFavorite()
            if (null != textFavorite) {
                // A new id keeps the text copy separate from the article it was cloned from.
                textFavorite.createTime = SnowFlakeIdGenManager.getInstance().nextId()
                textFavorite.classification = 2
                textFavorite.url = null
                textFavorite.imageUri = null
                buildTextFavorite(textFavorite, article.content)
                textFavorite.md5 = Md5Utils.getMd5(textFavorite.title  + textFavorite.summary)
                LogUtils.debug(tag, "postArticleTextFavorite textFavorite:$textFavorite")
                postFavorite(textFavorite)
            }
        }
    }
}
