/*
 * Turns shared content into saved collection records. resolveCollectType sorts each incoming
 * CollectContentInfo into a collect type, using its mime type, a content URI, a probe of a local
 * file or a fetched network mime type, with detectCollectType making the final mapping. The save
 * methods then copy or write the content into app storage, build a CollectInfoBean, register it
 * with the catcher and persist it through CollectDataManager. They report their outcome by writing
 * title, resultCode, resultMsg and result onto the CollectContentInfo the caller passed in. Web
 * pages are collected through HtmlCollectProcessor's observable, and saveHtml2 blocks on a latch
 * until it finishes, while toTaskInfo and setMusicDeeplink prepare HtmlCollectTaskInfo objects for
 * that page pipeline.
 */
package com.vivo.favorite.collect.utils

import android.annotation.SuppressLint
import android.content.ComponentName
import android.net.Uri
import android.webkit.URLUtil

import com.vivo.favorite.base.utils.BitmapUtils
import com.vivo.favorite.base.utils.DpConvertUtils
import com.vivo.favorite.base.utils.FileUtils
import com.vivo.favorite.base.utils.JsonUtils2
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.PackageUtils
import com.vivo.favorite.base.utils.StringUtil
import com.vivo.favorite.collect.catcher.common.BaseCatcher
import com.vivo.favorite.collect.catcher.html.process.HtmlCollectProcessor
import com.vivo.favorite.collect.catcher.html.process.HtmlCollectTaskInfo
import com.vivo.favorite.collect.catcher.html.process.HtmlParseProcessor
import com.vivo.favorite.collect.data.CollectConstant
import com.vivo.favorite.collect.data.CollectDataManager
import com.vivo.favorite.collect.data.bean.CollectCatchInfo
import com.vivo.favorite.collect.data.bean.CollectContentInfo
import com.vivo.favorite.collect.data.bean.NoteInfoBean
import com.vivo.favorite.collect.db.bean.CollectInfoBean
import com.vivo.favorite.common.utils.RoadBookUtils

import java.io.File
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import app.AppContext

import io.reactivex.Observer

import filecopy.FileCopyUtils

import io.reactivex.disposables.Disposable

object CollectCatcherUtils {
    /**
     * Character cap for note titles in saveNote2, applied after whitespace is collapsed.
     */
    private const val maxTitleLength = 100

    /**
     * Exact-match mime types that detectCollectType maps to type 5. Because
     * application/octet-stream is listed, any generic binary stream is also classed as type 5.
     */
    private val documentMimeTypes = arrayListOf(
        "application/pdf",
        "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .docx
        "application/vnd.ms-excel",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xlsx
        "application/vnd.ms-powerpoint",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation", // .pptx
        "application/vnd.visio",
        "application/vnd.apple.pages",
        "application/vnd.apple.numbers",
        "application/vnd.apple.keynote",
        "application/pgp-keys",
        "application/kswps",
        "application/kset",
        "application/ksdps",
        "application/vnd.ms-cad.drawing.model+xml", // .dm
        "image/vnd.dxf", // .dxf
        "image/vnd.dwg", // .dwg
        "model/vnd.dwf", // .dwf
        "text/x-vcard", // .vcf
        // photoshop
        "image/x-photoshop",
        "application/x-photoshop",
        "image/vnd.adobe.photoshop",
        // 歌词格式
        "application/lrc",
        "application/octet-stream",
        "application/vnd.xmind.workbook+xml"
    )

    // 更多支持的文件后缀
    private val documentExtensions =
        hashSetOf(
            // PDF
            "pdf",

            // WORD
            "doc",
            "docx",
            "dot",
            "wps",
            "dotx",
            "docm",
            "dotm",
            "rtf", // Rich Text Format

            // EXCEL
            "xls",
            "xlsx",
            "csv",
            "et",
            "ett",
            "xlt",
            "xltx",
            "xlsm",

            // PPT
            "ppt",
            "pptx",
            "pot",
            "potx",
            "pps",
            "ppsx",
            "dps",
            "dpt",
            "pptm",
            "potm",
            "ppsm",

            // Visio
            "vdw",
            "vsd",
            "vsdm",
            "vsdx",
            "vss",
            "vssm",
            "vssx",
            "vst",
            "vstm",
            "vstx",

            // Apple
            "key", // Keynote
            "numbers", // Numbers
            "pages", // Pages

            // CAD
            "cad", // AutoCAD
            "dws", // 图纸样板
            "dwt", // 样板文件
            "dwf", // 转换文件
            "dwg", // CAD图形文件
            "dxf", // 交换文件

            // 其他
            "caj", // CNKI Document
            "ps", // Phtoshop EPS Format
            "psd", // Adobe Photoshop Document
            "crt", // HeartCry Format
            "html",
            "md",
            "read",
            "vcs", // vCalendar
            "vcf", // vCard
            "vsdx",
            "txt", // Plain Text File
            "xmind", // xmind
            "mmap", // Mind Manager
            "emmx", // Mind Master
            "lrc" // 歌词文件
        )

    /**
     * Passes the source path to DpConvertUtils.handleFile only when CallerVerifier.needHandleFile
     * accepts the catcher's action type. saveDocs and saveImages call it only after they have set
     * their result flag to true.
     */
    private fun notifyActionFile(actionType: Int, filePath: String?) {
        if (CallerVerifier.needHandleFile(actionType)) {
            DpConvertUtils.handleFile(filePath)
        }
    }

    /**
     * Maps a mime type plus two hints to a collect type. Branches are tried in order, so a blank
     * mime type yields -1 even when fileContent is true. For example, "application/pdf" gives 5,
     * "image/png" gives 2, and "text/plain" gives 5 with fileContent, 1 with url, otherwise 6.
     * "video/mp4" with fileContent gives 5 and sets unknownType, with only url it gives 1, and
     * with neither it gives -1.
     */
    @CollectConstant.Type
    private fun detectCollectType(
        info: CollectContentInfo,
        mimetype: String?,
        fileContent: Boolean,
        url: Boolean
    ): Int {
        // -1 is what the caller gets when no branch assigns a type.
        var collectType = -1
        when {
            mimetype.isNullOrBlank() -> {}
            // Checked before the prefix tests, so listed types such as "image/vnd.dwg" become 5
            // rather than 2.
            documentMimeTypes.contains(mimetype) -> collectType = 5
            mimetype.startsWith("image/") -> collectType = 2
            // Prefix "text" without a slash, so any mime type starting with those letters lands
            // here.
            mimetype.startsWith("text") -> collectType = when {
                fileContent -> 5 // 文档
                url -> 1 // 网页
                else -> 6 // 笔记
            }

            // Reached only for a non-blank mime type that is not listed, not an image and not
            // text, so the file is kept as type 5 but flagged as unknown.
            fileContent -> {
                // 如果文件类型未知，还是留给file分类
                info.unknownType = true
                collectType = 5
            }

            url -> collectType = 1
        }
        return collectType
    }

    /**
     * Logging only. The tag records which step of resolveCollectType produced the change.
     */
    private fun logMimeTypeUpdate(oldMimeType: String?, newMimeType: String?, logTag: String) {
        LogUtils.logInfo(
            "CollectCatcherUtils",
            "updateMimeType(): by $logTag, $oldMimeType ==> $newMimeType"
        )
    }

    /**
     * Rebuilds a page-collect task from a stored row so it can be collected again. Classification
     * 100 uses the row's url when requestId and originUrl are both blank and url is a network URL.
     * Otherwise it uses originUrl when requestId is set and originUrl is a network URL.
     * Classification 4 needs a requestId and a network originUrl. Any other classification, or a
     * failed check, returns null.
     */
    fun toTaskInfo(dbBean: CollectInfoBean?): HtmlCollectTaskInfo? {
        // 网页
        val taskInfo = dbBean?.run {
            when (classification) {
                100 -> {
                    val requestId = this.requestId
                    val originUrl = this.originUrl
                    if ((requestId.isNullOrBlank() && originUrl.isNullOrBlank())
                        && URLUtil.isNetworkUrl(this.url)
                    ) {
                        HtmlCollectTaskInfo(this.url)
                    } else if (!requestId.isNullOrBlank() && URLUtil.isNetworkUrl(originUrl)) {
                        HtmlCollectTaskInfo(originUrl)
                    } else null
                }
                4 -> {
                    val requestId = this.requestId
                    if (requestId.isNullOrBlank() || !URLUtil.isNetworkUrl(this.originUrl)) {
                        null
                    } else HtmlCollectTaskInfo(this.originUrl)
                }
                else -> null
            }
        } ?: return null
        // Everything below runs only for a non-null task. The elvis return above stops null rows
        // and unmatched classifications.
        taskInfo.dbId = dbBean.dbId
        // Only the package part is known from the row, so the class name is left empty.
        taskInfo.componentName = ComponentName(dbBean.packageName, "")
        taskInfo.lastUpdate = PackageUtils.getAppVersionCode(dbBean.packageName)
        taskInfo.isFromDb = true
        taskInfo.isRecollect = true
        // The priority and the catch info's collectType both take the stored classification, so a
        // retried task keeps the type it was saved with.
        taskInfo.priority = dbBean.classification
        val catchInfo = CollectCatchInfo()
        catchInfo.collectType = dbBean.classification
        taskInfo.catchInfo = catchInfo
        // Carries the stored retry count forward rather than resetting it for the recollect.
        taskInfo.retryCount = dbBean.cacheRetryCount
        return taskInfo
    }

    /**
     * A plain prefix test on the raw string. Query parameters or a different scheme or host make
     * it false.
     */
    fun isSongShareUrl(url: String): Boolean {
        return url.startsWith("https://music.vivo.com.cn/#/newSongShare")
    }

    /**
     * The extension is compared exactly as FileUtils.getExtension returns it against the lowercase
     * set above. A name without an extension returns false.
     */
    fun isSupportedDocument(fileName: String?): Boolean {
        val extension = FileUtils.getExtension(fileName) ?: return false
        return documentExtensions.contains(extension)
    }

    /**
     * True only when the primary column config exists, its collectType is 3 and the config result
     * carries a non-blank deeplink.
     */
    fun isDeeplinkCollect(taskInfo: HtmlCollectTaskInfo): Boolean {
        val columnConfig = taskInfo.primaryConfig
        return if (columnConfig != null
            && columnConfig.collectType == 3
            && !taskInfo.configResult.deeplink.isNullOrBlank()
        ) {
            true
        } else false
    }

    /**
     * 保存文档
     *
     * @param catcher 采集器
     * @param info 文档信息
     * @return 是否成功
     */
    fun saveDoc3(catcher: BaseCatcher, info: CollectContentInfo): Boolean {
        // Single-item wrapper, so the result codes and the return value are the same as for a
        // one-element list.
        return saveDocs(catcher, listOf(info))
    }

    /**
     * 保存文档
     *
     * @param catcher 采集器
     * @param infoList 文档信息
     * @return 是否成功
     */
    fun saveDocs(catcher: BaseCatcher, infoList: List<CollectContentInfo?>): Boolean {
        // Makes sure the directory named for type 5 exists before any file is created. mkdirs
        // simply returns false if it is already there.
        val docDir = FileUtils.getAppFileDir(
            AppContext.get(),
            CollectConstant.getTypeName(5)
        )
        File(docDir).mkdirs()
        // Set true by a successful copy and false by an over-limit copy. Items skipped by the
        // earlier checks, and the null-fileInfo branch, leave it unchanged. The value after the
        // last item is what the method returns.
        var result = false
        for (info in infoList) {
            LogUtils.logInfo(catcher.getTag(), "saveDoc(): info = $info")
            val filePath = info?.content
            // Null entries are skipped silently. A blank path gets code 100 and the loop moves on
            // to the next entry.
            if (info == null || filePath.isNullOrBlank()) {
                info?.resultCode = 100
                info?.resultMsg = "Collect content path is null"
                LogUtils.logVerbose(catcher.getTag(), "saveDoc(): ${info?.resultMsg}")
                continue
            }
            val fileName = FileUtils.getFileName(filePath)
            // Checks the extension before any file is created, so unsupported files (code 103)
            // leave nothing behind.
            if (!isSupportedDocument(fileName)) {
                info.title = fileName
                info.resultCode = 103
                info.resultMsg = "Unsupported file type, path = $filePath, fileName = $fileName"
                LogUtils.logVerbose(catcher.getTag(), "saveDoc(): ${info.resultMsg}")
                continue
            }
            // The destination is named after the source file name. It must exist as a regular file
            // after creation, otherwise code 104 is reported.
            val docFile = FileUtils.createDocumentsFile(AppContext.get(), fileName)
            if (docFile == null || !docFile.exists() || !docFile.isFile) {
                info.title = fileName
                info.resultCode = 104
                info.resultMsg = "Invalid fileDir, path = $filePath, fileName = $fileName"
                LogUtils.logVerbose(catcher.getTag(), "saveDoc(): ${info.resultMsg}")
                continue
            }

            // 复制文件，上限 50
            val fileInfo = FileCopyUtils.copyFile(
                filePath,
                docFile.absolutePath,
                50L
            )
            // The copy above is capped at 50, as the existing comment says. A null result means
            // the copy gave no information, and reaching the limit sets isOverLimit instead.
            LogUtils.logInfo(catcher.getTag(), "fileInfo: $fileInfo")
            if (fileInfo == null) {
                info.title = fileName
                info.resultCode = 1500
                info.resultMsg = "Invalid fileInfo, path = $filePath"
                LogUtils.logVerbose(catcher.getTag(), "saveDoc(): ${info.resultMsg}")
            } else if (fileInfo.isOverLimit) {
                // Over-limit copies are reported as code 102 and no record is saved.
                info.title = fileName
                info.resultCode = 102
                info.resultMsg = "Over limit size, path = $filePath, fileName = $fileName, " +
                        "size = ${fileInfo.fileSize}"
                LogUtils.logVerbose(catcher.getTag(), "saveDoc(): ${info.resultMsg}")
                result = false
            } else {
                // A type 5 record points at the copied file, keeps the source path as originUrl
                // and stores the size as text.
                val infoBean = CollectInfoBean.create(5)
                infoBean.url = docFile.absolutePath
                infoBean.packageName = catcher.catchInfo.componentName?.packageName
                infoBean.packageLabel =
                    PackageUtils.getAppLabel(AppContext.get(), infoBean.packageName)
                infoBean.originUrl = filePath
                infoBean.fileSize = fileInfo.fileSize.toString()
                // The title drops the extension, while info.title further down keeps the full file
                // name.
                infoBean.title = FileUtils.getNameWithoutExtension(fileInfo.fileName)
                // The mime type falls back in turn from the copier's value, to probing the copied
                // file, to the mime type the caller supplied.
                var mimeType = fileInfo.mimeType
                if (mimeType.isNullOrBlank()) {
                    mimeType = Files.probeContentType(docFile.toPath())
                }
                infoBean.mimeType = mimeType ?: info.mimetype
                // The bean is registered with the catcher before it is persisted.
                catcher.addInfoBean(infoBean)
                CollectDataManager.get().saveCollect(infoBean)
                LogUtils.logInfo(catcher.getTag(), infoBean.toString())

                info.title = fileName
                info.resultCode = 200
                info.resultMsg = "success"
                info.result = true
                info.collectType = 5
                result = true
            }
            // The source path is handed on only after this item or an earlier one has set the flag
            // to true.
            if (result) {
                notifyActionFile(catcher.catchInfo.actionType, filePath)
            }
        }
        return result
    }

    /**
     * 保存网页
     *
     * @param catcher 采集器
     * @param contentInfo 网页信息
     * @return 保存结果
     */
    @SuppressLint("SecDev_Quality_DR_30")
    fun saveHtml2(catcher: BaseCatcher, contentInfo: CollectContentInfo?): Boolean {
        // The content must be a network URL as a whole. The catch info must also carry a component
        // name, otherwise the call fails with code 1100 before any task is started.
        val content = contentInfo?.content
        val catchInfo = catcher.catchInfo
        val componentName = catchInfo.componentName
        val isURL = URLUtil.isNetworkUrl(content)
        if (contentInfo == null || componentName == null || !isURL) {
            contentInfo?.title = catchInfo.title
            contentInfo?.result = false
            contentInfo?.resultCode = 1100
            contentInfo?.resultMsg = "saveHtml(): invalid data"
            return false
        }
        // The non-null assertion holds because isNetworkUrl was true for this content. extractUrl
        // can still return an empty string, which is reported as an invalid URL.
        val url = CollectUrlUtils.extractUrl(content!!) // 剥离多余文字，获取网址
        if (url.isNullOrEmpty()) {
            contentInfo.title = catchInfo.title
            contentInfo.result = false
            contentInfo.resultCode = 1100
            contentInfo.resultMsg = "saveHtml(): invalid url"
            return false
        }

        // 采集网页
        val htmlCollectTaskInfo = HtmlCollectTaskInfo(url)
        // Marks the task as a direct collect and seeds its config title, so the processor has the
        // catcher's title before the page supplies one.
        htmlCollectTaskInfo.isDirectCollect = true
        htmlCollectTaskInfo.catchInfo = catchInfo
        htmlCollectTaskInfo.configResult.title = catchInfo.title
        htmlCollectTaskInfo.componentName = componentName
        // One count, released by either onError or onComplete, lets this thread wait for the
        // asynchronous save.
        val latch = CountDownLatch(1)
        // onSubscribe and onNext are left empty. The result is written only when the stream
        // terminates.
        HtmlCollectProcessor.saveHtmlTask(htmlCollectTaskInfo)
            .subscribe(object : Observer<HtmlCollectTaskInfo> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(htmlCollectTaskInfo: HtmlCollectTaskInfo) {
                }

                override fun onError(e: Throwable) {
                    // Any error marks the item failed with code 1100 and the exception text in
                    // resultMsg.
                    contentInfo.title = htmlCollectTaskInfo.title
                    contentInfo.result = false
                    contentInfo.resultCode = 1100
                    contentInfo.resultMsg = "saveHtml(): onError: $e"
                    LogUtils.logFatalWithThrowable(
                        "CollectCatcherUtils",
                        "saveHtml(): onError",
                        e
                    )
                    latch.countDown()
                }

                override fun onComplete() {
                    contentInfo.title = htmlCollectTaskInfo.title
                    // Completion always gives code 200 and type 100, but result follows the task's
                    // readable flag, so a non-readable page returns false.
                    contentInfo.result = htmlCollectTaskInfo.readable
                    contentInfo.resultCode = 200
                    contentInfo.resultMsg = "saveHtml(): onComplete"
                    contentInfo.collectType = 100
                    // A parse task is queued only when the page is both readable and ready.
                    if (htmlCollectTaskInfo.readable && htmlCollectTaskInfo.ready) {
                        HtmlParseProcessor.addParseHtmlTask2(htmlCollectTaskInfo)
                    }
                    latch.countDown()
                }
            })

        // 最多等待 10 秒
        try {
            // The calling thread blocks for up to 10 seconds. If the stream has not finished by
            // then, the method returns whatever result the content info already holds.
            latch.await(10L, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            // Interruption is reported as a failure with code 1100.
            contentInfo.title = htmlCollectTaskInfo.title
            contentInfo.result = false
            contentInfo.resultCode = 1100
            contentInfo.resultMsg = "saveHtml(): latch await error: $e"
            LogUtils.logVerbose("CollectCatcherUtils", contentInfo.resultMsg)
        }
        // The return value is read back from the content info that the callbacks filled in.
        return contentInfo.result
    }

    /**
     * 保存图片
     *
     * @param catcher 采集器
     * @param info 图片信息
     * @return 是否成功
     */
    fun saveImage2(catcher: BaseCatcher, info: CollectContentInfo): Boolean {
        // Single-item wrapper around saveImages.
        return saveImages(catcher, listOf(info))
    }

    /**
     * 保存图片
     *
     * @param catcher 采集器
     * @param infoList 图片信息
     * @return 是否成功
     */
    fun saveImages(catcher: BaseCatcher, infoList: List<CollectContentInfo?>): Boolean {
        // Follows the same rules as in saveDocs: success sets the flag, an over-limit copy clears
        // it, and skips or invalid copies leave it as it was.
        var result = false
        for (info in infoList) {
            LogUtils.logInfo(catcher.getTag(), "saveImage(): info = $info")
            val filePath = info?.content
            // Null entries are skipped. A blank path gets code 100.
            if (info == null || filePath.isNullOrBlank()) {
                info?.resultCode = 100
                info?.resultMsg = "Collect content path is null"
                LogUtils.logVerbose(catcher.getTag(), "saveImage(): ${info?.resultMsg}")
                continue
            }
            // The file name is the SHA-256 hash of a random string, plus a dot and the extension
            // when BitmapUtils finds one, so repeated saves of the same image get distinct names.
            val strBuilder = StringBuilder(StringUtil.hash(StringUtil.randomString(), null, "SHA-256"))
            val imageExtension = BitmapUtils.getImageExtension(filePath, info.mimetype)
            if (imageExtension != null) {
                strBuilder.append(".").append(imageExtension)
            }
            val fileName = strBuilder.toString()
            LogUtils.logInfo("CollectCatcherUtils", "saveImage(): fileName = $fileName")
            // The target file must exist as a regular file before copying, otherwise code 104 is
            // reported.
            val imageFile = FileUtils.createImageFile(AppContext.get(), fileName)
            if (imageFile == null || !imageFile.exists() || !imageFile.isFile) {
                info.title = fileName
                info.resultCode = 104
                info.resultMsg = "Invalid fileDir, path = $filePath, fileName = $fileName"
                LogUtils.logVerbose(catcher.getTag(), "saveImage(): ${info.resultMsg}")
                continue
            }
            // The type 2 record is built before the copy but only registered and saved on success.
            val infoBean = CollectInfoBean.create(2)
            infoBean.url = imageFile.absolutePath
            infoBean.packageName = catcher.catchInfo.componentName?.packageName
            infoBean.packageLabel = PackageUtils.getAppLabel(AppContext.get(), infoBean.packageName)
            infoBean.dataLevel = "S4"
            // Same 50 cap as saveDocs. The copy goes into the file created just above.
            val fileInfo = FileCopyUtils.copyFile(
                filePath,
                imageFile.absolutePath,
                50L
            )
            // A missing result or a size that StringUtil.isValidFileSize rejects gives code 1200.
            if (fileInfo == null || !StringUtil.isValidFileSize(fileInfo.fileSize)) {
                info.title = fileName
                info.resultCode = 1200
                info.resultMsg = "Invalid fileInfo, path = $filePath"
                LogUtils.logVerbose(catcher.getTag(), "saveImage failed, path = $filePath")
            } else if (fileInfo.isOverLimit) {
                info.title = fileName
                info.resultCode = 102
                info.resultMsg = "Over limit size, path = $filePath, fileName = $fileName, " +
                        "size = ${fileInfo.fileSize}"
                LogUtils.logVerbose(catcher.getTag(), "saveImage(): ${info.resultMsg}")
                // Over limit gives code 102 with no record saved.
                result = false
            } else {
                // On success the bean is registered first, and its title is taken from the
                // caller's title when one was supplied.
                catcher.addInfoBean(infoBean)
                if (!info.title.isNullOrEmpty()) {
                    infoBean.title = info.title
                }
                // Any accompanying text is written to a separate hidden file whose folder includes
                // the bean's dbId, so the text stays tied to this record.
                if (info.text.isNotEmpty()) {
                    // 保存文本信息
                    val textFile = FileUtils.createDocumentsHideFile(
                        AppContext.get(),
                        "grab/" + infoBean.dbId,
                        "text.txt"
                    )
                    FileUtils.writeText(textFile, info.text)
                }
                CollectDataManager.get().saveCollect(infoBean)
                // After the record is saved, info.title is replaced by the generated file name.
                // The record keeps the caller's title.
                info.title = fileName
                info.resultCode = 200
                info.resultMsg = "success"
                result = true
                info.result = true
                info.collectType = 2
            }
            // notifyActionFile is called once the flag is true.
            if (result) {
                notifyActionFile(catcher.catchInfo.actionType, filePath)
            }
        }
        // The result of the loop as described above.
        return result
    }

    /**
     * 保存笔记
     *
     * @param catcher 采集器
     * @param info 笔记信息
     * @return 是否成功
     */
    fun saveNote2(catcher: BaseCatcher, info: CollectContentInfo?): Boolean {
        // A null info returns false without touching any result field.
        if (info == null) {
            return false
        }
        val content = info.content
        // Blank content gives code 100 before any file or directory is created.
        if (content.isNullOrBlank()) {
            info.resultCode = 100
            info.resultMsg = "Collect content is null"
            return false
        }

        // 构建文件路径和文件名
        val dirPath = FileUtils.getAppFileDir(
            AppContext.get(),
            CollectConstant.getTypeName(6)
        )
        // Makes sure the directory named for type 6 exists.
        File(dirPath).mkdirs()
        // The note file is named by the SHA-256 hash of a random string, with no extension.
        val fileName = StringUtil.hash(StringUtil.randomString(), null, "SHA-256")
        val noteFile = FileUtils.createDocumentsFile(AppContext.get(), fileName)
        // The created file must exist as a regular file, otherwise code 104 is reported.
        if (noteFile == null || !noteFile.exists() || !noteFile.isFile) {
            info.title = fileName
            info.resultCode = 104
            info.resultMsg = "Invalid fileDir, content = $content, fileName = $fileName"
            LogUtils.logVerbose(catcher.getTag(), "saveNote(): ${info.resultMsg}")
            return false
        }

        // 构建文本信息
        val title = catcher.catchInfo.title.takeIf { !it.isNullOrBlank() } ?: content
        // Trims the title and collapses each whitespace run, including newlines, to one space. For
        // example "  a\n\n b " becomes "a b".
        val replacedTitle = title.trim().replace("\\s+".toRegex(), " ")
        val length = StringUtil.textLength(replacedTitle)
        // When StringUtil.textLength exceeds maxTitleLength the first 100 characters are kept. For
        // example a 150-character title keeps characters 0 to 99.
        val truncatedTitle =
            if (length > maxTitleLength) replacedTitle.substring(0, maxTitleLength) else replacedTitle

        // 保存文件到本地
        val noteInfoBean = NoteInfoBean().apply {
            this.title = truncatedTitle
            this.content = content
        }
        FileUtils.writeText(noteFile, JsonUtils2.toJson(noteInfoBean))

        // 在数据库中记录当前笔记
        val infoBean = CollectInfoBean.create(6).apply {
            // The record uses the truncated title as both title and summary, and points at the
            // note file.
            this.title = truncatedTitle
            summary = truncatedTitle
            url = noteFile.absolutePath
            packageName = catcher.catchInfo.componentName?.packageName
            packageLabel = PackageUtils.getAppLabel(AppContext.get(), packageName)
        }

        // Registered with the catcher and persisted, then the result fields report type 6 with the
        // truncated title.
        catcher.addInfoBean(infoBean)
        CollectDataManager.get().saveCollect(infoBean)
        info.title = truncatedTitle
        info.resultCode = 200
        info.resultMsg = "success"
        info.result = true
        info.collectType = 6
        return true
    }

    /**
     * Looks up a title and a thumbnail for the id held in info.content, decodes the thumbnail into
     * a bitmap, saves it, and records a bean with the saved image's path.
     */
    @SuppressLint("SecDev_Quality_DR_30")
    fun saveRoadBook(catcher: BaseCatcher, info: CollectContentInfo?, base64Image: String): Boolean {
        // With a null info, the nullable toString yields the text "null".
        val tranceId = info?.content.toString()
        val escapeId = "content://com.vivo.ai.copilot.travelguide/TravelGuide"
        val title = RoadBookUtils.getNameById(escapeId,tranceId)
        val fileName = StringUtil.hash(StringUtil.randomString(), null, "SHA-256")
        // The thumbnail returned for the id is wrapped as a PNG data URI before being decoded to a
        // bitmap.
        val imageData = RoadBookUtils.buildBase64DataUri(RoadBookUtils.getThumbnailById(escapeId,tranceId),"image/png")
        val bitmap = BitmapUtils.base64ToBitmap(imageData)
        LogUtils.logInfo("CollectCatcherUtils", "saveRoadBook saveImage(): fileName = $fileName")
        val imageUri = BitmapUtils.saveBitmap(AppContext.get(), bitmap)
        // A failed bitmap save gives code 105 and stops before any record is built.
        if (imageUri == null) {
            info?.title = catcher.catchInfo.title
            info?.resultCode = 105
            info?.resultMsg = "Invalid base64 image file"
            LogUtils.logVerbose(catcher.getTag(), "saveRoadBook saveImage() --- : ${info?.resultMsg}")
            return false
        }
        // The record's type is the collectType already on info, so it must be set before this
        // call.
        val infoBean: CollectInfoBean? = info?.let { CollectInfoBean.create(it.collectType) }
        if (infoBean != null) {
            infoBean.imageUri = imageUri.path
            infoBean.packageName = catcher.catchInfo.componentName?.packageName
            infoBean.packageLabel = PackageUtils.getAppLabel(AppContext.get(), infoBean.packageName)
            infoBean.dataLevel = "S4"
            infoBean.title = title
            // The id is kept in the record's extras.
            infoBean.setExtras(tranceId)

        }
        LogUtils.logInfo("CollectCatcherUtils", "saveRoadBook saveImage(): imageUri = $imageUri")
        LogUtils.logInfo("CollectCatcherUtils", "saveRoadBook saveImage() : imageUri 11 = ${imageUri.path}")
        infoBean?.let { catcher.addInfoBean(it) }
        // Persisted after registration. Unlike the other save methods, this one does not set
        // info.collectType.
        CollectDataManager.get().saveCollect(infoBean)
        info?.title = catcher.catchInfo.title
        info?.resultCode = 200
        info?.resultMsg = "success"
        info?.result = true
        // Returns true on every path that gets past the image check.
        return true
    }

    /**
     * 音乐分享码获取id，构建音乐deeplink
     */
    fun setMusicDeeplink(taskInfo: HtmlCollectTaskInfo) {
        // Takes the first "id=" followed by digits in the task URL. For example "...?id=123&x=1"
        // gives group 1 = "123".
        val regex = Regex("id=(\\d+)")
        val input = taskInfo.url
        val matchResult = regex.find(input)
        val id = matchResult?.groups?.get(1)
        if (matchResult != null && id != null) {
            // Priority 4 matches the classification that toTaskInfo accepts for tasks rebuilt from
            // the database.
            taskInfo.priority = 4
            val deeplink =
                "vivomusic://nodesign?from=deeplink&cmd=act_play&type=2&back=1&vivoId=${id.value}"
            taskInfo.configResult.deeplink = deeplink
            // Only the first content item receives the new type, and nothing happens when the
            // catch info or its list is null.
            val contentInfo = taskInfo.catchInfo?.contentList?.firstOrNull()
            contentInfo?.collectType = taskInfo.priority
        }
    }

    /**
     * 解析数据获取对应采集类型
     */
    @CollectConstant.Type
    fun resolveCollectType(info: CollectContentInfo): Int {
        // Null content gives -1 without changing info. Otherwise leading whitespace is removed and
        // written back, so later steps and the save methods see the trimmed text.
        val content = info.content ?: return -1
        val trimmedContent = content.replaceFirst("^\\s+".toRegex(), "")
        info.content = trimmedContent

        // 如果前端传类型，直接使用前端的
        if (info.collectType != 0 &&
            info.collectType != -1
        ) {
            // A collectType supplied by the caller other than 0 or -1 is returned unchanged.
            return info.collectType
        }

        // Concrete non-text mime types such as "image/jpeg" skip the block below and go straight
        // to detectCollectType, giving 2 in that case.
        var validMimeType = info.mimetype
        if (validMimeType.isNullOrBlank() || validMimeType == "*/*" || validMimeType.contains("/*")
            || validMimeType.startsWith("text")
        ) {
            // Content URIs take their mime type from the content resolver. If that returns null,
            // the original mime type is kept.
            if (URLUtil.isContentUrl(trimmedContent)) {
                val uri = Uri.parse(trimmedContent)
                val contentMimeType = AppContext.get().contentResolver.getType(uri)
                if (contentMimeType != null) {
                    logMimeTypeUpdate(info.mimetype, contentMimeType, "uri")
                    info.mimetype = contentMimeType
                }
                // Both URI and file content are classified with fileContent true, so text types
                // become 5 here, not 6.
                info.collectType = detectCollectType(info, info.mimetype, true, false)
                return info.collectType
            }
            // A file URL or an existing regular file at this path is probed from disk.
            val file = File(trimmedContent)
            if (URLUtil.isFileUrl(trimmedContent) || file.isFile) {
                val contentMimeType = Files.probeContentType(file.toPath())
                if (contentMimeType != null) {
                    logMimeTypeUpdate(info.mimetype, contentMimeType, "file")
                    info.mimetype = contentMimeType
                }
                info.collectType = detectCollectType(info, info.mimetype, true, false)
                return info.collectType
            }
            if (validMimeType.isNullOrBlank() || validMimeType == "*/*") {
                validMimeType = "text/plain" // html默认为文本格式
            }
            // Extra text around a link is stripped before the network check.
            val finalUrl = CollectUrlUtils.extractUrl(trimmedContent) // 剥离多余文字，获取网址
            val isUrl = URLUtil.isNetworkUrl(finalUrl)
            if (isUrl) {
                // Uses the mime type fetched for the URL. Text gives 1, an image gives 6 with the
                // local mime type kept, anything else goes through detectCollectType with url
                // true. A blank result gives 1 with unknownType set.
                val netMimeType = CollectUrlUtils.fetchMimeType(finalUrl)
                if (!netMimeType.isNullOrBlank()) {
                    if (netMimeType.startsWith("text/")) {
                        logMimeTypeUpdate(info.mimetype, validMimeType, "NetMimeType-text")
                        info.mimetype = netMimeType
                        info.collectType = 1
                    } else if (netMimeType.startsWith("image/")) {
                        logMimeTypeUpdate(info.mimetype, validMimeType, "NetMimeType-image")
                        info.mimetype = validMimeType
                        info.collectType = 6
                    } else {
                        // For example "application/pdf" gives 5 through the list, and "video/mp4"
                        // gives 1.
                        info.mimetype = netMimeType
                        info.collectType = detectCollectType(info, info.mimetype, false, true)
                    }
                } else {
                    info.unknownType = true
                    logMimeTypeUpdate(info.mimetype, validMimeType, "NetMimeType-null")
                    info.mimetype = validMimeType
                    info.collectType = 1
                }
                return info.collectType
            }
            // Plain text that is neither a URI, a file nor a URL keeps the defaulted mime type.
            // With "text/plain" it ends as 6 below, because both hints are false.
            logMimeTypeUpdate(info.mimetype, validMimeType, "default")
            info.mimetype = validMimeType
        }
        // 探测采集类型
        info.collectType = detectCollectType(info, validMimeType, false, false)
        // Classification through detectCollectType with both hints false, stored on info and
        // returned.
        return info.collectType
    }
}
