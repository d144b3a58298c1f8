/*
 * Adds an object's mapped native size, or 0 when it has none, to its computed shallow size, the
 * same total as computeSize in DominatorShallowSizeAnalyzer. For example, native 100 and shallow
 * 24 give 124.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")
package com.kwai.koom.javaoom.analysis.dominator

import shark.internal.ShallowSizeCalculator

internal class DominatorShallowSizeAnalyzerDominatedFilterShallowSize1(
  private val `$nativeSizes`:
      Map<Long, Int>,
  private val `$shallowSizeCalculator`:
      ShallowSizeCalculator
) : (Long) -> Int {
  override fun invoke(objectId: Long): Int {
    val nativeSize: Int = `$nativeSizes`.get(objectId) ?: 0
    val shallowSize: Int = `$shallowSizeCalculator`.computeShallowSize(objectId)
    return nativeSize + shallowSize
  }
}
