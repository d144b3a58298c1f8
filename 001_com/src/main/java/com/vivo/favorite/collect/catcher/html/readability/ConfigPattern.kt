/*
 * Keeps a regex string and its compiled Pattern in step; appendConfig joins a new alternative with
 * "|" and recompiles both.
 */
package com.vivo.favorite.collect.catcher.html.readability

import java.util.regex.Pattern

class ConfigPattern(private var config: String) {
    var pattern: Pattern = Pattern.compile(config)
        private set

    fun appendConfig(config: String) {
        setConfig("${this.config}|$config")
    }

    fun setConfig(config: String) {
        this.config = config
        pattern = Pattern.compile(config)
    }
}
