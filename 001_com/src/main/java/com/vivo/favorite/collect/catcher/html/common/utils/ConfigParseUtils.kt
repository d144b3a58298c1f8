/*
 * Turns page content blocks into one text string with inline <vivo-image> markers, and keeps a
 * parallel list of image locations. When an id is given, local image URIs are first copied into a
 * per-id folder. parseContent decodes JSON blocks for catchContentJson, and copyUriToPicture later
 * picks a cover image from the resulting list. Separately, parseValue runs configured rules
 * through applyRule. applyRule takes its arguments from extractValue, which reads JSON keys or URI
 * query parameters through a recursive JSON search, optionally narrowed by a regex.
 */
package com.vivo.favorite.collect.catcher.html.common.utils

import android.net.Uri
import android.webkit.URLUtil
import app.AppContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.vivo.favorite.base.utils.CollectionUtils
import com.vivo.favorite.base.utils.FileUtils
import com.vivo.favorite.base.utils.JsonUtils2
import com.vivo.favorite.collect.catcher.bean.enhance.PageContentResultModel
import com.vivo.favorite.collect.catcher.bean.html.ActivityInfoConfig
import com.vivo.favorite.collect.catcher.bean.html.KeyParam
import com.vivo.favorite.collect.catcher.bean.html.ParseRule
import com.vivo.favorite.collect.catcher.html.process.HtmlCollectTaskInfo
import com.vivo.favorite.collect.utils.CatcherLogUtils
import java.io.File
import java.util.regex.Pattern

internal object ConfigParseUtils {
    private const val TAG = "ConfigParseUtils"

    /**
     * Appends the blocks in reading order and adds each image to uriList in the same order it is
     * written. Blocks are sorted by rect top, then left, and compareBy puts null rects first. An
     * empty id writes URIs as they are; otherwise each URI goes through appendImage.
     */
    fun catchContentJson(sb: StringBuffer, uriList: ArrayList<String>, result: List<PageContentResultModel>?, id: String) {
        val rows = result?.sortedWith(compareBy({ it.rect?.top }, { it.rect?.left })) //拼接规则：从上到下，从左到右
        if (CollectionUtils.isCollectionEmpty(rows)) {
            return
        }
        for (i in rows!!.indices) {
            val item = rows[i]
            if (item.isImage) {
                val uri = item.uri
                val uriStr = uri?.uriString ?: ""
                val imageUrl = item.imageUrl
                if (uriStr.isNotEmpty()) {
                    if (id.isEmpty()) {
                        sb.append("<vivo-image>$uriStr</vivo-image>")
                        uriList.add(uriStr)
                        // With no id, the continue skips imageUriList and imageUrlList for this
                        // block; with an id, both lists are still read.
                        continue
                    } else {
                        appendImage(id, uriStr, sb, uriList)
                    }
                } else if (imageUrl != null && imageUrl.isNotEmpty()) {
                    sb.append("<vivo-image>$imageUrl</vivo-image>")
                    uriList.add(imageUrl)
                }
                val imageUriList = item.imageUriList
                if (imageUriList != null && imageUriList.isNotEmpty()) {
                    for (taoBaoImageUri in imageUriList) {
                        if (id.isEmpty()) {
                            sb.append("<vivo-image>$taoBaoImageUri</vivo-image>")
                            uriList.add(taoBaoImageUri)
                        } else {
                            appendImage(id, taoBaoImageUri, sb, uriList)
                        }
                    }
                }
                val imageUrlList = item.imageUrlList
                if (imageUrlList != null && imageUrlList.isNotEmpty()) {
                    for (taoBaoImageUrl in imageUrlList) {
                        if (taoBaoImageUrl != null && taoBaoImageUrl.isNotEmpty()) {
                            sb.append("<vivo-image>$taoBaoImageUrl</vivo-image>")
                            uriList.add(taoBaoImageUrl)
                        }
                    }
                }
            } else {
                // Text blocks are joined with no separator between them.
                sb.append(item.text)
            }
        }
    }

    /**
     * Each entry is the JSON of one content block the page reported; entries that do not parse are
     * skipped, and the rest are joined as catchContentJson does.
     */
    fun parseContent(sb: StringBuffer, uriList: ArrayList<String>, contentList: List<String>, id: String) {
        val models = ArrayList<PageContentResultModel>()
        for (json in contentList) {
            if (json.isBlank()) continue
            JsonUtils2.fromJson(json, PageContentResultModel::class.java)?.let { models.add(it) }
        }
        catchContentJson(sb, uriList, models, id)
    }

    /**
     * Copies the URI into a hidden file under grab/<id> named after the current time in
     * milliseconds, then writes the copy's path. If copyUriToFile returns null, the original URI
     * is written instead, so the image still appears.
     */
    private fun appendImage(id: String, uriStr: String?, sb: StringBuffer, uriList: ArrayList<String>) {
        if (uriStr != null && uriStr.isNotEmpty()) {
            val destinationFile: File = FileUtils.createDocumentsHideFile(
                    AppContext.getContext(), "grab/$id", "vivo_" + System.currentTimeMillis() + ".jpg")
            val destinationPath = destinationFile.absolutePath
            val result: Boolean = FileUtils.copyUriToFile(Uri.parse(uriStr), AppContext.getContext(), destinationPath) != null
            CatcherLogUtils.logInfo(TAG, "--->> getWholePageMultiContent result: $result   uriString:$uriStr")
            if (result) {
                sb.append("<vivo-image>$destinationPath</vivo-image>")
                uriList.add(destinationPath)
            } else {
                sb.append("<vivo-image>$uriStr</vivo-image>")
                uriList.add(uriStr)
            }
        }
    }

    /**
     * Stores the first usable entry in taskInfo.imageUrl and stops. A network URL is taken as it
     * is, while a local path counts only if copying it to <id>.jpg succeeds, and failures move on
     * to the next entry. If nothing qualifies, imageUrl is left unchanged; a null id gives the
     * name null.jpg.
     */
    fun copyUriToPicture(taskInfo: HtmlCollectTaskInfo, uriList: ArrayList<String>, id: Long?) {
        if (uriList.isEmpty() || uriList.size == 0) {
            return
        }
        for (i in uriList.indices) {
            val imageUrl = uriList[i]
            if (imageUrl.isNullOrEmpty()) continue
            CatcherLogUtils.logInfo(TAG, "--->> copyUriToPicture imageUrl: $imageUrl")
            if (URLUtil.isNetworkUrl(imageUrl)) {
                taskInfo.imageUrl = imageUrl
                return
            }
            val arm_imagePath = FileUtils.createDocumentsHideFilePath("${id}.jpg")
            val result = FileUtils.copyFile(imageUrl, arm_imagePath)
            CatcherLogUtils.logInfo(TAG, "--->> copyUriToPicture imagePath: $arm_imagePath   result：$result")
            if (result) {
                taskInfo.imageUrl = arm_imagePath
                return
            }
        }
    }

    /**
     * Returns the first rule result that is non-null and, when urlCheck is set, passes
     * URLUtil.isNetworkUrl; results failing the URL check go on to the next rule. Example: rules
     * yielding null, then a plain word, then an http URL return the word without urlCheck and the
     * URL with it.
     */
    fun parseValue(value: String?, config: ActivityInfoConfig, urlCheck: Boolean = false): String? {
        if (value.isNullOrBlank()) {
            return null
        }

        val rules = config.rules
        if (rules.isNullOrEmpty()) {
            return if (urlCheck) if (URLUtil.isNetworkUrl(value)) value else null else value
        }

        for (rule in rules) {
            val res = applyRule(value, rule) ?: continue
            if (urlCheck) {
                if (URLUtil.isNetworkUrl(res)) {
                    return res
                }
            } else {
                return res
            }
        }
        return null
    }

    /**
     * 提取对应物料链接
     * jsonStr 对应的json数据
     * keyParam key
     */
    private fun getValueByKeyParam(jsonStr: String?, keyParam: KeyParam): String? {
        // Type 1 reads a query parameter of a nested "uri"; null or any other type reads a JSON
        // key.
        if (keyParam.type == null || keyParam.type != 1) {
            return getJsonValue(jsonStr, keyParam.key)
        }

        //url参数类型解析
        return getQueryParamValue(jsonStr, keyParam.key)
    }

    /**
     * With a blank regex, the key lookup alone decides, and a blank key then yields null. With a
     * regex but no key, the result is capture group 1 of the first match in the raw value, or
     * null. With both, the regex narrows the key's value and falls back to the unnarrowed value.
     * Example: key "id" giving "item_42" with regex item_(\d+) returns "42".
     */
    private fun extractValue(value: String?, keyParam: KeyParam?): String? {
        if (value.isNullOrBlank() || keyParam == null) {
            return null
        }

        if (keyParam.key.isNullOrBlank() && keyParam.regex.isNullOrBlank() || keyParam.regex.isNullOrBlank()) {
            return getValueByKeyParam(value, keyParam)
        } else if (keyParam.key.isNullOrBlank()) {
            val matchResult = Regex(keyParam.regex).find(value)
            val groups = matchResult?.groups
            if (groups.isNullOrEmpty() || groups.size <= 1) {
                return null
            }
            return groups[1]?.value
        } else {
            val virtualValue = getValueByKeyParam(value, keyParam)
            if (virtualValue.isNullOrBlank()) {
                return virtualValue
            }

            val regex = Regex(keyParam.regex)
            val matchResult = regex.find(virtualValue)
            val groups = matchResult?.groups
            if (groups.isNullOrEmpty() || groups.size <= 1) {
                return virtualValue
            }
            return groups[1]?.value ?: virtualValue
        }
    }

    /**
     * Collects one argument per KeyParam that yields a non-blank value, or uses the raw value when
     * the rule has no params, and fills the template with them. Params that yield nothing are
     * dropped, so later values shift into earlier placeholders. Example: "%s-%s" with only "b"
     * found throws MissingFormatArgumentException, so "b" is returned. A result containing filter,
     * ignoring case, is rejected.
     */
    private fun applyRule(value: String?, rule: ParseRule): String? {
        if (value.isNullOrBlank()) {
            return null
        }

        val params = ArrayList<String>()
        if (rule.params.isNullOrEmpty()) {
            params.add(value)
        } else {
            for (keyParam in rule.params) {
                val param = extractValue(value, keyParam)
                if (!param.isNullOrBlank()) {
                    params.add(param)
                }
            }
        }

        // No argument means the rule does not apply, and parseValue tries the next rule.
        if (params.isEmpty()) return null

        val array = params.toTypedArray()
        val res = if (rule.template.isNullOrBlank()) {
            array.first()
        } else {
            try {
                String.format(rule.template, *array)
            } catch (e: Exception) {
                array.first()
            }
        }

        if (!rule.filter.isNullOrBlank() && !res.isNullOrBlank() && res.contains(rule.filter, true)) {
            return null
        }

        return res
    }

    /**
     * 根据 key 获取json中的value
     * jsonString 需要检索的json字符串
     * key 指定检索的 key
     * return 最外层JSON下所找到的 第一个 指定key的值，未找到指定key时，返回null
     */
    private fun getJsonValue(jsonString: String?, key: String?): String? {
        if (jsonString.isNullOrBlank() || key.isNullOrBlank()) {
            return null
        }
        return try {
            // Only a top-level object is searched; exceptions such as asString on a nested object
            // or a JSON null become null.
            val json = parseJson(jsonString)
            if (json != null && json.isJsonObject) {
                val jsonObject = json.asJsonObject
                findJsonValue(jsonObject, key)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The input must be JSON holding a "uri" key at any depth; the result is that URI's decoded
     * query parameter named key.
     */
    private fun getQueryParamValue(queryString: String?, key: String?): String? {
        val uri = getJsonValue(queryString, "uri")
        if (uri.isNullOrBlank() || key.isNullOrBlank()) {
            return null
        }
        return Uri.parse(uri).getQueryParameter(key)
    }

    /**
     * 检索目标json中key所在的value
     * jsonObject 目标jsonObject
     * key 指定检索的key
     * @return 指定key的值，未找到指定 key 时，返回null
     */
    private fun findJsonValue(jsonObject: JsonObject, key: String): String? {
        // Walks keys in order and tests each key before descending into its value, so a match
        // nested under an earlier key wins over a matching key later at the same level. String
        // values holding JSON objects are parsed and searched too. Array elements are searched
        // only when they are objects.
        for (jobKey in jsonObject.keySet()) {
            val jobValue = jsonObject.get(jobKey)
            if (jobKey == key) {
                return jobValue.asString
            }
            if (jobValue.isJsonObject) {
                val jobSubValue = jobValue.asJsonObject
                val value = findJsonValue(jobSubValue, key)
                if (value != null) {
                    return value
                }
            } else if (jobValue.isJsonArray) {
                val array = jobValue.asJsonArray
                for (arrayItem in array) {
                    if (arrayItem.isJsonObject) {
                        val jobSubValue = arrayItem.asJsonObject
                        val value = findJsonValue(jobSubValue, key)
                        if (value != null) {
                            return value
                        }
                    }
                }
            } else if (jobValue.isJsonPrimitive) {
                val jobSubJson = parseJson(jobValue.asString)
                if (jobSubJson != null && jobSubJson.isJsonObject) {
                    val jobSubValue = jobSubJson.asJsonObject
                    val value = findJsonValue(jobSubValue, key)
                    if (value != null) {
                        return value
                    }
                }
            }
        }
        return null
    }

    /**
     * A shape check before parsing: the text must start with { or [ and end with } or ], with no
     * NEL, line separator or paragraph separator in between. Pattern.matches needs the whole
     * string to match, so surrounding whitespace fails.
     */
    private fun isJsonString(text: String?): Boolean {
        return if (text.isNullOrBlank()) {
            false
        } else Pattern.matches("^(\\{|\\[)[^\\u0085\\u2028\\u2029]*(\\}|\\])\$", text)
    }

    private fun parseJson(text: String): JsonElement? {
        return if (isJsonString(text)) {
            try {
                JsonParser.parseString(text)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    /**
     * True only when the URL starts with one of the two prefixes, compared case-sensitively; null
     * gives false.
     */
    fun isNeedGrabScreenShotStyle(url: String?): Boolean {
        CatcherLogUtils.logInfo(TAG, "isNeedGrabScreenShotStyle url= $url")
        return (url?.startsWith("https://m.dianping.com/shopshare", false) == true
                || url?.startsWith("https://miniprogram.alipay-eco.com", false) == true)
    }
}
