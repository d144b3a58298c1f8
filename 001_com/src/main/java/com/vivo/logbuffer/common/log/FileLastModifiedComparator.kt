/*
 * Orders files by last-modified time ascending; missing files report 0 and sort first.
 */
package com.vivo.logbuffer.common.log

import java.io.File

class FileLastModifiedComparator<T> : Comparator<File> {
    override fun compare(first: File, second: File) = compareValues(first.lastModified(), second.lastModified())
}
