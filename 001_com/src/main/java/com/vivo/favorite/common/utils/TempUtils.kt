/*
 * Reads device temperatures in whole degrees through a chain of fallbacks and also offers
 * screen-state and thermal-listener helpers. getShellTemp tries a system-property override, then a
 * reflective platform call, then a thermal-zone file, and finally the board temperature minus 2.
 * It moves to the next source only while the result so far is negative. Board readings chain a
 * reflective call to a thermal-zone file in the same way. Zone file paths are found by scanning
 * thermal zone directories for a matching type line, then cached in the two path fields for later
 * reads.
 */
package com.vivo.favorite.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.PowerManager
import app.AppContext
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.StreamUtils
import sysprop.SystemProperties2
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.function.IntConsumer

object TempUtils {

    private const val TAG = "TempUtils"

    /**
     * Cached zone file paths, where empty means not yet found. An empty path triggers a directory
     * scan on the next file read. A failed scan leaves the path empty, so every later read scans
     * again.
     */
    private var thermalPath: String = ""
    private var shellThermalPath: String = ""

    /**
     * 获取board 温度
     */
    private fun readBoardTemp(): Int {
        // A negative result from reflection marks failure and sends the read to the zone file
        // instead.
        var temp = getBoardTempReflect()
        if (temp < 0) {
            temp = readBoardTempFile()
        }
        LogUtils.logFine(TAG, "getBoardTemp = $temp")
        return temp
    }

    @SuppressLint("PrivateApi")
    private fun getBoardTempReflect(): Int {
        var temp = -1
        try {
            val clazz = Class.forName("android.util.FtDeviceInfo")
            val method = clazz.getDeclaredMethod("getBoardTempure")
            // Opening access lets the reflective call reach a member that is not public.
            if (!method.isAccessible) {
                method.isAccessible = true
            }
            // The method is static, so invoke gets a null receiver. A non-Int return throws
            // ClassCastException, which the catch treats as failure.
            temp = method.invoke(null) as Int
            LogUtils.logFine(TAG, "getBoardTemp ret = $temp")
            return temp
        } catch (e: Throwable) {
            LogUtils.logVerbose(TAG, "getBoardTemp, failed $e")
            temp = -1
        }
        LogUtils.logFine(TAG, "getBoardTemp $temp")
        return temp
    }

    private fun readBoardTempFile(): Int {
        var temp = -1
        // Only the empty-path case needs work here. It tries to find a zone and returns -1 if none
        // matches.
        if (thermalPath.isNotEmpty()) {
        } else {
            LogUtils.logWarn(TAG, " thermal_path is null")
            if (!initBoardThermalPath()) {
                LogUtils.logWarn(TAG, " initBoardThermalPath failed ")
                return -1
            }
        }
        var br: BufferedReader? = null
        try {
            br = BufferedReader(FileReader(File(thermalPath)))
            val tempStr = br.readLine()
            if (tempStr != null) {
                // Zone files hold millidegrees, and integer division truncates, so 45678 becomes
                // 45. A non-numeric line throws NumberFormatException, which is caught below and
                // leaves -1.
                temp = tempStr.toInt().div(1000)
            }
        } catch (e: Exception) {
            LogUtils.logVerbose(TAG, "get Board Tempure error : ${e.message}")
        } finally {
            StreamUtils.closeQuietly(br)
        }
        return temp
    }

    /**
     * 获取外壳温度
     */
    @SuppressLint("PrivateApi")
    private fun getShellTempReflect(): Int {
        // Mirrors the board reflective read but targets the shell sensor and logs failures at
        // error level.
        var temp: Int
        try {
            val clazz = Class.forName("android.util.FtDeviceInfo")
            val method = clazz.getDeclaredMethod("getShellTempure")
            if (!method.isAccessible) {
                method.isAccessible = true
            }
            temp = method.invoke(null) as Int
            LogUtils.logFine(TAG, "getShellTempNew ret = $temp")
            return temp
        } catch (e: Throwable) {
            LogUtils.logError(TAG, "getShellTempNew, failed e = $e")
            temp = -1
        }
        LogUtils.logFine(TAG, "getShellTempNew $temp")
        return temp
    }

    private fun readShellTempFile(): Int {
        var temp = -1
        if (shellThermalPath.isNotEmpty()) {
        } else {
            LogUtils.logError(TAG, " shell_therm_path is null")
            if (!initShellThermalPath()) {
                LogUtils.logError(TAG, " initShellThermalPath failed ")
                return -1
            }
        }
        var br: BufferedReader? = null
        try {
            br = BufferedReader(FileReader(File(shellThermalPath)))
            val tempStr = br.readLine()
            if (tempStr != null) {
                // Same millidegree-to-degree conversion as the board file: 38900 gives 38.
                temp = tempStr.toInt().div(1000)
            }
        } catch (e: java.lang.Exception) {
            LogUtils.logError(TAG, "getShellTempure e : $e")
        } finally {
            StreamUtils.closeQuietly(br)
        }
        return temp
    }

    /**
     * 读取核心板温度路径
     */
    private fun initBoardThermalPath(): Boolean {
        val path = File("sys/class/thermal/")

        // A missing or non-directory thermal root means no path can be found.
        if (path.exists() && path.isDirectory) {
        } else {
            return false
        }

        val files = path.listFiles()
        // A null or empty listing ends the scan with false.
        if (files === null || files.size == 0) {
            LogUtils.logWarn(TAG, " dir permission error ")
            return false
        }

        var type: String? = null
        var br: BufferedReader? = null
        // The first directory whose type line matches wins. The order follows listFiles, which
        // does not guarantee any sort order.
        for (i in files.indices) {
            if (files[i].isDirectory) {
                val str = files[i].absolutePath
                try {
                    br = BufferedReader(FileReader(File("$str/type")))
                    type = br.readLine()
                } catch (e: java.lang.Exception) {
                    LogUtils.logVerbose(TAG, " initBoardThermalPath error ${e.message}")
                } finally {
                    try {
                        br!!.close()
                    } catch (e: java.lang.Exception) {
                        LogUtils.logVerbose(TAG, " BufferedReader close failed ${e.message}")
                    }
                }
                if (type != null) {
                    // matches needs the whole line to equal one of the alternatives, so a zone
                    // name that only contains one of them is skipped.
                    if (type.matches("case_therm|board_therm|quiet_therm|mtktsAP|quiet-therm-adc|skin-therm|ap_ntc".toRegex())) {
                        // The readable value lives in the zone's temp file, next to the type file
                        // that was just checked.
                        thermalPath = "$str/temp"
                        LogUtils.logWarn(TAG, " thermal_path is $thermalPath")
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 读取外壳温度路径
     */
    private fun initShellThermalPath(): Boolean {
        val path = File("sys/class/thermal/")

        if (path.exists() && path.isDirectory) {
        } else {
            return false
        }

        val files = path.listFiles()
        if (files === null || files.size == 0) {
            LogUtils.logError(TAG, "initShellThermalPath dir permission error ")
            return false
        }

        var type: String? = null
        var br: BufferedReader? = null
        for (i in files.indices) {
            if (files[i].isDirectory) {
                val str = files[i].absolutePath
                try {
                    br = BufferedReader(FileReader(File("$str/type")))
                    type = br.readLine()
                } catch (e: java.lang.Exception) {
                    LogUtils.logVerbose(TAG, " initShellThermalPath error ${e.message}")
                } finally {
                    try {
                        br!!.close()
                    } catch (e: java.lang.Exception) {
                        LogUtils.logVerbose(
                            TAG,
                            "initShellThermalPath BufferedReader close failed ${e.message}"
                        )
                    }
                }
                if (type != null) {
                    // Only a zone whose type line is exactly tz_shell counts as the shell sensor.
                    if (type.matches("tz_shell".toRegex())) {
                        shellThermalPath = "$str/temp"
                        LogUtils.logWarn(TAG, "shell_therm_path is $shellThermalPath")
                        return true
                    }
                }
            }
        }
        return false
    }

    @JvmStatic
    fun isScreenInteractive(): Boolean {
        // A missing PowerManager is reported as not interactive.
        val powerManager =
            AppContext.getContext().getSystemService(Context.POWER_SERVICE) as PowerManager? ?: return false
        LogUtils.logVerbose(TAG, "powerManager.isInteractive: ${powerManager.isInteractive}")
        return powerManager.isInteractive
    }

    fun getShellTemp(): Int {
        // check properties
        var temp =
            SystemProperties2.getInt("com.vivo.ai.gptagent.shelltemp.debug", -1)
        LogUtils.logFine(TAG, "getShellTemp properties debug = $temp")
        if (temp < 0) {
            temp = getShellTempReflect()
        }
        LogUtils.logFine(TAG, "getShellTemp reflectApi = $temp")
        if (temp < 0) {
            temp = readShellTempFile()
        }
        LogUtils.logFine(TAG, "getShellTemp = $temp")
        // Board fallback: a board reading of 47 gives 45 as the estimated shell value. A result of
        // 0 or less is returned unchanged, so callers still see -1 when every source fails.
        if (temp < 0) {
            temp = readBoardTemp()
            if (temp > 0) {
                temp -= 2
                LogUtils.logFine(TAG, "use boardTemp-2 instead shellTemp = $temp")
            }
        }
        return temp
    }

    @SuppressLint("PrivateApi")
    fun registerThermalListener(listener: IntConsumer?, type: Int, observeStatuses: IntArray?): Boolean {
        try {
            // If getSystemService returns null, nothing is registered and the method returns
            // false.
            AppContext.getContext().getSystemService(Context.POWER_SERVICE)?.let {
                val clazz: Class<*> = PowerManager::class.java
                // The lookup needs the exact parameter types IntConsumer, primitive int and
                // IntArray. Any mismatch throws NoSuchMethodException, which is caught below, and
                // false is returned.
                val method = clazz.getDeclaredMethod(
                    "addVivoThermalStatusListener",
                    IntConsumer::class.java,
                    Int::class.javaPrimitiveType,
                    IntArray::class.java
                )
                method.isAccessible = true
                // Returns the platform method's own success flag. A non-Boolean result throws
                // ClassCastException, which the catch below handles by returning false.
                return method.invoke(it, listener, type, observeStatuses) as Boolean
            }
        } catch (e: Exception) {
            LogUtils.logFatalWithThrowable(TAG, "registerListener error!", e)
        }
        return false
    }

}
