package com.vivo.favorite.collect.catcher.html.process

import android.content.ComponentName
import com.vivo.favorite.base.utils.StringUtil
import com.vivo.favorite.collect.catcher.bean.html.ActivityInfoConfig
import com.vivo.favorite.collect.catcher.bean.html.ConfigResultBean
import com.vivo.favorite.collect.catcher.bean.html.HtmlArticleParseBean
import com.vivo.favorite.collect.catcher.bean.html.HtmlParseConfig
import com.vivo.favorite.collect.catcher.html.readability.ArticleScoreBean
import com.vivo.favorite.collect.data.bean.CollectCatchInfo
import java.util.concurrent.atomic.AtomicInteger
import article.ArticleImage
import article.ArticleItem
import article.ArticleNode
import article.ArticleResult
import article.ArticleTextNode
import vivo.accessibilityenhance.server.AccessibilityEnhanceInfo

/**
 * 页面提取任务实例
 */
class HtmlCollectTaskInfo {
    var componentName: ComponentName = ComponentName("", "")
    var referer: String?= null
    var fromSpecial: Boolean = false
    var finished = false
    var url: String = ""
    var finalUrl: String = ""
    val createTime: Long = System.currentTimeMillis()
    val configResult: ConfigResultBean = ConfigResultBean()
    var parseConfig: HtmlParseConfig? = null
    var primaryConfig: ActivityInfoConfig? = null
    var specialConfig: ActivityInfoConfig? = null
    var backupConfig: ActivityInfoConfig? = null
    var fallbackConfig: ActivityInfoConfig? = null
    var extraConfig: ActivityInfoConfig? = null
    var taskId = ""
    var cacheKey: String? = null
    var screenShotPath: String= ""
    var finishTime: Long ?= null
    var catchInfo: CollectCatchInfo? = null
    var imageUrl: String?= null
    var title: String?= null
    var priority = 100
    var status = 0
    var retryCount = 0
    var retryTime: Long?= null
    var loaded = false
    var ready = false
    var parseProgress = 0

    var articleUrl: String? = null
    var articleBean: HtmlArticleParseBean? = null

    var readable = false
    var hasImage = false

    var lastUpdate = -1L
    val articleParser: ArticleResult = ArticleResult()

    var articleScore: ArticleScoreBean? = null

    var fallbackUrl: String? = ""
    var imageUrls: ArrayList<String> = ArrayList()

    /** The pruned content HTML the article parser settled on. */
    var readyContent: String? = null

    /** Id of the saved item this task belongs to; null until it is stored. */
    var dbId: Long? = null
    /** Id taken for a task not stored yet, naming its parsed content and image folder. */
    var localId: Long? = null
    /** Page text and saved image uris read from the whole page. */
    var pageText: String? = null
    var contentUriList: List<String>? = null
    /** A link collected directly (shared or pasted), not grabbed from an app page. */
    var isDirectCollect = false
    /** Rebuilt from a stored item to collect it again. */
    var isFromDb = false
    var isRecollect = false
    /** The app is one whose pages are read by the general rules (all but a few listed apps). */
    var isSpecialApp = false
    /** Id of the collect request this task serves. */
    var requestId: String? = null
    /** What went wrong, for the failure message; the latest error wins. */
    var errorMsg: String? = null
    /** The page HTML the web loader delivered, which the article parser reads. */
    var html: String? = null
    /** Whether the article of the page was read (set by the parse step). */
    var isParseSuccess = false

    fun recordError(msg: String?) {
        errorMsg = msg
    }

    constructor(url: String) {
        // taskId is the generated id joined to this instance's hashCode with an underscore.
        taskId = StringUtil.generateUniqueId() + "_" + hashCode()
        this.url = url
    }

    constructor(componentName: ComponentName) {
        this.componentName = componentName
        taskId = StringUtil.generateUniqueId() + "_" + hashCode()
    }

    // 文字少于20且图片不超过3张（或无内容）时视为内容稀少
    private fun isContentSparse(items: List<ArticleItem>?, textLen: StringBuilder, imageLen: AtomicInteger): Boolean {
        // A null or empty list counts as sparse. textLen and imageLen are shared across the
        // recursion, so nested content adds to the same totals.
        if (!items.isNullOrEmpty()) {
            for (item in items) {
                if (item is ArticleImage) {
                    if (!item.src.isNullOrBlank()) {
                        imageLen.incrementAndGet()
                    }
                } else if (item is ArticleTextNode) {
                    if (!item.text.isNullOrBlank()) {
                        textLen.append(item.text)
                    }
                } else if (item is ArticleNode) {
                    if (!item.children.isNullOrEmpty()) {
                        // The nested call's result is ignored. Children only add to the counters
                        // checked below.
                        isContentSparse(item.children, textLen, imageLen)
                    }
                }
            }
            // Not sparse at 20 or more characters, or at 4 or more images. For example, 19
            // characters with 3 images is still sparse.
            if (textLen.toString().length >= 20 || imageLen.get() > 3) {
                return false
            }

        }
        return true
    }

    fun getDisplayTitle(): String? {
        val configTitle = configResult.title
        return if (configTitle.isNullOrBlank()) {
            articleParser.title
        } else {
            configResult.title
        }
    }
    fun getTruncatedTitle(): String? {
        val configTitle = configResult.title
        val title = if (configTitle.isNullOrBlank()) {
            articleParser.title
        } else {
            configResult.title
        }
        // Whitespace runs become single spaces. If StringUtil.lengthOf is over 100, the title is
        // cut with substring(0, 100) and "..." is added.
        return title?.trim()?.replace("\\s+".toRegex(), " ")?.let {
            if (StringUtil.lengthOf(it) > 100) {
                it.substring(0, 100) + "..."
            } else {
                it
            }
        }
    }

    // 耗时计算
    fun getElapsedTime(): Long {
        // createTime is fixed at construction, so this is the time since the task was created.
        return System.currentTimeMillis() - createTime
    }

    // 预采集失败后是否需要重试
    fun shouldRetry(): Boolean {
        // 4与3不需要重试
        if (priority == 4 || priority == 3) {
            return false
        }
        // 预采集失败次数大于等于3次，就不再按内容去判断了
        return isContentSparse(articleParser.items, StringBuilder(), AtomicInteger()) && retryCount < 3
    }

    fun hasShallowConfig(): Boolean {
        var hasShallowConfig = false
        // With none of these four configs set, the answer is false. extraConfig is never checked.
        if (null == primaryConfig && null == specialConfig && null == fallbackConfig && null == backupConfig) {
            return false
        } else {
            // 任一配置的类型不大于1即返回true
            primaryConfig?.let {
                if (it.type <= 1) {
                    return true
                }
            }
            specialConfig?.let {
                if (it.type <= 1) {
                    return true
                }
            }
            fallbackConfig?.let {
                if (it.type <= 1) {
                    return true
                }
            }
            backupConfig?.let {
                if (it.type <= 1) {
                    return true
                }
            }
        }
        // Reached only when every config that is set has a type above 1, so this is always false.
        return hasShallowConfig
    }

    fun updateComponentName(info: AccessibilityEnhanceInfo): Boolean {
        // The result compares packages before any replacement. A blank className takes info's
        // component even when the packages differ.
        val samePackage = StringUtil.equalsNonBlank(info.componentName.packageName, componentName.packageName)
        if (StringUtil.isBlank(componentName.className)) {
            componentName = info.componentName
        }
        return samePackage
    }
}
