/*
 * Runs a local global-search skill: execute hands the Bundle request to onExecute, which queries a
 * shared search engine on an IO coroutine and reports a result Bundle to the callback. The engine
 * is a companion singleton that getSearchIml creates on first use and reinitializes when it is not
 * inited. release tears the engine down, so the next call builds a new one. A nonzero incoming
 * retCode skips the search and reports a permission failure instead.
 */
package com.vivo.ai.gptlinksdk.skilllocal

import android.content.Context
import android.os.Bundle
import com.vivo.ai.gptlinksdk.Const
import com.vivo.ai.gptlinksdk.IGptLinkCallback
import com.vivo.ai.gptlinksdk.LogUtils
import com.vivo.ai.gptlinksdk.skilllocal.search.GlobalSearchImpl
import com.vivo.ai.gptlinksdk.skilllocal.search.ResultCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class SkillLocalGlobalSearch : SkillLocalExecute {

    companion object {
        const val FUNCID = "_SkillLocalGlobalSearch"
        @Volatile
        private var SEARCH_IMPL: GlobalSearchImpl? = null

        /**
         * Synchronized on the companion so concurrent callers never create two engines; an
         * existing engine that is not inited is uninitialized and initialized again before being
         * returned.
         */
        @Synchronized
        fun getSearchIml(context: Context): GlobalSearchImpl {
            if (SEARCH_IMPL == null) {
                SEARCH_IMPL = GlobalSearchImpl(context)
            } else {
                if (!SEARCH_IMPL!!.isInited) {
                    SEARCH_IMPL?.uninitialize()
                    SEARCH_IMPL?.initialize()
                }
            }
            return SEARCH_IMPL!!
        }

        @Synchronized
        fun release() {
            LogUtils.d("GlobalSearchImpl", "release..")
            SEARCH_IMPL?.uninitialize()
            SEARCH_IMPL = null
        }
    }

    override fun execute(context: Context?, params: Bundle, callback: IGptLinkCallback?) {
        onExecute(context, params, callback)
    }

    protected fun onExecute(context: Context?, params: Bundle, callback: IGptLinkCallback?) {
        // The engine is fetched on the calling thread before launching, so a null context throws
        // here rather than inside the coroutine.
        val searchImpl = getSearchIml(context!!)
        GlobalScope.launch (Dispatchers.IO){
            val query = params.getString("query_criteria", "")
            val querytimeout =
                params.getLong("query_timeout", Const.GLOBAL_SEARCH_WAIT_TIME_OUT.toLong())
            val sortRequired = params.getBoolean("sort_required", true)
            // A nonzero retCode supplied by the caller marks a failed authorization; on the search
            // path it is overwritten with 0 or 1.
            var returnCode = params.getInt("retCode", 0)
            LogUtils.d(
                "GlobalSearchImpl",
                "execute SkillLocalSearch: queryTimeout=$querytimeout, sortRequired=$sortRequired, query=$query"
            )

            var finalOutput: String?
            var finalSpeech: String? = null
            var finalReason: String? = null
            if (returnCode != 0) {
                finalReason = "common_fail"
                finalSpeech = "未获得授权，查询失败！"
                finalOutput = """
                    {"message":"no permission", "code":"${returnCode}"}
                """.trimIndent()
            } else {
                val globalSearchResrsp =
                    searchImpl.requestLocalSearch(query, querytimeout, sortRequired)
                // Success and NoResult both count as success and give 0; every other ResultCode
                // gives 1.
                returnCode = if (globalSearchResrsp.code == ResultCode.Success
                    || globalSearchResrsp.code == ResultCode.NoResult
                ) {
                    0
                } else {
                    1
                }
                finalOutput = globalSearchResrsp.data
                finalSpeech = globalSearchResrsp.msg
                finalReason = globalSearchResrsp.failReasonCode
            }
            // 构造返回结果
            val result = Bundle().apply {
                putString("resultType", "localSearch")
                putString("serviceId", params.getString("serviceId"))
                putString("operationId", params.getString("operationId"))
                putInt("retCode", returnCode)
                putString("output", finalOutput)
                putString("reason", finalReason)
                putString("rspForHuman", finalSpeech)
                putString("query_criteria", query)
                putString(
                    "log",
                    "code=${returnCode}, msg = ${finalSpeech}"
                )
            }
            SkillLocalExecute.putPassThroughIfExist(result, params)
            // The callback receives null and true in every case, so the outcome is carried only by
            // retCode and reason in the bundle; a null callback drops the result.
            callback?.onResult(null, true, result)
        }
    }
}
