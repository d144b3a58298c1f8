/*
 * Reports the dominator tree of a heap dump, pruned to objects that retain more than a byte
 * threshold. analyzeRetainSize opens the dump and builds the tree through DominatorHelper. It then
 * takes the objects under root key 0L that pass the threshold. collectNodes copies each of these,
 * with their qualifying descendants, into DominatorNodeInfo entries before the roots go to the
 * reporter.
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
import shark.internal.ObjectDominators

class DominatorRetainSizeAnalyzer(private val minRetainedSize: Int) : HeapAnalyzer {

  companion object {}

  private fun collectNodes(
    rootNodes: MutableList<DominatorNodeInfo>,
    graph: HeapGraph,
    tree: Map<Long, ObjectDominators.DominatorNode>,
    objectId: Long,
    parent: DominatorNodeInfo?
  ) {
    // getValue throws NoSuchElementException if the id is absent from the tree.
    val node = tree.getValue(objectId)
    val info = DominatorNodeInfo(
      graph.getHeapObjectName(objectId),
      node.shallowSize, // shallowSize = java size + native size
      node.retainedSize,
      node.retainedCount,
      null
    )
    if (parent == null) {
      rootNodes.add(info)
    } else {
      // The list is created on the first child, so leaf entries keep children null.
      if (parent.children == null) {
        parent.children = ArrayList()
      }
      parent.children!!.add(info)
    }

    val childrenIds = ArrayList<Long>()
    for (c in node.dominatedObjectIds) {
      val n = tree.getValue(c)
      // The comparison is strictly greater. With minRetainedSize 1024, a child retaining exactly
      // 1024 bytes is dropped with its whole subtree, while one retaining 1025 is kept.
      if (n.retainedSize > minRetainedSize) {
        childrenIds.add(c)
      }
    }

    for (k in childrenIds) {
      // Recursion is depth first, so each subtree is complete under info before the next sibling
      // is visited.
      collectNodes(rootNodes, graph, tree, k, info)
    }
  }

  @Throws(IOException::class)
  override fun analyze(reporter: DominatorReporter?, hprof: KHeapFile.Hprof?): Boolean {
    return analyzeRetainSize(reporter, hprof)
  }

  @Throws(IOException::class)
  fun analyzeRetainSize(reporter: DominatorReporter?, hprof: KHeapFile.Hprof?): Boolean {
    if (hprof == null) return false
    val hprofFile = hprof.file()

    // use closes the heap graph even if building the tree throws.
    return hprofFile.openHeapGraph().use { heapGraph ->
    val pathFinderResult = run {
      // Each matcher is cast to IgnoredReferenceMatcher, and a matcher of another kind would make
      // the cast throw ClassCastException.
      val sharkRefs = AndroidReferenceMatchers
        .buildKnownReferences(EnumSet.of(REFERENCES, FINALIZER_WATCHDOG_DAEMON))
        .map { it as IgnoredReferenceMatcher }
      DominatorHelper.buildDominatorTree(heapGraph, sharkRefs)
    }

    //root dominator from gcRoot
    val dominatorIds = pathFinderResult.getValue(0L).dominatedObjectIds.filter {
      // Objects directly under the root key 0L become top-level entries only if they pass the same
      // strict threshold as deeper nodes.
      pathFinderResult.getValue(it).retainedSize > minRetainedSize
    }

    //build full dominator tree
    val domTree = ArrayList<DominatorNodeInfo>()
    for (id in dominatorIds) {
      collectNodes(
        domTree,
        heapGraph,
        pathFinderResult,
        id,
        null
      )
    }
    // A null reporter still runs the whole analysis and still returns true.
    reporter?.report("retain", domTree)
    true
    }
  }
}
