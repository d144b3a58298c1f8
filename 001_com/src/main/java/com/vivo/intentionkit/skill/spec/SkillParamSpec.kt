/*
 * Holds one skill parameter's spec; data-class equality and toString cover all five fields.
 */
package com.vivo.intentionkit.skill.spec

data class SkillParamSpec(
    private var name: String,
    private var type: Class<*>,
    private var description: String,
    private var required: Boolean,
    private var isBuiltInCallback: Boolean
)
