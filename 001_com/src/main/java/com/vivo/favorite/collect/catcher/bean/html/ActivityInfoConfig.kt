/*
 * Holds parse settings for one activity: package and activity names, key paths, parameter rules, a
 * list of ParseRule entries, and min and max version codes. The type, collectType and both version
 * codes default to 0.
 */
package com.vivo.favorite.collect.catcher.bean.html

data class ActivityInfoConfig(
    var packageName: String?, val activity: String?, val type: Int = 0,
    val keyPath: ArrayList<String>?,
    val parameterRule: ArrayList<String>?,
    val rules: ArrayList<ParseRule>?,
    val collectType: Int = 0,
    val minVersionCode: Long = 0,
    val maxVersionCode: Long = 0
) {
    override fun toString(): String {
        // Lists every constructor field in declaration order, and each ParseRule in rules prints
        // through its own toString.
        return "ActivityInfoConfig(" +
                "packageName=$packageName, " +
                "activity=$activity, " +
                "type=$type, " +
                "keyPath=$keyPath, " +
                "parameterRule=$parameterRule, " +
                "rules=$rules, " +
                "collectType=$collectType, " +
                "minVersionCode=$minVersionCode, " +
                "maxVersionCode=$maxVersionCode" +
                ")"
    }
}
