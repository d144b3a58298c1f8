/*
 * Holds one report entry: an object's name, sizes, retained object count and optional child
 * entries.
 */
package com.kwai.koom.javaoom.analysis.dominator

import androidx.annotation.Keep

@Keep
data class DominatorNodeInfo(
  val name: String,
  val shallowSize: Int,
  val retainedSize: Int,
  val retainedCount: Int,
  var children: MutableList<DominatorNodeInfo>?
)
