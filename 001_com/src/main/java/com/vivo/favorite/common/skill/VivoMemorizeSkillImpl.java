/*
 * Handles memorize requests that arrive through a skill SDK by passing them to registered
 * MemorizeSkill handlers. A lazily created singleton keeps a static list of handlers, filled
 * through registerMemorizeSkill. vivoMemorize is declared as an asynchronous single-result
 * operation. It logs the request and reports FAILED when no handler is registered; otherwise it
 * calls each handler in registration order and forwards each returned result through
 * skillCallbackNotify. Every path returns the one shared vivoMemorizeRequest, whose onCancel sets
 * the enable flag to false.
 */
package com.vivo.favorite.common.skill;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.intentionkit.skill.SkillCallback;
import com.vivo.intentionkit.skill.SkillRequest;
import com.vivo.intentionkit.skill.StatusCode;
import com.vivo.intentionkit.skill.annotation.ResultType;
import com.vivo.intentionkit.skill.annotation.SkillCallbackParam;
import com.vivo.intentionkit.skill.annotation.SkillDef;
import com.vivo.intentionkit.skill.annotation.SkillParam;

import java.util.ArrayList;

import memorize.MemorizeSkill;
import memorize.SkillResult2;

/**
 * 小V记忆，SDK方式SKill
 */
@Keep
public class VivoMemorizeSkillImpl {
    public static final String TAG = "VivoMemorizeSkillImpl";

    private static final String APP_KEY_SERVICEID = "com.vivo.favorite";

    /**
     * 小V记忆
     */
    private static final String APP_KEY_VIVO_MEMORIZE = "vivoMemorize";

    /**
     * Starts true and is set to false by the shared request's onCancel.
     */
    public boolean enable = true;

    private static VivoMemorizeSkillImpl sInstance;
    /**
     * Static, so registered handlers stay for the life of the process; list order is the order in
     * which handlers run.
     */
    private static final ArrayList<MemorizeSkill> sMemorizeSkillList = new ArrayList<>();

    /**
     * Creates the instance on the first call and checks again inside the class lock, so that
     * concurrent first calls build only one instance.
     */
    public static VivoMemorizeSkillImpl getInstance() {
        if (sInstance == null) {
            synchronized (VivoMemorizeSkillImpl.class) {
                if (sInstance == null) {
                    sInstance = new VivoMemorizeSkillImpl();
                }
            }
        }
        return sInstance;
    }

    /**
     * One request object is shared by every call and returned each time, so a single cancel sets
     * enable to false for the whole instance.
     */
    public SkillRequest vivoMemorizeRequest = new SkillRequest() {
        @Override
        public void onCancel() {
            enable = false;
            LogUtils.logInfo(TAG, "vivoMemorize Skill execution is cancelled.");
        }

        @Override
        public void onInform(Bundle info) {
            LogUtils.logInfo(TAG, "vivoMemorize onInform: info=" + info);
        }
    };

    /**
     * Sends a status only when the callback and result are non-null, the result asks to notify and
     * it has a bundle. Exceptions from the callback are logged and swallowed, so the loop in
     * vivoMemorize still reaches later handlers.
     */
    private void skillCallbackNotify(@SkillCallbackParam SkillCallback callback, SkillResult2 skillResult) {
        if (callback != null && skillResult != null && skillResult.shouldNotify() && skillResult.getBundle() != null) {
            try {
                callback.notifyStatus(vivoMemorizeRequest, skillResult.getStatusCode(), skillResult.getBundle());
            } catch (Exception e) {
                LogUtils.logVerbose(TAG, "notifyCollectEvent: callback is exception");
            }
        }
    }

    private boolean vivoMemorizeVerfy() {
        return true;
    }

    /**
     * 注册能力
     */
    public void registerMemorizeSkill(MemorizeSkill skill) {
        // contains compares by equals, so a handler already in the list is not added again and
        // runs once per request.
        if (!sMemorizeSkillList.contains(skill)) {
            sMemorizeSkillList.add(skill);
        }
    }

    @Keep
    @SkillDef(operationId = APP_KEY_VIVO_MEMORIZE, versionCode = 1, resultType = ResultType.Single, isAsync = true, minAppVersionCode = 10000000, description = "记忆到小V记忆技能")
    public SkillRequest vivoMemorize(@SkillParam(description = "调用方包名", required = true) String calling,
                                     @SkillParam(description = "app版本号", required = false) int appVersionCode,
                                     @SkillParam(description = "协议版本号", required = false) int dataProtocolVersion,
                                     @SkillParam(description = "记忆类型", required = true) String memoryType,
                                     @SkillParam(description = "触发记忆方式", required = true) int actionType,
                                     @SkillParam(description = "需进行内容抓取类型", required = false) String captureType,
                                     @SkillParam(description = "界面抓取识屏及记忆动效类型", required = false) int animationType,
                                     @SkillParam(description = "数据来源包名", required = false) String sourcePackageName,
                                     @SkillParam(description = "需要记忆的数据内容", required = false) String memoryContent,
                                     @SkillParam(description = "额外信息", required = false) String extraInfo,
                                     @SkillCallbackParam final SkillCallback skillCallbackParam) {
        // Every parameter except memoryContent is logged, along with the current thread.
        LogUtils.logInfo(TAG, "vivoMemorize(): income calling from:"
                + calling + ", appVersionCode:" + appVersionCode + ", dataProtocolVersion:" + dataProtocolVersion
                + ", memoryType:" + memoryType + ", actionType:" + actionType + ", captureType:" + captureType
                + ", animationType:" + animationType + ", sourcePackageName" + sourcePackageName
                + ", extraInfo:" + extraInfo + Thread.currentThread());
        // With no handlers the caller gets FAILED with an empty but non-null Bundle, which is sent
        // if that result reports shouldNotify.
        if (!vivoMemorizeVerfy() || sMemorizeSkillList == null || sMemorizeSkillList.isEmpty()) {
            LogUtils.logInfo(TAG, "vivoMemorize fail size==" + (sMemorizeSkillList != null ? sMemorizeSkillList.size() : 0));
            skillCallbackNotify(skillCallbackParam, new SkillResult2(StatusCode.FAILED, new Bundle()));
            return vivoMemorizeRequest;
        }
        // Each handler gets the same arguments and callback. With two handlers, for example, the
        // callback can receive two status notifications, one for each returned result.
        for (int index = 0; index < sMemorizeSkillList.size(); index++) {
            MemorizeSkill memorizeSkill = sMemorizeSkillList.get(index);
            SkillResult2 result = memorizeSkill.memorize(memoryType, calling, appVersionCode, dataProtocolVersion, actionType, captureType,
                    animationType, sourcePackageName, memoryContent, extraInfo, skillCallbackParam);
            skillCallbackNotify(skillCallbackParam, result);
        }
        // The same shared request comes back whether or not any handler sent a notification.
        return vivoMemorizeRequest;
    }
}
