// Stands for the host program's load probe: the host asks a freshly loaded plug-in whether its
// classes load and run.
package com.vivo.contentcatcher.common;

public interface ITestLoad {
    boolean test();
}
