/*
 * Builds analytics event payloads for the kit and hands each one to VCodeReporter under a fixed
 * event id. reportInit should run first: it stores the caller's parameter map, and most later
 * reports read business name and open id from that stored map, so before it they go out as empty
 * strings. Each report builds a fresh ordered map, turns nulls into empty strings and booleans
 * into the text "true" or "false", then calls VCodeReporter.reportEvent. The short-named methods
 * near the end only forward to these reports.
 */
package com.vivo.ai.gpt.kit.vcode

import java.util.HashMap
import java.util.LinkedHashMap

object VCodeDataReportUtil {
    /**
     * Returns the object itself, so callers that expect a getInstance-style singleton reach the
     * same single object.
     */
    val instance: VCodeDataReportUtil get() = this

    /**
     * Shared by all reports. Each reportInit replaces it rather than merging into it. It starts
     * empty, so every lookup gives "" until reportInit has run.
     */
    private var reportParams: HashMap<String, String> = hashMapOf()

    fun reportInit(
        type: String,
        paramMap: HashMap<String, String>,
        initState: Boolean,
        errorMsg: String? = ""
    ) {
        // Kotlin assigns the caller's map itself, not a copy, so later changes the caller makes to
        // it show up in later reports. This runs before the check below, so an init that ends up
        // unreported still replaces the stored parameters.
        reportParams = paramMap
        // Returns without reporting when businessName is absent or maps to null; an empty string
        // still passes. Example: {openId=u1} is stored, but no init event is sent.
        reportParams["businessName"] ?: return
        val paramsMap = linkedMapOf<String, String>()
        paramsMap["type"] = type
        paramsMap["open_id"] = reportParams["openId"] ?: ""
        paramsMap["app_id"] = reportParams["appId"] ?: ""
        paramsMap["app_key"] = reportParams["appKey"] ?: ""
        paramsMap["business_name"] = reportParams["businessName"] ?: ""
        // Booleans go out as the strings "true" or "false", as in every report here.
        paramsMap["init_state"] = if (initState) "true" else "false"
        paramsMap["error_msg"] = errorMsg ?: ""
        VCodeReporter.getInstance().reportEvent(VCodeReporter.initEventId(), paramsMap)
    }

    fun reportSessionTypeEvent(
        type: String,
        sId: String?,
        traceId: String?,
        requestId: String?
    ) {
        val paramsMap = linkedMapOf<String, String>()
        paramsMap["type"] = type
        paramsMap["session_id"] = sId ?: ""
        paramsMap["trace_id"] = traceId ?: ""
        paramsMap["request_id"] = requestId ?: ""
        // Read from the map stored by the last reportInit; this is "" if none has run.
        paramsMap["business_name"] = reportParams["businessName"] ?: ""
        paramsMap["open_id"] = reportParams["openId"] ?: ""
        VCodeReporter.getInstance().reportEvent(VCodeReporter.sessionTypeEventId(), paramsMap)
    }

    fun reportResponseEvent(
        type: String,
        sId: String?,
        traceId: String?,
        requestId: String?,
        state: Boolean,
        errorCode: String? = "",
        errorMsg: String? = ""
    ) {
        // Carries the same ids as the session-type event plus the outcome: state becomes
        // response_state, and a null error code or message becomes "".
        val paramsMap = linkedMapOf<String, String>()
        paramsMap["type"] = type
        paramsMap["session_id"] = sId ?: ""
        paramsMap["trace_id"] = traceId ?: ""
        paramsMap["request_id"] = requestId ?: ""
        paramsMap["business_name"] = reportParams["businessName"] ?: ""
        paramsMap["response_state"] = if (state) "true" else "false"
        paramsMap["error_code"] = errorCode ?: ""
        paramsMap["error_msg"] = errorMsg ?: ""
        paramsMap["open_id"] = reportParams["openId"] ?: ""
        VCodeReporter.getInstance().reportEvent(VCodeReporter.responseEventId(), paramsMap)
    }

    fun reportUserEvent(
        type: String,
        sId: String?,
        traceId: String?,
        requestId: String?
    ) {
        val paramsMap = linkedMapOf<String, String>()
        paramsMap["type"] = type
        paramsMap["session_id"] = sId ?: ""
        paramsMap["trace_id"] = traceId ?: ""
        paramsMap["request_id"] = requestId ?: ""
        paramsMap["business_name"] = reportParams["businessName"] ?: ""
        paramsMap["open_id"] = reportParams["openId"] ?: ""
        VCodeReporter.getInstance().reportEvent(VCodeReporter.userEventId(), paramsMap)
    }

    fun reportFileEvent(
        sId: String?,
        traceId: String?,
        requestId: String?,
        fileId: String?,
        isMultiFile: Boolean,
        errorCode: String,
        errorMsg: String,
        isChunkFile: Boolean,
        isSuccess: Boolean
    ) {
        // Carries no type or open_id key. errorCode and errorMsg are non-null, so they are put in
        // unchanged.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["session_id"] = sId ?: ""
        paramsMap["trace_id"] = traceId ?: ""
        paramsMap["request_id"] = requestId ?: ""
        paramsMap["isMultiFile"] = if (isMultiFile) "true" else "false"
        paramsMap["file_id"] = fileId ?: ""
        paramsMap["business_name"] = reportParams["businessName"] ?: ""
        paramsMap["error_code"] = errorCode
        paramsMap["error_msg"] = errorMsg
        paramsMap["is_chunkfile"] = if (isChunkFile) "true" else "false"
        paramsMap["is_success"] = if (isSuccess) "true" else "false"
        VCodeReporter.getInstance().reportEvent(VCodeReporter.sessionEventId(), paramsMap)
    }

    fun reportRequestEvent(
        rid: String,
        requestType: String,
        isSuccess: Boolean,
        errorCode: String,
        errorMsg: String? = ""
    ) {
        // Has no business_name or open_id, so its content does not depend on reportInit having
        // run.
        val paramsMap = mutableMapOf<String, String>()
        paramsMap["rid"] = rid
        paramsMap["request_type"] = requestType
        paramsMap["is_success"] = if (isSuccess) "true" else "false"
        paramsMap["error_code"] = errorCode
        paramsMap["error_msg"] = errorMsg ?: ""
        VCodeReporter.getInstance().reportEvent(VCodeReporter.ridEventId(), paramsMap)
    }

    fun reportRequestTypeEvent(
        requestType: String,
        isSuccess: Boolean,
        errorCode: String,
        errorMsg: String? = ""
    ) {
        // Same shape as reportRequestEvent without rid, and sent under the request-type event id.
        val paramsMap = linkedMapOf<String, String>()
        paramsMap["request_type"] = requestType
        paramsMap["is_success"] = if (isSuccess) "true" else "false"
        paramsMap["error_code"] = errorCode
        paramsMap["error_msg"] = errorMsg ?: ""
        VCodeReporter.getInstance().reportEvent(VCodeReporter.requestTypeEventId(), paramsMap)
    }

    fun reportModerationEvent(
        moderationType: String,
        firstIntention: String?,
        secondIntention: String?,
        thirdIntention: String,
        requestId: String?
    ) {
        // thirdIntention is non-null and sent as is; the first two intentions and requestId fall
        // back to "".
        val paramsMap = linkedMapOf<String, String>()
        paramsMap["moderation_type"] = moderationType
        paramsMap["request_id"] = requestId ?: ""
        paramsMap["business_name"] = reportParams["businessName"] ?: ""
        paramsMap["first_intention"] = firstIntention ?: ""
        paramsMap["second_intention"] = secondIntention ?: ""
        paramsMap["third_intention"] = thirdIntention
        VCodeReporter.getInstance()
            .reportEvent(VCodeReporter.moderationEventId(), paramsMap)
    }

    // The calls below are the names the kit's engines use; each hands on to the report above
    // that sends the same event.

    fun initReport(type: String, paramMap: HashMap<String, String>, initState: Boolean, errorMsg: String? = "") =
        reportInit(type, paramMap, initState, errorMsg)

    /**
     * Makes the same call as initReport.
     */
    fun reportInitResult(type: String, paramMap: HashMap<String, String>, initState: Boolean, errorMsg: String? = "") =
        reportInit(type, paramMap, initState, errorMsg)

    /**
     * reportChatStart and reportChatSend send the same event id and keys, so only the engineType
     * value the caller passes tells them apart in the data.
     */
    fun reportChatStart(engineType: String, sid: String?, traceID: String?, reqID: String?) =
        reportSessionTypeEvent(engineType, sid, traceID, reqID)

    fun reportChatSend(engineType: String, sid: String?, traceID: String?, reqID: String?) =
        reportSessionTypeEvent(engineType, sid, traceID, reqID)

    /**
     * reportChatResult and reportChatEnd both send the response event, with status carried as
     * response_state.
     */
    fun reportChatResult(
        engineType: String, sid: String?, traceID: String?, reqID: String?, status: Boolean,
        errorCode: String? = "", errorMsg: String? = ""
    ) = reportResponseEvent(engineType, sid, traceID, reqID, status, errorCode, errorMsg)

    fun reportChatEnd(
        engineType: String, sid: String?, traceID: String?, reqID: String?, status: Boolean,
        errorCode: String? = "", errorMsg: String? = ""
    ) = reportResponseEvent(engineType, sid, traceID, reqID, status, errorCode, errorMsg)

    /**
     * reportChatCancel and reportCancel both send the user event.
     */
    fun reportChatCancel(engineType: String, sid: String?, traceID: String?, reqID: String?) =
        reportUserEvent(engineType, sid, traceID, reqID)

    fun reportCancel(engineType: String, sid: String?, traceID: String?, reqID: String?) =
        reportUserEvent(engineType, sid, traceID, reqID)

    /**
     * Sends the session event; isSceneReq fills is_chunkfile and success fills is_success.
     */
    fun report(
        sId: String?, traceId: String?, requestId: String?, fileId: String?, isMultiFile: Boolean,
        errorCode: String, errorMsg: String, isSceneReq: Boolean, success: Boolean
    ) = reportFileEvent(sId, traceId, requestId, fileId, isMultiFile, errorCode, errorMsg, isSceneReq, success)

    /**
     * Sends the rid event with the arguments unchanged.
     */
    fun reportRidCheckResult(rid: String, requestType: String, isSuccess: Boolean, errorCode: String, errorMsg: String? = "") =
        reportRequestEvent(rid, requestType, isSuccess, errorCode, errorMsg)

    fun reportModeration(
        moderationType: String, firstIntention: String?, secondIntention: String?, thirdIntention: String,
        requestId: String?
    ) = reportModerationEvent(moderationType, firstIntention, secondIntention, thirdIntention, requestId)

    /**
     * Differs from VCodeReporter.reportEvent: this sends the request-type event with error_msg
     * left at "".
     */
    fun reportEvent(requestType: String, isSuccess: Boolean, errorCode: String) =
        reportRequestTypeEvent(requestType, isSuccess, errorCode)

    /**
     * Same as the call above but passes errorMsg on; a null is still sent as "".
     */
    fun reportEventDetail(requestType: String, isSuccess: Boolean, errorCode: String, errorMsg: String?) =
        reportRequestTypeEvent(requestType, isSuccess, errorCode, errorMsg)
}
