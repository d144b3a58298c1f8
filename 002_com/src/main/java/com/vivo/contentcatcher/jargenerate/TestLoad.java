/*
 * Implements ITestLoad with a test() that always returns true.
 */
package com.vivo.contentcatcher.jargenerate;

import com.vivo.contentcatcher.common.ITestLoad;

public class TestLoad implements ITestLoad {
    @Override
    public boolean test() {
        return true;
    }
}
