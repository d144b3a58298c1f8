// Stand-in for KOOM's heap-dump file set (com.kwai.koom.javaoom.common.KHeapFile): the hprof file
// that a heap analysis reads.
package com.kwai.koom.javaoom.common;

import java.io.File;

public class KHeapFile {

    public static class Hprof {
        private final String path;

        public Hprof(String path) {
            this.path = path;
        }

        public File file() {
            return new File(path);
        }
    }
}
