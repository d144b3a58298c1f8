/*
 * Exposes app-defined skills to a remote caller through a bound binder. A subclass fills
 * skillRegistry in registerSkills during onCreate. Each incoming call parses a JSON arg, looks up
 * the key serviceId/operationId/version, and invokes the mapped method by reflection on a new
 * instance. Registry values hold four '#'-separated fields: class name, method name, whether the
 * method takes a callback, and a JSON array that describes the parameters. fillParameter turns
 * each described JSON field into the type of the matching parameter. Results go back as the
 * returned request object or through the callback bundle, and failures go back through
 * SkillCallback as FAILED with a log text.
 */
package com.vivo.intentionkit.skill

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils

import com.google.gson.Gson
import com.vivo.ai.gptlinksdk.IGptLinkCallback
import com.vivo.ai.gptlinksdk.IGptLinkRequest
import com.vivo.ai.gptlinksdk.IGptLinkService
import com.vivo.ai.gptlinksdk.ReflectUtils

import logging.EditControlHost

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 用于给第3方应用提供技能能力的服务组件抽象类，3方应用继承该类时需要实现registerSkills()方法。
 */
abstract class AbsSkillProviderService : Service() {
    /**
     * Only registerSkills writes to this map and only the binder reads it. A key looks like
     * "weather/query/1", and its value is the four '#'-separated fields described above.
     */
    private val skillRegistry= mutableMapOf<String, String>()
    /**
     * onBind returns this single stub for every binding, so all callers share one registry.
     */
    private val binder: IGptLinkService.Stub = object : IGptLinkService.Stub() {
        override fun call(
            method: String?,
            arg: String?,
            extras: Bundle?,
            callback: IGptLinkCallback?
        ): IGptLinkRequest? {
            EditControlHost.debug(TAG, "method:$method, arg=$arg, extra=$extras")
            // Wraps the caller's callback so each failure path can report through notifyStatus,
            // which adds retCode. If callback is null, every report is silently dropped.
            val skillCallback = SkillCallback(callback)
            if (!TextUtils.isEmpty(arg)) {
                try {
                    val argJson = JSONObject(arg)
                    val serviceId = argJson.getString("serviceId")
                    val opId = argJson.getString("operationId")
                    // A missing version defaults to 1, so an arg without one only matches keys
                    // ending in /1.
                    val opVer: Int = argJson.optInt("version", 1)

                    val mapped = skillRegistry[serviceId + "/" + opId + "/" + opVer]
                    if (null == mapped) {
                        val ex =
                            "can not find the registry info corresponding to $serviceId/$opId/$opVer"
                        EditControlHost.error(TAG, ex, null)
                        val retInfo = Bundle()
                        retInfo.putString("log", ex)
                        skillCallback.notifyStatus(null, StatusCode.FAILED, retInfo)
                    } else {
                        // If mapped has too few '#' fields, the indexing below throws, and the
                        // outer catch reports FAILED.
                        val mappedItems: List<String> = mapped.split("#")
                        EditControlHost.debug(TAG, "mapped items: $mappedItems")
                        val clsName = mappedItems[0]
                        val mtdName = mappedItems[1]
                        val hasCallback = mappedItems[2].toBoolean()
                        val mClazz: Class<*> = Class.forName(clsName)
                        var mParamTypes: Array<Class<*>>? = null
                        // Only the first declared method with a matching name is used, so
                        // overloads are not told apart. getDeclaredMethods does not return
                        // inherited methods.
                        for (mtd in mClazz.getDeclaredMethods()) {
                            if (mtd.name.equals(mtdName)) {
                                mParamTypes = mtd.getParameterTypes()
                                break
                            }
                        }

                        if (null == mParamTypes) {
                            val ex = "can not find the method corresponding to $mtdName"
                            EditControlHost.error(TAG, ex, null)
                            val retInfo = Bundle()
                            retInfo.putString("log", ex)
                            skillCallback.notifyStatus(null, StatusCode.FAILED, retInfo)
                        } else {
                            // A new instance is created for every call, so no instance state
                            // carries from one call to the next.
                            val skillObj = ReflectUtils.newInstance(mClazz)
                            val paramNameTypes = JSONArray(mappedItems[3])

                            val methodParamLen = mParamTypes.size
                            // Every slot starts as Unit. The loop overwrites one slot per
                            // descriptor, and for callback skills the last slot is then set to the
                            // callback; any other slot stays Unit.
                            val paramValues = Array<Any?>(methodParamLen) { Unit }
                            val incomeParamValuesJsonObj = argJson.getJSONObject("params")
                            EditControlHost.debug(
                                TAG,
                                "methodParamLen=" + methodParamLen + ", paramNameTypes.len=" + paramNameTypes.length() + ", paramNameTypes="
                                        + paramNameTypes + ", incomeParamValuesJsonObj=" + incomeParamValuesJsonObj
                            )
                            // Descriptor idx fills paramValues[idx] using mParamTypes[idx], so
                            // descriptors must be in parameter order. If there are more
                            // descriptors than parameters, fillParameter throws and the catch
                            // below reports FAILED.
                            for (idx in 0 until paramNameTypes.length()) {
                                val paramNameType = paramNameTypes.getJSONObject(idx)
                                val nameInJson = paramNameType.getString("jsonField")
                                val componentType = paramNameType.getString("componentType")
                                val required = paramNameType.getBoolean("required")

                                // A failed conversion ends the call at once: the callback gets
                                // FAILED and null is returned without invoking the skill.
                                try {
                                    fillParameter(
                                        idx, nameInJson, componentType, required,
                                        incomeParamValuesJsonObj, mParamTypes, paramValues
                                    )
                                } catch (e: Exception) {
                                    val ex = "failed to fill parameter value for $nameInJson"
                                    EditControlHost.error(TAG, ex, e)
                                    val retInfo = Bundle()
                                    retInfo.putString("log", ex)
                                    skillCallback.notifyStatus(null, StatusCode.FAILED, retInfo)
                                    return null
                                }
                            }

                            // pass the skill callback as the last argument
                            if (hasCallback) {
                                EditControlHost.debug(TAG, "set for skill callback...")
                                // Overwrites whatever the loop placed in the final slot.
                                paramValues[methodParamLen - 1] = skillCallback
                            }

                            // The spread operator passes paramValues as separate arguments,
                            // matched against mParamTypes.
                            val result = ReflectUtils.callObjectMethod(
                                skillObj, mtdName, mParamTypes,
                                *paramValues
                            )
                            EditControlHost.debug(TAG, "After call $mtdName, result=$result")
                            val rspInfo = Bundle()
                            rspInfo.putInt("retCode", 0)
                            rspInfo.putString("resultType", "3rd_app_call")
                            // With a callback, the skill's return value is cast to IGptLinkRequest
                            // and handed back, and the skill reports later through skillCallback.
                            // Without one, the result must be a String, sent once as output with
                            // isCompleted true and retCode 0. A null or non-String result fails
                            // the cast, and the outer catch reports FAILED.
                            if (hasCallback) {
                                return result as IGptLinkRequest?
                            } else {
                                rspInfo.putString("output", result as String)
                                callback?.onResult(null, true, rspInfo)
                            }
                        }
                    }
                } catch (e: Exception) {
                    val ex = "failed to call " + method + ", " + e.message
                    EditControlHost.error(TAG, ex, e)
                    val retInfo = Bundle()
                    retInfo.putString("log", ex)
                    skillCallback.notifyStatus(null, StatusCode.FAILED, retInfo)
                }
            } else {
                // Without arg there is no serviceId to look up, so the call fails at once.
                val ex = "The second param(arg) of call is empty!"
                EditControlHost.error(TAG, ex, null)
                val retInfo = Bundle()
                retInfo.putString("log", ex)
                skillCallback.notifyStatus(null, StatusCode.FAILED, retInfo)
            }
            // Every path except a callback skill's return ends with null, so any outcome reaches
            // the caller through the callback.
            return null
        }
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        JSONException::class
    )
    /**
     * Writes one converted value into paramValueArray[index], choosing the conversion from the
     * declared parameter class. Required fields use JSONObject get methods, which throw
     * JSONException when the field is absent. Optional fields fall back to 0, false, "", a space
     * for Char, or null for arrays, collections and objects.
     */
    fun fillParameter(
        index: Int,
        name: String,
        componentTypeStr: String,
        required: Boolean,
        incomeParamsJsonObj: JSONObject,
        paramClassArray: Array<Class<*>>,
        paramValueArray: Array<Any?>
    ) {
        // A new Gson is created for each parameter; only the array, collection and object branches
        // use it.
        val gson = Gson()
        val cls = paramClassArray[index]

        // Byte and Short read an int and narrow it, so 300 becomes the Byte 44 (300 - 256).
        if (cls == Byte::class.javaPrimitiveType || cls == Byte::class.javaObjectType) {
            paramValueArray[index] =
                if (required) incomeParamsJsonObj.getInt(name).toByte() else incomeParamsJsonObj.optInt(
                    name,
                    0
                ).toByte()
        } else if (cls == Short::class.javaPrimitiveType || cls == Short::class.javaObjectType) {
            paramValueArray[index] =
                if (required) incomeParamsJsonObj.getInt(name)
                    .toShort() else incomeParamsJsonObj.optInt(name, 0).toShort()
        } else if (cls == Int::class.javaPrimitiveType || cls == Int::class.javaObjectType) {
            paramValueArray[index] =
                if (required) incomeParamsJsonObj.getInt(name) else incomeParamsJsonObj.optInt(
                    name,
                    0
                )
        } else if (cls == Long::class.javaPrimitiveType || cls == Long::class.javaObjectType) {
            // Long is read as a string and parsed, so both 123 and "123" work. A non-numeric
            // string throws NumberFormatException, and an absent optional field parses "0".
            paramValueArray[index] =
                if (required) incomeParamsJsonObj.getString(name)
                    .toLong() else incomeParamsJsonObj.optString(name, "0").toLong()
        } else if (cls == kotlin.Boolean::class.javaPrimitiveType || cls == Boolean::class.javaObjectType) {
            paramValueArray[index] =
                if (required) incomeParamsJsonObj.getBoolean(name) else incomeParamsJsonObj.optBoolean(
                    name, false
                )
        } else if (cls == Float::class.javaPrimitiveType || cls == Float::class.javaObjectType) {
            // Float is read as a double and narrowed, so precision beyond float range is lost.
            paramValueArray[index] =
                (if (required) incomeParamsJsonObj.getDouble(name) else incomeParamsJsonObj.optDouble(
                    name,
                    0.0
                )).toFloat()
        } else if (cls == Double::class.javaPrimitiveType || cls == Double::class.javaObjectType) {
            paramValueArray[index] =
                if (required) incomeParamsJsonObj.getDouble(name) else incomeParamsJsonObj.optDouble(
                    name,
                    0.0
                )
        } else if (cls == Char::class.javaPrimitiveType || cls == Char::class.javaObjectType) {
            // Only the first character is kept, so "yes" gives 'y', and an empty string gives a
            // space.
            paramValueArray[index] =
                if (required) incomeParamsJsonObj.getString(name)
                    .let { i -> if (i.isNotEmpty()) i[0] else ' ' } else {
                    incomeParamsJsonObj.optString(name, "").let { i -> if (i.isNotEmpty()) i[0] else ' ' }
                }
        } else if (cls == String::class.java) {
            val plain =
                if (required) incomeParamsJsonObj.getString(name) else incomeParamsJsonObj.optString(
                    name,
                    ""
                )
            paramValueArray[index] = plain
        } else if (paramClassArray.get(index).isArray) {
            val plainArray =
                if (required) incomeParamsJsonObj.getJSONArray(name) else incomeParamsJsonObj.optJSONArray(
                    name
                )
            if (null != plainArray) {
                val arrObj = gson.fromJson(
                    plainArray.toString(),
                    paramClassArray.get(index)
                )
                paramValueArray[index] = arrObj
            } else {
                paramValueArray[index] = null
            }
        } else if (Iterable::class.java.isAssignableFrom(paramClassArray.get(index))) {
            val plainArray =
                if (required) incomeParamsJsonObj.getJSONArray(name) else incomeParamsJsonObj.optJSONArray(
                    name
                )
            if (null != plainArray) {
                // The array is built only to obtain its class, such as Item[], so Gson can parse
                // the JSON into typed elements rather than generic maps.
                val arrObj = java.lang.reflect.Array.newInstance(
                    Class.forName(componentTypeStr),
                    plainArray.length()
                )
                // First convert the JSONArray to an array of the component type
                val listObj = gson.fromJson(
                    plainArray.toString(),
                    arrObj.javaClass
                ) as Array<Any?>
                // A declared interface gets a new mutable set or list. Set is tested first, and
                // any other Iterable interface, such as Collection, throws.
                if (paramClassArray.get(index).isInterface) {
                    when {
                        MutableSet::class.java.isAssignableFrom(paramClassArray.get(index)) -> {
                            val set = mutableSetOf<Any?>()
                            set.addAll(listObj)
                            paramValueArray[index] = set
                        }
                        MutableList::class.java.isAssignableFrom(paramClassArray.get(index)) -> {
                            val list = mutableListOf<Any?>()
                            list.addAll(listObj)
                            paramValueArray[index] = list
                        }
                        else -> {
                            throw RuntimeException("not support class ${paramClassArray.get(index)}")
                        }
                    }
                } else {
                    // A concrete class is created through its no-argument constructor, so types
                    // like ArrayList or HashSet work. A class without that constructor throws
                    // InstantiationException, and one that is neither Set nor List throws
                    // RuntimeException.
                    val concreteCollObj = paramClassArray.get(
                        index
                    ).newInstance()

                    when {
                        MutableSet::class.java.isAssignableFrom(paramClassArray.get(index)) -> {
                            (concreteCollObj as MutableSet<Any?>).addAll(listObj)
                            paramValueArray[index] = concreteCollObj
                        }
                        MutableList::class.java.isAssignableFrom(paramClassArray.get(index)) -> {
                            (concreteCollObj as MutableList<Any?>).addAll(listObj)
                            paramValueArray[index] = concreteCollObj
                        }
                        else -> {
                            throw RuntimeException("not support class ${paramClassArray.get(index)}")
                        }
                    }
                }
            } else {
                paramValueArray[index] = null
            }
        } else {
            // Any other type is read as a JSON object and mapped by Gson onto the parameter class.
            val plainObj = (if (required) incomeParamsJsonObj.getJSONObject(name)
            else incomeParamsJsonObj.optJSONObject(name))
            if (null != plainObj) {
                paramValueArray[index] = gson.fromJson(
                    plainObj.toString(),
                    paramClassArray.get(index)
                )
            } else {
                paramValueArray[index] = null
            }
        }
    }

    /**
     * Subclasses add entries here. It is called once from onCreate, which Android runs before
     * onBind hands out the binder.
     */
    protected abstract fun registerSkills(skillRegistry: MutableMap<String, String>)

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // The registry is filled before the log lines, so lookups see every entry a subclass adds
        // here.
        registerSkills(skillRegistry)
        EditControlHost.debug(TAG, "onCreate..")
        EditControlHost.info(
            TAG,
            "AbsSkillProviderService onCreate(),INTENT_KIT_VERSION_NAME=0.1.4.1,INTENT_KIT_VERSION_BUILD_ID=240710_79d992ca"
        )
    }

    override fun onUnbind(intent: Intent?): Boolean {
        EditControlHost.debug(
            TAG,
            "onUnbind: intent=" + intent + ", skillServiceMonitor=" + skillServiceMonitor
        )
        // Notifies the monitor held in the companion object, if one is set, before returning the
        // default unbind result.
        skillServiceMonitor?.onServiceUnbound(intent)
        return super.onUnbind(intent)
    }

    companion object {
        private const val TAG = "SkillProviderService"
        /**
         * Kept in the companion object, so all instances of every subclass share this one value.
         */
        private var skillServiceMonitor: ISkillServiceMonitor? = null
    }
}
