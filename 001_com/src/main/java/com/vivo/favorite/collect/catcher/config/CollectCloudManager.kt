/*
 * Keeps local favorite records in step with a cloud service by uploading web-type favorites as
 * JSON files and sending cancel requests for removed ones. All work runs in coroutine scopes
 * backed by fixed thread pools. Before a remote delete is sent, the ids are put in a delete set
 * through SettingsUtils2, and they are taken out only after a successful response, so
 * retryCancelCollectionList can resend whatever is left. An upload writes a JSON file holding a
 * shortened title and the text of the cached HTML, then posts it. On success the record is marked
 * uploaded and is either updated locally or, if it was already removed locally, cancelled
 * remotely. Each scope is created on first use and created again once it is no longer active.
 */
package com.vivo.favorite.collect.catcher.config

import com.vivo.favorite.base.net.bean.AddCollectionDTO
import com.vivo.favorite.base.net.bean.CancelCollectionDTO
import com.vivo.favorite.base.stitcher.manager.ICollectCloudManager
import com.vivo.favorite.base.utils.FileUtils
import com.vivo.favorite.base.utils.JsonUtils2
import com.vivo.favorite.base.utils.PackageUtils
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.base.utils.StreamUtils
import com.vivo.favorite.collect.R
import com.vivo.favorite.collect.data.CollectDataManager
import com.vivo.favorite.collect.db.bean.CollectInfoBean
import com.vivo.favorite.collect.net.CollectNetOperation
import com.vivo.favorite.collect.utils.CatcherLogUtils
import com.vivo.favorite.common.utils.SettingsUtils2
import helper.NetworkUtils
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.concurrent.Executors
import app.AppContext
import org.jsoup.Jsoup
import cache.CacheFileManager
import org.json.JSONObject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CollectCloudManager private constructor() : ICollectCloudManager {

    companion object {
        private const val TAG = "CollectCloudManager"

        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses still produce one
         * shared manager.
         */
        val instance: CollectCloudManager by lazy { CollectCloudManager() }
    }

    private var cancelScope: CoroutineScope? = null

    /**
     * A single thread means cancel coroutines never execute in parallel, though one that suspends
     * can let another proceed.
     */
    private val cancelDispatcher =
        Executors.newFixedThreadPool(1).asCoroutineDispatcher()

    /**
     * Backs addScope, which serves single uploads from addCollection.
     */
    private val commonDispatcher =
        Executors.newFixedThreadPool(5).asCoroutineDispatcher()

    /**
     * Backs addAllScope, so up to 20 bulk-retry uploads can run at once.
     */
    private val addDispatcher =
        Executors.newFixedThreadPool(20).asCoroutineDispatcher()

    // 写入收藏信息到json文件
    private fun writeCollectionToFile(collectInfoBean: CollectInfoBean, destTxtFile: File): File {
        var fileWriter: FileWriter? = null
        try {
            val jsonContent = JSONObject().apply {
                val title = collectInfoBean.title
                // Caps the title at 6000 characters, so a 7000-character title keeps only its
                // first 6000.
                val safeTitle = if (title != null && title.length > 6000) title.substring(0, 6000)
                else title
                put("title", safeTitle)

                // The cached HTML is found by the record's url, and its markup is reduced by
                // Jsoup's text() to visible text before the same 6000-character cap applies.
                val dstBinPath = CacheFileManager.getInstance().getCacheFile(collectInfoBean.url)?.absolutePath
                val rawHtml = FileUtils.readText(dstBinPath) // 内容
                val html = Jsoup.parse(rawHtml).text()
                val safeHtml = if (html != null && html.length > 6000) html.substring(0, 6000)
                else html
                put("body", safeHtml)
                // imageUrls is stored as the string "[]", not as a JSON array.
                put("imageUrls", "[]")
            }.toString()
            fileWriter = FileWriter(destTxtFile)
            fileWriter.write(jsonContent)
            return destTxtFile
        } catch (e: IOException) {
            CatcherLogUtils.logDebug(TAG, "IOException e:$e")
            // destTxtFile is returned only when writing succeeds. An IOException is rethrown, so no
            // upload is made with a missing or partly written file.
            throw e
        } finally {
            StreamUtils.closeQuietly(fileWriter)
        }
    }

    /**
     * Only records with classification 1 that were already uploaded need a remote delete, so only
     * their uuids are collected; the others are just removed locally.
     */
    fun cancelCollectionList(collectInfoBeanList: List<CollectInfoBean>, nextStep: () -> Unit) {
        initCancelScope()
        cancelScope?.launch {
            val setToUUID = collectInfoBeanList.mapNotNull { collectInfoBean ->
                if (collectInfoBean.classification == 1 && collectInfoBean.isUploadCloud) {
                    collectInfoBean.uuid
                } else {
                    CatcherLogUtils.logDebug(
                        TAG,
                        "no cancelCollectionList isUploadCloud:${collectInfoBean.isUploadCloud}, uuid: ${collectInfoBean.uuid}"
                    )
                    null
                }
            }.toSet()
            // The ids go into the delete set before the local removal, so
            // retryCancelCollectionList, which reads that set, can still resend them if this run
            // stops early.
            SettingsUtils2.addDeleteSet(setToUUID)

            CollectDataManager.get().removeListCollects(collectInfoBeanList)
            // With nothing to delete remotely, only the cache files are removed and nextStep runs,
            // with no network call.
            if (setToUUID.isEmpty()) {
                CollectDataManager.get().deleteFavoriteCacheFiles(collectInfoBeanList)
                nextStep()
                return@launch
            }
            val localDeleteSet = mutableSetOf<String>()
            // After the local removal, a uuid still found locally is dropped from the delete set
            // and not sent. For {a, b} with a still present, toListToUUID is {a}, localDeleteSet
            // is {b}, and the request carries [b].
            val toListToUUID = mutableSetOf<String>().apply {
                setToUUID.forEach { uuid ->
                    CatcherLogUtils.logInfo(TAG, "cancelCollectionList uuid:$uuid")
                    // 本地已不存在的走远程删除
                    if (CollectDataManager.get().getCollectByUUId(uuid) == null)
                        localDeleteSet.add(uuid)
                    else
                        add(uuid)
                }
            }
            SettingsUtils2.removeDeleteSet(toListToUUID)
            val cancelCollectionDTO = CancelCollectionDTO(collection_ids = localDeleteSet.toList())
            val response =
                CollectNetOperation.cancelCollection(cancelCollectionDTO)
            CatcherLogUtils.logInfo(TAG, "cancelCollectionList response:$response")

            CatcherLogUtils.logInfo(TAG, "cancelCollectionList response.body():${JsonUtils2.toJson(response.body())}")
            val body = response.body()
            // Ids leave the delete set only on a successful response with status true; otherwise
            // they stay for a retry.
            if (response.isSuccessful
                && body != null
                && body.code == 0
                && body.data?.status == true
            ) SettingsUtils2.removeDeleteSet(localDeleteSet)
            // Cache cleanup and nextStep run whatever the response was. If the network call
            // throws, the scope's handler only logs and nextStep is not reached.
            CollectDataManager.get().deleteFavoriteCacheFiles(collectInfoBeanList)
            nextStep()
        }
    }

    /**
     * Sends a CancelCollectionDTO built with its defaults and only logs the response; the delete
     * set is not touched.
     */
    fun cleanUpAddCollectionList() {
        initCancelScope()
        cancelScope?.launch {
            val cancelCollectionDTO = CancelCollectionDTO()
            val response =
                CollectNetOperation.cancelCollection(cancelCollectionDTO)
            CatcherLogUtils.logInfo(TAG, "cancelCollectionList response:$response")
            CatcherLogUtils.logInfo(TAG, "cancelCollectionList response.body():${JsonUtils2.toJson(response.body())}")
        }
    }

    fun addCollection(collectInfoBean: CollectInfoBean) {
        initAddScope()
        addScope?.launch {
            collectInfoBean.uploadCollection()
        }
    }

    private var addScope: CoroutineScope? = null

    /**
     * The scope is rebuilt when missing or inactive. SupervisorJob keeps one failed upload from
     * cancelling its siblings, and the handler logs their uncaught exceptions.
     */
    private fun initAddScope() {
        val scope = addScope
        if (scope == null || !scope.isActive) {
            addScope = CoroutineScope(SupervisorJob() + commonDispatcher + CoroutineExceptionHandler { _, exception ->
                CatcherLogUtils.logDebug(TAG, "addScope CoroutineExceptionHandler $exception")
            })
        }
    }

    private var addAllScope: CoroutineScope? = null

    private fun initAddAllScope() {
        val scope = addAllScope
        if (scope == null || !scope.isActive) {
            addAllScope = CoroutineScope(SupervisorJob() + addDispatcher + CoroutineExceptionHandler { _, exception ->
                CatcherLogUtils.logDebug(TAG, "addAllScope CoroutineExceptionHandler $exception")
            })
        }
    }

    private fun initCancelScope() {
        val scope = cancelScope
        if (scope == null || !scope.isActive) {
            cancelScope = CoroutineScope(SupervisorJob() + cancelDispatcher + CoroutineExceptionHandler { _, exception ->
                CatcherLogUtils.logDebug(TAG, "cancelScope CoroutineExceptionHandler $exception")
            })
        }
    }

    /**
     * Resends every id still in the delete set. On success only the ids read here are removed, so
     * ids added meanwhile stay for a later call.
     */
    override fun retryCancelCollectionList(): Unit {
        initCancelScope()
        cancelScope?.launch {
            val deleteSet = SettingsUtils2.getDeleteSet()
            if (deleteSet.isEmpty()) return@launch
            CatcherLogUtils.logDebug(TAG, "deleteSet.toList():${deleteSet.toList()}")
            val cancelCollectionDTO = CancelCollectionDTO(collection_ids = deleteSet.toList())
            val response =
                CollectNetOperation.cancelCollection(cancelCollectionDTO)
            CatcherLogUtils.logInfo(
                TAG,
                "cancelCollectionList response:$response"
            )
            CatcherLogUtils.logInfo(
                TAG,
                "cancelCollectionList response.body():${JsonUtils2.toJson(response.body())}"
            )
            val body = response.body()
            val data = body?.data
            if (response.isSuccessful && body != null && body.code == 0 && data != null && data.status == true) {
                SettingsUtils2.removeDeleteSet(deleteSet)
            } else CatcherLogUtils.logWarning(TAG,
                "response.isSuccessful:${body?.msg} ${body?.code}")
        }
    }

    override fun retryAddCollectionList() {
        // Without a network connection nothing is scheduled.
        if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) return
        initAddAllScope()
        val list: List<CollectInfoBean> = CollectDataManager.get().collectCloudList
        // Each record is launched as its own coroutine, so one failing upload does not stop the
        // rest.
        for (collectInfoBean in list) {
            addAllScope?.launch {
                collectInfoBean.uploadCollection()
            }
        }
    }

    private suspend fun CollectInfoBean.uploadCollection() {
        // 只上传网页类型
        if (classification != 1) return
        val dirPath = FileUtils.getDirPath(AppContext.getContext(), null)
        // The path is built from the record's url and uuid under the app directory.
        val file = File("$dirPath/$url/$uuid.json")
        // A url containing segments such as "../.." would resolve above dirPath. Such a path fails
        // this check, and the record is skipped without uploading.
        if (!isInsideDir(File("$dirPath/"), file)) {
            CatcherLogUtils.logWarning(TAG, "uploadCollection invalid file path, uuid:$uuid")
            return
        }
        val addCollectionDTO: AddCollectionDTO = AddCollectionDTO().apply {
            // The file is written before any request. An IOException leaves this function, so the
            // scope's handler logs it and no upload is sent.
            this.file = writeCollectionToFile(this@uploadCollection, file)
            this@apply.url = originUrl
            collectionId = uuid
            titleName = title
            appSource = packageLabel
            source = ResourceUtils.getString(R.string.app_name)
            // The extra metadata sent with the upload: app version, send time, creation time text
            // and the local database id.
            ext = mapOf(
                "version" to PackageUtils.getAppVersionName(AppContext.getContext(), AppContext.getContext().packageName),
                "timestamp" to System.currentTimeMillis(),
                "collect_time" to createTimeDes,
                "dbid" to dbId
            )
        }
        val responseInfo = CollectNetOperation.addCollection(addCollectionDTO)
        CatcherLogUtils.logInfo(TAG, "addCollection:${JsonUtils2.toJson(responseInfo)}")
        val data = responseInfo?.data
        // Success needs a non-null response with code 0 and data.status true; otherwise the record
        // stays unmarked and can be retried through collectCloudList.
        if (responseInfo != null && responseInfo.code == 0 && data != null && data.status == true) {
            isUploadCloud = true
            // 上传成功后写入上传状态，本地已删除的则取消云端收藏
            val collect = CollectDataManager.get().getCollectByUUId(uuid)
            // If the record was removed locally while uploading, it is cancelled. Because
            // isUploadCloud is now true, cancelCollection takes its remote path.
            if (collect == null) cancelCollection(this@uploadCollection)
            else CollectDataManager.get().updateCollect(this@uploadCollection)
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks, and an IOException counts as outside.
     * Path.startsWith compares whole name elements, so "/data/ab" is not inside "/data/a".
     */
    private fun isInsideDir(baseDir: File, file: File): Boolean = try {
        file.canonicalFile.toPath().startsWith(baseDir.canonicalFile.toPath())
    } catch (e: IOException) {
        false
    }

    fun cancelCollection(collectInfoBean: CollectInfoBean) {
        initCancelScope()
        cancelScope?.launch {
            // Records that are not web-type, or were never uploaded, have no cloud copy, so only
            // the local record and its cache files are removed.
            if (collectInfoBean.classification != 1 || !collectInfoBean.isUploadCloud) {
                // 非web类型，或数据没有上传过，都直接删除收藏记录
                CollectDataManager.get().removeCollect(collectInfoBean)
                CollectDataManager.get().deleteFavoriteCacheFiles(listOf(collectInfoBean))
                return@launch
            }

            // Recorded before local removal so a retry can still send the delete if this coroutine
            // stops.
            SettingsUtils2.addDeleteSet(setOf(collectInfoBean.uuid))

            //1、先从本地删除收藏记录
            CollectDataManager.get().removeCollect(collectInfoBean)

            //2、本地数据库仍存在则不走远程删除
            val collect =
                CollectDataManager.get().getCollectByUUId(collectInfoBean.uuid)
            // A record still found under this uuid after removal means the cloud copy is still
            // needed, so the id leaves the delete set. This path also returns before any cache
            // files are deleted.
            if (collect != null) {
                SettingsUtils2.removeDeleteSet(setOf(collectInfoBean.uuid))
                return@launch
            }

            //3、走远程删除
            val cancelCollectionDTO = CancelCollectionDTO(collection_ids = listOf(collectInfoBean.uuid))
            val response =
                CollectNetOperation.cancelCollection(cancelCollectionDTO)
            CatcherLogUtils.logInfo(TAG, "cancelCollection response:$response")
            CatcherLogUtils.logInfo(
                TAG,
                "cancelCollection response.body():${JsonUtils2.toJson(response.body())}"
            )
            val body = response.body()
            // Only a successful response with status true clears the id; otherwise
            // retryCancelCollectionList resends it later.
            if (response.isSuccessful
                && body != null
                && body.code == 0
                && body.data?.status == true
            ) SettingsUtils2.removeDeleteSet(setOf(collectInfoBean.uuid))

            // Cache files are deleted on both outcomes of the remote call.
            CollectDataManager.get().deleteFavoriteCacheFiles(listOf(collectInfoBean))
        }
    }
}
