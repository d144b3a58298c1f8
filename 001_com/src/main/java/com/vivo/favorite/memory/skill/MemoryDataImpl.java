/*
 * Exposes the asynchronous "insertMemoryData" skill through intention-kit annotations. A call
 * packs its arguments into a MemoryCatchInfo, lets DataAnalyzerFactory choose an analyzer, hands
 * it the info and returns the shared SkillRequest at once. Results come back later through the
 * listener on MemoryCatchInfo. The listener serializes a MemoryDataImplResultBean to JSON and
 * posts it on the UI thread to the caller's SkillCallback under "rspForUpstream". The skill status
 * sent is always SUCCESS, and the outcome travels in the bean's code and message.
 */
package com.vivo.favorite.memory.skill;

import android.os.Bundle;

import androidx.annotation.Keep;

import analyzer.DataAnalyzerFactory;
import analyzer.DataAnalyzer;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.memory.skill.bean.MemoryCatchInfo;
import com.vivo.favorite.memory.skill.bean.MemoryDataImplResultBean;
import com.vivo.intentionkit.skill.SkillCallback;
import com.vivo.intentionkit.skill.SkillRequest;
import com.vivo.intentionkit.skill.StatusCode;
import com.vivo.intentionkit.skill.annotation.ResultType;
import com.vivo.intentionkit.skill.annotation.SkillCallbackParam;
import com.vivo.intentionkit.skill.annotation.SkillDef;
import com.vivo.intentionkit.skill.annotation.SkillParam;

@Keep
public class MemoryDataImpl {
    private static final String TAG = "MemoryDataImpl";
    /**
     * Starts true and is set false by the shared request's onCancel; it is never reset to true, so
     * one cancel affects this instance for good.
     */
    public boolean enable = true;

    /**
     * One request instance per MemoryDataImpl, returned by every insertMemoryData call and passed
     * to every notifyStatus, so concurrent calls share it and its cancel state.
     */
    public SkillRequest asynchronousMemoryDataRequest = new SkillRequest() {
        @Override
        public void onCancel() {
            enable = false;
            LogUtils.logInfo(TAG, "Skill execution is cancelled.");
        }

        @Override
        public void onInform(Bundle info) {
            LogUtils.logInfo(TAG, "inform: info=" + info);
        }
    };

    /**
     * Wraps a bare message and code in a result bean, for errors found before any analyzer runs.
     */
    private void sendBlueVCallback(SkillCallback skillCallback, String msg, int code) {
        LogUtils.logInfo(TAG, "sendBlueVCallback message:" + msg + ", code:" + code);
        MemoryDataImplResultBean dataImplResultBean = new MemoryDataImplResultBean();
        dataImplResultBean.setMsg(msg);
        dataImplResultBean.setCode(code);
        sendBlueVCallback(skillCallback, dataImplResultBean);
    }

    /**
     * The JSON is built inside the UI-thread task. An exception from notifyStatus is logged at
     * verbose level and dropped, so the caller may simply get no reply.
     */
    private void sendBlueVCallback(SkillCallback skillCallback, MemoryDataImplResultBean dataImplResultBean) {
        LogUtils.logInfo(TAG, "sendBlueVCallback dataImplResultBean:" + dataImplResultBean.toString());
        ThreadUtils.runOnUi(() -> {
            Bundle data = new Bundle();
            data.putString("rspForUpstream", JsonUtils2.toJson(dataImplResultBean));
            try {
                skillCallback.notifyStatus(asynchronousMemoryDataRequest, StatusCode.SUCCESS, data);
            } catch (Exception e) {
                LogUtils.logVerbose(TAG, "sendBlueVCallback Callback Exception: " + e);
            }
        });
    }

    @SkillDef(versionCode = 1, minAppVersionCode = 10000000, operationId = "insertMemoryData", description = "随心记数据", resultType = ResultType.Single, isAsync = true)
    public SkillRequest insertMemoryData(@SkillParam(description = "", required = false) int appVersionCode, @SkillParam(description = "", required = true) String from, @SkillParam(description = "", required = false) int dataProtocolVersion, @SkillParam(description = "", required = false) String json, @SkillCallbackParam SkillCallback skillCallback) {
        LogUtils.logInfo(TAG, "insertMemoryData from:" + from + ", dataProtocolVersion:" + dataProtocolVersion + ", appVersionCode:" + appVersionCode + ", json:" + json);
        MemoryCatchInfo memoryCatchInfo = new MemoryCatchInfo();
        memoryCatchInfo.setFromApp(from);
        // A null bean is logged and not forwarded, so the caller receives nothing for that event.
        memoryCatchInfo.setListener(dataImplResultBean -> {
            if (dataImplResultBean == null) {
                LogUtils.logInfo(TAG, "insertMemoryData bean is null");
                return;
            }
            sendBlueVCallback(skillCallback, dataImplResultBean);
        });
        memoryCatchInfo.setJson(json);
        memoryCatchInfo.setFavoriteDataProtocolVersion(dataProtocolVersion);
        DataAnalyzer analyzeData = DataAnalyzerFactory.createAnalyzer(memoryCatchInfo);
        // When no analyzer matches the info, the caller gets code 2 with "data is error" at once.
        // The same request object is still returned, so the skill call itself does not fail.
        if (analyzeData == null) {
            LogUtils.logInfo(TAG, "insertMemoryData analyzeData is null");
            sendBlueVCallback(skillCallback, "data is error", 2);
            return asynchronousMemoryDataRequest;
        }
        analyzeData.process(memoryCatchInfo);
        return asynchronousMemoryDataRequest;
    }
}
