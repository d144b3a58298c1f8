package com.vivo.favorite.collect.catcher.html.process

/**
 * Declares no members, so implementers need not add any methods.
 */
interface CollectTaskCallback
