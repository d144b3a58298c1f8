/*
 * Declares an event class with no fields, so its instances carry no data.
 */
package com.vivo.favorite.event

class OperateEvteTraEvent {
}
