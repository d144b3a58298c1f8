/*
 * A marker class with no fields or methods; its type is its only content.
 */
package com.vivo.favorite.event;

public class BackEvent {
}
