/*
 * Callback event for a stop, carrying no data beyond its class.
 */
package com.vivo.favorite.controller.speak

open class OnStop: CallbackEvent() {


}
