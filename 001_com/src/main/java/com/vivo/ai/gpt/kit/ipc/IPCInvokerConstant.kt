/*
 * Holds the provider authority, dir MIME type, column names and table name of the key/value IPC
 * store, plus event key strings.
 */
package com.vivo.ai.gpt.kit.ipc

/**
 * IPC调用常量
 */
object IPCInvokerConstant {
    const val AUTHORITY = "com.vivo.ai.doctor"
    const val DIR_TYPE = "vnd.android.cursor.dir/tblKmconfig"
    const val _ID = "_id"
    const val KEY = "key"
    const val VALUE = "value"
    /**
     * AUTHORITY and TABLE_NAME together make up the URI that IPCInvokerManager hard-codes as
     * selectUri.
     */
    const val TABLE_NAME = "tb_ipc"

    const val EVENT_SEND = "chat_send"
    const val EVENT_RESULT = "chat_result"

    const val EVENT_KIT_INIT = "kit_init"
    const val EVENT_KIT_SEND = "kit_send"
    const val EVENT_WS_URL = "chat_url"
    const val EVENT_UP_URL = "upload_url"
    const val EVENT_VAID = "vaid"
    const val EVENT_OPENID = "open_id"
    const val EVENT_PHONE = "phone"
    const val EVENT_SSE = "sse_chat"
}
