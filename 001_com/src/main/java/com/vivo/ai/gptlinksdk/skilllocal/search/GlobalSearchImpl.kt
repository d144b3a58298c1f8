/*
 * Wraps the VivoSearchManager singleton so that a coroutine caller can run one local search and
 * get back a single SearchResult. Construction calls initialize, which registers a state listener
 * and a search listener. The state listener records the connection state, then either releases
 * mInitLock or runs initialize again until retriedCounter reaches MAX_RETRY_COUNT.
 * requestLocalSearch waits in waitForSearchSdkInit and checks the query with ResultSort. It then
 * creates mLock, starts the search and waits on mLock until a search callback stores
 * mOpenSearchResult and mKeyWord and counts down. The stored raw string is returned as is, or
 * sorted through requestSortSDK and parsed by SortedSearchResult.
 */
package com.vivo.ai.gptlinksdk.skilllocal.search

import android.content.Context
import android.text.TextUtils

import searchsdk.VivoSearchManager
import searchsdk.VivoSearchManager.SearchListener
import searchsdk.VivoSearchManager.SearchStateListener

import searchmodel.SearchResultData

import com.vivo.ai.gptlinksdk.Const
import com.vivo.ai.gptlinksdk.LogUtils
import com.vivo.copilot.searchAlgorithm.impl.ResultSort

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay

/**
 * mLock, mOpenSearchResult and mKeyWord each hold one value per instance, so a second search
 * started before the first returns replaces the first search's latch and results.
 */
class GlobalSearchImpl(val appContext: Context) {

    companion object {
        const val TAG = "GlobalSearchImpl"
        const val MAX_RESULT_COUNT = 50
        const val MAX_RETRY_COUNT = 3
        /**
         * Lives in the companion, so every instance shares it and nothing resets it. Example: the
         * first initialize sets it to 1, and two disconnects retry to 2 and then 3. A third
         * disconnect sees 3 < 3 as false and gives up.
         */
        var retriedCounter = 0
    }

    //是否等待索引更新
    var isNeedWaitForUpdateIndex = false
    /**
     * waitForSearchSdkInit creates a fresh latch when the service is not connected. The state
     * listener counts it down on connect or on its final failure.
     */
    @Volatile
    var mInitLock: CountDownLatch? = null
    /**
     * A new latch is made for each search. Every search callback except the four-argument
     * onSuccess counts it down, so a success, an error or a server reply ends the wait.
     */
    var mLock: CountDownLatch? = null
    /**
     * Mirrors the latest connection state from mStateListener; uninitialize clears it.
     */
    @Volatile
    var isInited = false

    /**
     * initialize recreates it each time it runs. It serves both the support check and the sorting.
     */
    private var mResultSort: ResultSort? = null
    private val mSearchListener: SearchListener = object : SearchListener {
        override fun onSuccess(query: String?, extra: Int, extra1: String?, result: SearchResultData?) {
            LogUtils.d(TAG, " onSuccess：$query")
        }

        // Stores the keyword and the raw string before releasing mLock, so requestLocalSearch
        // reads them only after the latch opens.
        override fun onSuccess(keyword: String?, extra1: String?, searchResult: String?) {
            LogUtils.d(TAG, "searchSDK onSuccess：$keyword")
            mKeyWord = keyword
            mOpenSearchResult = searchResult
            mLock?.countDown()
        }

        override fun onError(query: String?, errorCode: Int, extra1: String?, extra2: Int) {
            LogUtils.e(
                TAG,
                "searchSDK onError：keyword=" + query + ", errorCode=" + errorCode + ", " + extra1 + ", " + extra2
            )
            // An empty string makes requestLocalSearch report NoResult instead of a timeout.
            mOpenSearchResult = ""
            mLock?.countDown()
        }

        override fun onServerError(errorMessage: String?, extra1: String?, extra2: Int) {
            LogUtils.e(TAG, "searchSDK onServerError：$errorMessage")
            mOpenSearchResult = ""
            mLock?.countDown()
        }

        override fun onServerSuccess(query: String?, extra: String?, result: String?) {
            LogUtils.d(TAG, "searchSDK onServerSuccess：$query")
            // Releases the waiter without writing mOpenSearchResult or mKeyWord.
            mLock?.countDown()
        }
    }
    private val mStateListener =
        SearchStateListener { isConnected ->
            isInited = isConnected
            LogUtils.d(TAG, "VivoSearch.StateChanged isConnected：$isConnected")
            if (isConnected) {
                mInitLock?.countDown()
            } else {
                // After giving up, it still releases the latch so that the waiter returns at once.
                // Because isInited is false, waitForSearchSdkInit then returns false.
                if (retriedCounter < MAX_RETRY_COUNT) {
                    LogUtils.d(TAG, "Retry to initialize.")
                    initialize()
                } else {
                    LogUtils.d(TAG, "初始化searchSDK 失败")
                    mInitLock?.countDown()
                }
            }
        }

    /**
     * The listener callbacks write this value, and requestLocalSearch reads it after mLock opens.
     */
    var mOpenSearchResult: String? = ""
    var mKeyWord: String? = ""

    /**
     * The state listener may fire before any search is requested.
     */
    init {
        initialize()
    }

    fun initialize() {
        mResultSort = ResultSort()
        LogUtils.d(TAG, "init..")
        VivoSearchManager.getInstance().init(appContext, appContext.packageName, mStateListener)
        VivoSearchManager.getInstance().registerSearchListener(mSearchListener)
        retriedCounter++
    }


    /**
     * Blocks the calling thread for up to GLOBAL_SEARCH_WAIT_TIME_OUT ms. It returns false when
     * no state callback released the latch in time or the service is still not connected.
     */
    private fun waitForSearchSdkInit(): Boolean {
        if (!isInited) {
            mInitLock = CountDownLatch(1)
            // Rechecks after creating the latch. If the connection arrived between the first check
            // and this point, its countDown went to a null or older latch, and waiting would run
            // to the full timeout.
            if (isInited) return true
            LogUtils.d(TAG, "waiting for VivoSearchSDK to initialized.")
            // Example: a release after the retries give up opens the latch, but isInited is false,
            // so this returns false.
            return mInitLock!!.await(Const.GLOBAL_SEARCH_WAIT_TIME_OUT.toLong(), TimeUnit.MILLISECONDS) && isInited
        }
        return true
    }

    /**
     * Passes the raw result, the callback keyword and the original query to ResultSort. It also
     * passes an empty fromMods list, a null mode and a cap of MAX_RESULT_COUNT (50), and returns
     * the sorter's JSON string.
     */
    private fun requestSortSDK(searchResult: String, keyword: String, quResult: String): String {
        LogUtils.d(TAG, "requestSortSDK，入参：$searchResult,keyword:$keyword，quResult：$quResult")
        val fromMods: ArrayList<String> = ArrayList()
        val mode: String? = null
        return mResultSort!!.resultSort(
            keyword,
            quResult,
            fromMods,
            searchResult,
            mode,
            MAX_RESULT_COUNT
        )
    }

    /**
     * The latch waits block the current thread; only the index-update wait suspends through delay.
     * A failure returns Fail with app_no_support, agent_no_support or execute_time_out. Empty
     * output returns NoResult, and anything else keeps the default Success.
     */
    suspend fun requestLocalSearch(
        queryCriteria: String,
        queryTimeout: Long = Const.GLOBAL_SEARCH_WAIT_TIME_OUT.toLong(),
        sortRequired: Boolean = true
    ): SearchResult {
        val result = SearchResult()
        if (VivoSearchManager.getInstance().isSearchAvailable() && waitForSearchSdkInit()) {
            var isSupportedCheckCode: Boolean? = false
            try {
                // If this throws, the flag stays false and the query is rejected as
                // agent_no_support.
                isSupportedCheckCode = mResultSort?.isSupportedCheck(queryCriteria)
            } catch (e: Exception) {
                LogUtils.d(TAG, "e: $e")
                e.printStackTrace()
            }
            if (!isSupportedCheckCode!!) {
                result.code = ResultCode.Fail
                result.failReasonCode = "agent_no_support"
                result.msg = "暂不支持该功能"
                return result
            }
        } else {
            result.code = ResultCode.Fail
            result.failReasonCode = "app_no_support"
            result.msg = "初始化搜索超时, 请检查全搜App的版本."
            return result
        }
        // The latch is created before search is called, so a fast callback still finds it.
        mLock = CountDownLatch(1)

        if (isNeedWaitForUpdateIndex) {
            LogUtils.d(TAG, "Wait 1 seconds for index updating.")
            isNeedWaitForUpdateIndex = false
            delay(1000)
        }

        LogUtils.d(
            TAG, "传给全搜参数：" + queryCriteria + ", queryTimeout=" + queryTimeout
                    + ", sortRequired=" + sortRequired
        )
        VivoSearchManager.getInstance().search(
            901, appContext.packageName,
            queryCriteria
        )
        LogUtils.d(TAG, "================")
        // A timeout of zero or less skips the wait, and the fields below are read as the callbacks
        // left them at that moment.
        if (queryTimeout > 0) {
            if (!mLock!!.await(queryTimeout, TimeUnit.MILLISECONDS)) {
                result.code = ResultCode.Fail
                result.msg = "搜索查询超时,请稍后再试!"
                result.failReasonCode = "execute_time_out"
                return result
            }
        }

        // Covers both null and an empty string.
        if (TextUtils.isEmpty(mOpenSearchResult)) {
            result.msg = "没有搜索到相关数据"
            result.code = ResultCode.NoResult
            return result
        }

        // Example: if the sorter's "result" field is empty, the code is NoResult, yet data and msg
        // still carry the sorter output.
        if (sortRequired) {
            val sortResult: String = requestSortSDK(mOpenSearchResult!!, mKeyWord!!, queryCriteria)
            LogUtils.d(TAG, "排序结果：$sortResult")
            val sortedResult = SortedSearchResult(sortResult)
            result.resultScore = if (sortedResult.bestCheck) "good" else "bad"
            result.data = sortResult
            result.msg = sortedResult.message
            if (TextUtils.isEmpty(sortedResult.resultJson)) {
                result.code = ResultCode.NoResult
                return result
            }
        } else {
            result.data = mOpenSearchResult!!
            result.msg = "Raw result data from VivoSearch SDK, without sorting."
            LogUtils.d(TAG, "Skip sorting. ")
        }

        LogUtils.d(TAG, "requestLocalSearch, sortRequired=" + sortRequired + ", result=" + result.data)
        return result
    }

    /**
     * retriedCounter is not reset, so a later initialize counts on from its current value.
     */
    fun uninitialize() {
        LogUtils.d(TAG, "uninitialize..")
        VivoSearchManager.getInstance().unregisterSearchListener(mSearchListener)
        VivoSearchManager.getInstance().release()
        isInited = false
    }


}
