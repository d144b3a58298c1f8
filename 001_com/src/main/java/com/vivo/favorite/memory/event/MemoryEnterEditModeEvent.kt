/*
 * An RxEvent with no state of its own; it is told apart only by its type and fromTag, which
 * defaults to empty.
 */
package com.vivo.favorite.memory.event

import com.vivo.favorite.base.rx.RxEvent

class MemoryEnterEditModeEvent(fromTag: String = "") : RxEvent(fromTag)
