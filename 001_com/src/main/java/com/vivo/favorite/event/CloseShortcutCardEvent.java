/*
 * An empty class with no fields or methods, used only by its type.
 */
package com.vivo.favorite.event;

public class CloseShortcutCardEvent {
}
