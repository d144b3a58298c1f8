/*
 * Common parent of handled speak events; adds nothing to BaseEvent.
 */
package com.vivo.favorite.controller.speak

open class HandleEvent(): BaseEvent()
