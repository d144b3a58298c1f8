/*
 * An empty class with no fields or methods; only its type carries meaning.
 */
package com.vivo.favorite.event;

public class AIKeyEvent {
}
