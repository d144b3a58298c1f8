/*
 * Declares an empty listener type, so implementing it needs no methods.
 */
package com.vivo.favorite.memory.classificationlist

interface MemoryClassificationListOnItemDragListener
