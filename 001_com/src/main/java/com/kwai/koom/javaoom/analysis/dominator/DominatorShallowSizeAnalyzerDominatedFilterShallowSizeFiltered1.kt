/*
 * Tests heap objects by total size. An object whose size from the given function exceeds the
 * minimum is recorded in the shared map and kept, while one at or below it is dropped unrecorded.
 */
package com.kwai.koom.javaoom.analysis.dominator

import shark.HeapObject

internal class DominatorShallowSizeAnalyzerDominatedFilterShallowSizeFiltered1(
  private val `$computeSize`:
      (Long) -> Int,
  private val `$minShallowSize`: Int,
  private val `$shallowSizes`: MutableMap<Long, Int>
) : (HeapObject) -> Boolean {
  override fun invoke(heapObject: HeapObject): Boolean {
    val objectId = heapObject.objectId
    val totalSize = `$computeSize`.invoke(objectId)
    if (totalSize > `$minShallowSize`) {
      `$shallowSizes`.put(objectId, totalSize)
      return true
    }
    return false
  }
}
