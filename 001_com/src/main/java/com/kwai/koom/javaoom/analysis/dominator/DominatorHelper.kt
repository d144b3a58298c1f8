/*
 * Builds a full dominator tree for a heap graph, where each node's own size is its native size
 * plus its shallow size, and turns heap object ids into display names. The companion function runs
 * a path search from GC roots with retained sizes switched on and passes the resulting tree a size
 * function. The extension function names any object id for reports.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")
package com.kwai.koom.javaoom.analysis.dominator

import shark.HeapGraph
import shark.HeapObject
import shark.OnAnalysisProgressListener
import shark.ReferenceMatcher
import shark.internal.AndroidNativeSizeMapper
import shark.internal.ObjectDominators
import shark.internal.PathFinder
import shark.internal.ShallowSizeCalculator

class DominatorHelper {
  companion object {

    fun buildDominatorTree(
      graph: HeapGraph,
      ignoredRefs: List<ReferenceMatcher>
    ): Map<Long, ObjectDominators.DominatorNode> {
      // No target objects are given, so the search is run for its dominator tree rather than for
      // paths.
      val dominoObjectIds = emptySet<Long>()
      val computeRetainedHeapSize = true

      val pathFinderResult = PathFinder(
        graph, OnAnalysisProgressListener.NO_OP,
        ignoredRefs
      ).findPathsFromGcRoots(
        dominoObjectIds, computeRetainedHeapSize
      )
      val nativeSizeMapper = AndroidNativeSizeMapper(graph)
      val nativeSizes = nativeSizeMapper.mapNativeSizes()
      val shallowSizeCalculator = ShallowSizeCalculator(graph)
      // The !! throws if the path finder result carries no dominator tree.
      val dominatorTree = pathFinderResult.dominatorTree!!
      // node size = native size + shallow size
      return dominatorTree.buildFullDominatorTree { objectId ->
        val nativeSize: Int = nativeSizes[objectId] ?: 0
        val shallowSize: Int = shallowSizeCalculator.computeShallowSize(objectId)
        return@buildFullDominatorTree nativeSize + shallowSize
      }
    }
  }
}
fun HeapGraph.getHeapObjectName(objectId: Long): String {
  // Classes get a "class " prefix, instances and arrays give their class name, and anything else
  // gives "_UNK".
  return when (val heapObject = this.findObjectById(objectId)) {
    is HeapObject.HeapClass -> "class ${heapObject.name}"
    is HeapObject.HeapInstance -> heapObject.instanceClassName
    is HeapObject.HeapObjectArray -> heapObject.arrayClassName
    is HeapObject.HeapPrimitiveArray -> heapObject.arrayClassName
    else -> "_UNK"
  }
}
