/*
 * Gathers shared constant values in one object: version strings, a log tag, keys for request and
 * response maps, numeric result codes, memory type and action names, a request size limit and
 * English error texts. Nothing here is computed, so each value reaches callers exactly as written.
 */
package com.vivo.memorykit.common

import androidx.annotation.Keep

/**
 * @description Constants
 */
@Keep
object MemoryConstant {
    const val SDK_VERSION = "1.0.0.11"
    const val PTL_VERSION = "1.0.0.1"
    const val TAG = "MemoryKitSDK"
    const val MEMORY_KIT = "MemoryKit"
    const val MEMORY_METHOD = "MemoryCenterCaller"
    const val KEY_REQUEST_SOURCE = "source"
    const val KEY_REQUEST_CALL_TIME = "call_time"
    const val KEY_REQUEST_PROTOCOL_VERSION = "protocol_version"
    const val KEY_REQUEST_SDK_VERSION = "sdk_version"
    const val KEY_REQUEST_PAYLOAD = "payload"
    const val KEY_RESPONSE_CODE = "code"
    const val KEY_RESPONSE_MESSAGE = "message"
    /**
     * The SUB_CODE pair is a separate three-digit set from the five-digit CODE values below, so
     * the two sets never overlap.
     */
    const val SUB_CODE_SUCCESS = 200
    const val SUB_CODE_FAIL = 400
    const val CODE_SUCCESS = 10000

    /**
     * Failure codes sit in the 100xx range, grouped by tens per kind of failure;
     * CODE_UNKNOWN_ERROR stands apart at 19999.
     */
    const val CODE_FAIL = 10010
    const val CODE_TIMEOUT = 10011
    const val CODE_DATA_OVERLOAD = 10012
    const val CODE_METHOD_NOT_SUPPORT = 10013

    const val CODE_REQUEST_PARAMS_INVALID = 10030
    const val CODE_PARSE_JSON_EXCEPTION = 10031
    const val CODE_PERMISSION_DENIED = 10020

    const val CODE_RESPONSE_PARAMS_EXCEPTION = 10040

    const val CODE_REMOTE_EXCEPTION = 10050

    const val CODE_SYSTEM_EXCEPTION = 10060

    const val CODE_UNKNOWN_ERROR = 19999

    /**
     * DataUtil.buildDeleteMemories matches MemoryDelete.type against PERSON, NOTE and MOMENT; ALL
     * has no branch there and yields an empty list.
     */
    const val MOMENT = "moment"
    const val PERSON = "person"
    const val ALL = "all"
    const val NOTE = "note"

    const val ADD = "add"
    const val DELETE = "delete"
    const val UPDATE = "update"

    const val REQUEST_MAXIMUM_LIMIT = 100

    const val MESSAGE_REMOTE_SERVICE_EXCEPTION_ERROR = "Remote service exception."

    const val MESSAGE_INVALID_RESPONSE_PARAMS_ERROR = "Invalid response parameters."
    const val MESSAGE_INVALID_REQUEST_PARAMS_ERROR = "Invalid request parameters."
    const val MESSAGE_PARSE_JSON_EXCEPTION_ERROR = "Failed to parse JSON data."

    const val MESSAGE_REQUEST_DATA_OVERLOAD_ERROR =
        "Request exceeds the maximum limit of 10 items."

    const val MESSAGE_OBTAIN_CONTENT_RESOLVER_ERROR =
        "Failed to obtain ContentResolver."

    const val MESSAGE_CONTENT_PROVIDER_INVALID_ERROR =
        "The ContentProvider is invalid."

    const val MESSAGE_UNKNOWN_EXCEPTION_ERROR =
        "Unknown exception."
}
