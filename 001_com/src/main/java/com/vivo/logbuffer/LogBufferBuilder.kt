/*
 * Builder settings, defaulting to the name "default" and a capacity of 100.
 */
package com.vivo.logbuffer

class LogBufferBuilder {
    private var name = "default"
    private var capacity = 100
}
