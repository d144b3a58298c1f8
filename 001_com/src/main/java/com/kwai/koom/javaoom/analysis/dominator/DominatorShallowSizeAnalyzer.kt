/*
 * Finds each heap object whose own size, shallow plus native, exceeds a byte threshold and reports
 * the reference path from a GC root to it. buildShallowPaths sizes every object, keeps the large
 * ones and stores their sizes in a map. It then asks the path finder for paths to them, without
 * retained sizes, and turns each path into a single-child chain of DominatorNodeInfo. analyze
 * opens the dump, supplies the ignored references, reports the chains under "shallow" and closes
 * the graph.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")
package com.kwai.koom.javaoom.analysis.dominator

import com.kwai.koom.javaoom.analysis.HeapAnalyzer
import com.kwai.koom.javaoom.common.KHeapFile
import java.io.IOException
import java.util.EnumSet
import shark.AndroidReferenceMatchers
import shark.AndroidReferenceMatchers.FINALIZER_WATCHDOG_DAEMON
import shark.AndroidReferenceMatchers.REFERENCES
import shark.HeapGraph
import shark.HprofHeapGraph.Companion.openHeapGraph
import shark.IgnoredReferenceMatcher
import shark.OnAnalysisProgressListener
import shark.ReferenceMatcher
import shark.internal.AndroidNativeSizeMapper
import shark.internal.PathFinder
import shark.internal.ReferencePathNode
import shark.internal.ShallowSizeCalculator

class DominatorShallowSizeAnalyzer(private val minShallowBytes: Int) : HeapAnalyzer {
  private fun buildShallowPaths(
    minShallowSize: Int,
    graph: HeapGraph,
    sharkRefs: List<ReferenceMatcher>
  ): List<DominatorNodeInfo> {
    val nativeSizeMapper = AndroidNativeSizeMapper(graph)
    val nativeSizes = nativeSizeMapper.mapNativeSizes()
    val shallowSizeCalculator = ShallowSizeCalculator(graph)

    val computeSize = fun(objectId: Long): Int {
      val nativeSize = nativeSizes[objectId] ?: 0
      val shallowSize = shallowSizeCalculator.computeShallowSize(objectId)
      return nativeSize + shallowSize
    }


    // The filter below fills this map as a side effect, and the path walk reads it back.
    val shallowSizes = mutableMapOf<Long, Int>()
    val largeShallowSizeObjectIds = graph.objects
        .filter { o ->
          val objectId = o.objectId
          val totalSize = computeSize(objectId)

          // An object exactly at minShallowSize is neither kept nor recorded.
          if (totalSize > minShallowSize) {
            shallowSizes[objectId] = totalSize
            return@filter true
          }
          return@filter false
        }
        .map { o -> o.objectId }
        .toSet()

    val nodes = ArrayList<DominatorNodeInfo>()

    // 基于大对象构建 path
    if (largeShallowSizeObjectIds.isNotEmpty()) {
      val pathfindingResults =
          PathFinder(graph, OnAnalysisProgressListener.NO_OP, sharkRefs).findPathsFromGcRoots(
              largeShallowSizeObjectIds, false
          )

      for (leakingPath in pathfindingResults.pathsToLeakingObjects) {
        var targetParent: DominatorNodeInfo? = null
        // Each path is walked from the large object up to its GC root, so nodes are built leaf
        // first.
        var currentNode: ReferencePathNode? = leakingPath
        while (currentNode != null) {
          val currentObjectId = currentNode.objectId
          // objects on the path below the size threshold have no recorded size
          val shallowSize = shallowSizes[currentObjectId] ?: -1

          // Retained size and count are not computed here and are set to -1.
          val n = DominatorNodeInfo(graph.getHeapObjectName(currentObjectId),  shallowSize, -1, -1, null)

          // targetParent holds the node built in the previous step, which lies below the current
          // one on the path, so it becomes the current node's only child.
          if (targetParent != null) {
            val children = ArrayList<DominatorNodeInfo>()
            children.add(targetParent)
            n.children = children
          }

          val isParentNode = currentNode is shark.internal.ReferencePathNode.ChildNode
          // A root node ends the walk, and its chain is added as one entry, so paths sharing a
          // root stay separate entries. For example, path R→A→L gives R with child A with child L,
          // and A and R show -1 unless they are large themselves.
          if (isParentNode) {
            targetParent = n
          } else {
            nodes.add(n)
          }

          currentNode = when (currentNode) {
            is shark.internal.ReferencePathNode.ChildNode -> {
              currentNode.parent
            }
            else -> null
          }
        }
      }
    }
    return nodes
  }

  companion object {}

  @Throws(IOException::class)
  override fun analyze(reporter: DominatorReporter?, hprof: KHeapFile.Hprof?): Boolean {
    if (hprof == null) return false
    val hprofFile = hprof.file()
    val heapGraph = hprofFile.openHeapGraph()
    try {
      val sharkRefs = AndroidReferenceMatchers
        .buildKnownReferences(EnumSet.of(REFERENCES, FINALIZER_WATCHDOG_DAEMON))
        .map { it as IgnoredReferenceMatcher }

      val largeObjectRefs = buildShallowPaths(minShallowBytes, heapGraph, sharkRefs)

      reporter?.report("shallow", largeObjectRefs)
      return true
    } finally {
      // The graph is closed whether or not building the paths throws.
      heapGraph.close()
    }
  }
}
