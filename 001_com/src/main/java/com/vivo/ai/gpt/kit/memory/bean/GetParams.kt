package com.vivo.ai.gpt.kit.memory.bean

import androidx.annotation.Keep

/**
 * Base of the query parameters sent to the assistant's memory store.
 */
@Keep
open class GetParams
