/*
 * Receives the finished entry trees of an analysis, labelled by analyzer type.
 */
package com.kwai.koom.javaoom.analysis.dominator

interface DominatorReporter {
  fun report(analyzerType: String, rootNodes: List<DominatorNodeInfo>)
}
