package com.kwai.koom.javaoom.analysis

import com.kwai.koom.javaoom.analysis.dominator.DominatorReporter
import com.kwai.koom.javaoom.common.KHeapFile
import java.io.IOException

/**
 * One analysis over a heap dump: it reads the dump, hands its result to the reporter and returns
 * whether it ran.
 */
interface HeapAnalyzer {
  @Throws(IOException::class)
  fun analyze(reporter: DominatorReporter?, hprof: KHeapFile.Hprof?): Boolean
}
