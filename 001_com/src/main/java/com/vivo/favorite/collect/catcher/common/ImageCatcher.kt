/*
 * Collects images from the foreground screen and reports the outcome through the BaseCatcher
 * callbacks. doCatch picks a route from the caught entries, the action type and the component's
 * configuration. The route is a whole-page image request over the accessibility-enhance service, a
 * whole-page multi-content request, or saving the existing entries at once. Each route ends in
 * saveContent or saveImages, and saveContent falls back to a stored or newly requested screenshot
 * when the entries are missing or include a network URL. Requests return through callbacks, and
 * image parsing moves onto CollectThreadUtils, so onSuccess or onFail is reached asynchronously.
 */
package com.vivo.favorite.collect.catcher.common

import android.content.ComponentName
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.webkit.URLUtil
import app.AppContext
import com.google.gson.reflect.TypeToken
import com.vivo.favorite.base.utils.CollectionUtils
import com.vivo.favorite.base.utils.FileUtils
import com.vivo.favorite.base.utils.JsonUtils2
import com.vivo.favorite.base.utils.ScreenUtils2
import com.vivo.favorite.base.utils.StringUtil
import com.vivo.favorite.base.utils.ThreadUtils
import com.vivo.favorite.collect.R
import com.vivo.favorite.collect.catcher.bean.enhance.PageContentResultModel
import com.vivo.favorite.collect.catcher.bean.image.AccessImageContentBean
import com.vivo.favorite.collect.catcher.config.CollectConfigManager
import com.vivo.favorite.collect.catcher.html.common.utils.ConfigParseUtils
import com.vivo.favorite.collect.data.bean.CollectCatchInfo
import com.vivo.favorite.collect.data.bean.CollectContentInfo
import com.vivo.favorite.collect.utils.CatcherLogUtils
import com.vivo.favorite.collect.utils.CollectCatcherUtils
import com.vivo.favorite.collect.utils.CollectThreadUtils
import com.vivo.favorite.common.accessibility.VivoAccessibilityManager
import vivo.accessibilityenhance.server.AccessibilityEnhanceInfo
import java.io.File
import java.util.regex.Pattern

/**
 * 拦截图片数据，并回调到业务层，返回拦截状态结果
 */
class ImageCatcher(info: CollectCatchInfo) : BaseCatcher(info) {

    companion object {
        private const val TAG = "ImageCatcher"
    }

    /**
     * Hands the whole list to CollectCatcherUtils.saveImages in one call. Its boolean result maps
     * to onSuccess, or to onFail with code 1200 and the joined list in the message.
     */
    private fun saveImages(infoList: List<CollectContentInfo>) {
        val isSucc = CollectCatcherUtils.saveImages(this, infoList)
        if (isSucc) {
            onSuccess()
        } else {
            onFail(
                1200, "saveImage(List), failed, pathList=${infoList.joinToString()}"
            )
        }
    }

    /**
     * Used wherever a route yields nothing. With empty text and title, saveContent either saves
     * the existing entries with their text and title set to empty strings, or falls back to a
     * screenshot.
     */
    private fun saveEmptyContent() {
        saveContent("", "")
    }

    /**
     * A null contentList is treated like an empty one by hasNetworkUrl. When every entry is local, each
     * entry gets this text and title and the entries are saved as they are. Otherwise a screenshot
     * is saved in their place.
     */
    private fun saveContent(content: String, title: String) {
        if (!hasNetworkUrl()) {
            catchInfo.contentList?.forEach { info ->
                info.text = content
                info.title = title
            }
            // The !! holds here: hasNetworkUrl returns true for a null or empty list, so this
            // branch only sees a non-empty list whose entries all have non-network content.
            saveImages(catchInfo.contentList!!)
            return
        }

        // A screenshot path already on catchInfo is reused as the single image, carrying the page
        // text and title, without asking for a new capture.
        if (catchInfo.screenShotPath.isNotEmpty()) {
            CollectContentInfo().apply {
                mimetype = "image/*"
                this.content = catchInfo.screenShotPath
                collectType = 2
                text = content
                this.title = title
            }.also {
                saveImages(mutableListOf(it))
            }
        } else {
            // With no stored screenshot, a new capture is posted to the UI thread after 250 ms,
            // and the result is handled in requestScreenShot's callback.
            ThreadUtils.runUiDelayed({ requestScreenShot(content, title) }, 250L)
        }
    }

    override fun getTag(): String {
        return TAG
    }

    override fun getCollectType(): Int {
        return 2
    }

    override fun prepareNotification() {
        showNotifyTitle(R.string.favorite_type_image)
    }

    /**
     * With no entries, or with action type 9 or 10, the component decides the route. A configured
     * picture activity goes to the multi-content request if it is also page content. Otherwise the
     * two listed messaging packages save empty content, and any other package requests whole-page
     * images. A component that is not a picture activity, or a null component, goes to the
     * multi-content request. When entries are present and the action type is something else, only
     * a page-content component triggers the multi-content request, and other components save the
     * entries as they are.
     */
    override fun doCatch() {
        val contentList = catchInfo.contentList
        if (contentList.isNullOrEmpty() ||
            catchInfo.actionType == 9 ||
            catchInfo.actionType == 10
        ) {
            val componentName = catchInfo.componentName
            if (componentName != null) {
                if (CollectConfigManager.getInstance().isPicActivity(componentName)) {
                    if (CollectConfigManager.getInstance().isPageContent(componentName)) {
                        requestWholePageMultiContent(componentName)
                    } else {
                        if (catchInfo.componentName?.packageName == "com.tencent.mobileqq" ||
                            catchInfo.componentName?.packageName ?: "" == "com.tencent.mm"
                        ) {
                            saveEmptyContent()
                        } else {
                            requestWholePageImage()
                        }
                    }
                } else {
                    requestWholePageMultiContent(componentName)
                }
            } else {
                // A null component is passed on, which makes the multi-content request accept
                // pages from any package.
                requestWholePageMultiContent(componentName)
            }
        } else {
            val componentName = catchInfo.componentName
            if (componentName != null && CollectConfigManager.getInstance()
                    .isPageContent(componentName)
            ) {
                requestWholePageMultiContent(componentName)
            } else {
                saveEmptyContent()
            }
        }
    }

    /**
     * Asks the enhance service for the page's image items as a JSON string. A null string saves
     * empty content at once; otherwise parsing runs on CollectThreadUtils and ends in saveImages
     * or saveEmptyContent.
     */
    private fun requestWholePageImage() {
        val bundle = Bundle()
            .also { VivoAccessibilityManager.getInstance().getEnhanceBundle("getWholePageImageContent", it) }

        VivoAccessibilityManager.getInstance().requestAccessibilityEnhance(bundle) { info ->
            val content = info.data.getString("content")
            if (content == null) {
                saveEmptyContent()
                return@requestAccessibilityEnhance
            }

            CollectThreadUtils.execute {
                val imageContentBean = JsonUtils2.fromJson(content, AccessImageContentBean::class.java)
                val itemJsonArray = imageContentBean?.itemJsonArray
                if (CollectionUtils.isCollectionEmpty(itemJsonArray)) {
                    saveEmptyContent()
                    return@execute
                }

                // Thresholds are a third of the screen size in pixels: on a 1080 by 2400 screen
                // they are 360 and 800.
                val maxWidthDp = Resources.getSystem().displayMetrics.widthPixels / 3
                val maxHeightDp = Resources.getSystem().displayMetrics.heightPixels / 3
                val collectContentInfoList = arrayListOf<CollectContentInfo>()

                // keeps the last item for each rect
                val tmpMap = LinkedHashMap<String, AccessImageContentBean.ItemJsonArrayBean>()
                // Walking the list backwards with putIfAbsent keeps the last item per rect string,
                // and the map then iterates in that reversed order. For example, items A(r1),
                // B(r2), C(r1) are saved as C, then B.
                itemJsonArray!!.asReversed().forEach { item ->
                    tmpMap.putIfAbsent(item.rect, item)
                }

                for (item in tmpMap.values) {
                    CatcherLogUtils.logInfo(TAG, "startCollectImageContent(): item = $item")

                    // skip images whose width and height are both under a third of the screen
                    val rect = item.rect.parseRect()
                    // A null rect from an unparseable string is kept. With thresholds 360 and 800,
                    // a 300 by 900 rect is kept because its height reaches 800, while a 300 by 500
                    // rect is dropped.
                    if (rect == null || (rect.width() >= maxWidthDp || rect.height() >= maxHeightDp)) {
                        CollectContentInfo().apply {
                            mimetype = "image/*"
                            collectType = 2
                            // A non-empty imageUri is preferred over imageUrl. An item with
                            // neither is built but never added to the list.
                            if (StringUtil.isNotEmpty(item.imageUri)) {
                                this.content = item.imageUri
                                collectContentInfoList.add(this)
                            } else if (StringUtil.isNotEmpty(item.imageUrl)) {
                                this.content = item.imageUrl
                                collectContentInfoList.add(this)
                            }
                        }
                    }
                }

                if (collectContentInfoList.isEmpty()) {
                    saveEmptyContent()
                } else {
                    saveImages(collectContentInfoList)
                }
            }

            // This log runs right after the parsing is queued, so it can print before the parsing
            // finishes.
            CatcherLogUtils.logInfo(TAG, "startCollectImageContent(), content:$content")
        }
    }

    private fun String.parseRect(): Rect? {
        // Reads four unsigned integers in the form left, top - right, bottom, as in Rect(10, 20 -
        // 300, 400). find() accepts the pattern anywhere in the string, and no match yields null,
        // which the caller keeps as a large image.
        val pattern = Pattern.compile("(\\d+), (\\d+) - (\\d+), (\\d+)")
        val matcher = pattern.matcher(this)

        return if (matcher.find()) {
            val left = matcher.group(1).toInt()
            val top = matcher.group(2).toInt()
            val right = matcher.group(3).toInt()
            val bottom = matcher.group(4).toInt()
            Rect(left, top, right, bottom)
        } else {
            null
        }
    }

    /**
     * Requests every page's content from the enhance service and saves the result through
     * saveContent as HTML text plus title. An empty packageName, from a null component, lets any
     * page match. A null info, a result code other than 200 or an empty enhanceInfoList saves
     * empty content instead.
     */
    private fun requestWholePageMultiContent(componentName: ComponentName?) {
        val packageName = componentName?.packageName ?: ""
        val bundle = VivoAccessibilityManager.getInstance().getWholePageMultiContent()
        VivoAccessibilityManager.getInstance().requestAccessibilityEnhance(bundle) { info ->
            CatcherLogUtils.logInfo(TAG, "--->> getWholePageMultiContent getWholePageMultiContent: $info")
            if (info != null && info.resultCode == 200) {
                val enhanceInfoList = info.data.getParcelableArrayList<AccessibilityEnhanceInfo>("enhanceInfoList")
                if (!enhanceInfoList.isNullOrEmpty()) {
                    val htmlBuilder = StringBuffer()
                    val textList = arrayListOf<String>()
                    val contentList = arrayListOf<PageContentResultModel>()

                    var pageTitle = ""

                    // only the first matching page with data is parsed
                    for (enhanceInfo in enhanceInfoList) {
                        if (enhanceInfo != null && (packageName.isEmpty() ||
                                    TextUtils.equals(packageName, enhanceInfo.componentName.packageName))
                        ) {
                            if (CollectConfigManager.getInstance().isPageContent(enhanceInfo.componentName)) {
                                val data = enhanceInfo.data
                                if (data != null) {
                                    pageTitle = data.getString("title", "")
                                    CatcherLogUtils.logInfo(TAG, "--->> getWholePageMultiContent title: $pageTitle")

                                    val url = data.getString("url")
                                    CatcherLogUtils.logInfo(TAG, "--->> getWholePageMultiContent url: $url")

                                    val nativeContentJson = data.getString("nativeContent", "")
                                    CatcherLogUtils.logInfo(TAG, "--->> getWholePageMultiContent nativeContentJson: $nativeContentJson")
                                    if (nativeContentJson.isNotEmpty()) {
                                        // Native items are added before web items, so contentList
                                        // keeps that order when it is handed to catchContentJson.
                                        // A string that yields a null or empty list adds nothing.
                                        val nativeContentList: List<PageContentResultModel>? = JsonUtils2.fromJsonByType(
                                            nativeContentJson, object : TypeToken<List<PageContentResultModel>>() {}.type
                                        )
                                        if (!CollectionUtils.isCollectionEmpty(nativeContentList)) {
                                            contentList.addAll(nativeContentList!!)
                                        }
                                    }

                                    val webContentJson = data.getString("webContent", "")
                                    CatcherLogUtils.logInfo(TAG, "--->> getWholePageMultiContent webContentJson: $webContentJson")
                                    if (webContentJson.isNotEmpty()) {
                                        val webContentList: List<PageContentResultModel>? = JsonUtils2.fromJsonByType(
                                            webContentJson, object : TypeToken<List<PageContentResultModel>>() {}.type
                                        )
                                        if (!CollectionUtils.isCollectionEmpty(webContentList)) {
                                            contentList.addAll(webContentList!!)
                                        }
                                    }

                                    // catchContentJson receives the builder and text list to fill,
                                    // and only htmlBuilder is read afterwards, as the saved
                                    // content.
                                    ConfigParseUtils.catchContentJson(htmlBuilder, textList, contentList, "")
                                    break
                                }
                            }
                        }
                    }

                    // If no entry qualified, content and pageTitle stay empty strings and
                    // saveContent still runs.
                    val content = htmlBuilder.toString()

                    saveContent(content, pageTitle)
                } else {
                    saveEmptyContent()
                }
            } else {
                saveEmptyContent()
            }
        }
    }

    /**
     * An empty list counts as having a network URL, which sends saving down the screenshot path.
     * Otherwise this is true only if some entry's content is an http or https URL. A null list is
     * treated like an empty one.
     */
    private fun hasNetworkUrl(): Boolean {
        if (catchInfo != null && catchInfo.contentList.isNullOrEmpty()) {
            return true
        }

        // Reached only with a non-empty list, so the !! cannot fail when catchInfo is set.
        val size = catchInfo.contentList!!.size
        for (i in 0 until size) {
            // The first entry whose content is an http or https URL ends the scan with true.
            if (URLUtil.isNetworkUrl(catchInfo.contentList!![i].content)) {
                return true
            }
        }

        return false
    }

    /**
     * Asks for a full-screen capture on the app's display, from 0,0 to the screen's pixel width
     * and height, written to FileUtils.screenShotPath.
     */
    private fun requestScreenShot(content: String, title: String) {
        val bundle =
            VivoAccessibilityManager.getInstance().getEnhanceBundle("dumpSystemScreenShotContent")
        val path = FileUtils.screenShotPath
        val maxWidthDp = Resources.getSystem().displayMetrics.widthPixels
        val maxHeightDp = Resources.getSystem().displayMetrics.heightPixels
        bundle.putInt("displayId", ScreenUtils2.getDisplayId(AppContext.getContext()))
        bundle.putInt("right", maxWidthDp)
        bundle.putInt("bottom", maxHeightDp)
        bundle.putInt("left", 0)
        bundle.putInt("top", 0)
        bundle.putString("bitmapSavePath", path)
        VivoAccessibilityManager.getInstance().requestAccessibilityEnhance(bundle) { info ->
            if (info.resultCode == 200) {
                // On result code 200 the file at path is saved as one image with the page text and
                // title. Any other code goes to onFail with that code.
                CollectContentInfo().apply {
                    mimetype = "image/*"
                    this.content = path
                    collectType = 2
                    text = content
                    this.title = title
                }.also {
                    saveImages(mutableListOf(it))
                }
            } else {
                onFail(info.resultCode, "requestScreenShot failed, resultCode=${info.resultCode}")
            }
            // The capture file is deleted after saveImages returns or onFail runs, so it is
            // removed on both outcomes.
            File(path).delete()
        }
    }
}
