package com.vivo.favorite.memory.skill;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.memory.skill.bean.MemoryCatchInfo;
import com.vivo.favorite.memory.skill.bean.MemoryDataImplResultBean;
import com.vivo.intentionkit.skill.SkillCallback;
import com.vivo.intentionkit.skill.StatusCode;

import analyzer.DataAnalyzer;
import analyzer.DataAnalyzerFactory;
import memorize.MemorizeSkill;
import memorize.SkillResult2;

/**
 * The assistant's "memorize" for the memory part: the memory it is given (memoryContent, one memory
 * as JSON in the insert-memory protocol of dataProtocolVersion) is saved to the memory store, as
 * insertMemoryData saves one. The result travels as JSON under "rspForUpstream".
 */
public class MemoryMemorizeSkill implements MemorizeSkill {

    private static final String TAG = "MemoryMemorizeSkill";

    public static final MemoryMemorizeSkill INSTANCE = new MemoryMemorizeSkill();

    @Override
    public SkillResult2 memorize(String memoryType, String calling, int appVersionCode, int dataProtocolVersion,
            int actionType, String captureType, int animationType, String sourcePackageName,
            String memoryContent, String extraInfo, SkillCallback callback) {
        MemoryCatchInfo info = new MemoryCatchInfo();
        info.setFromApp(TextUtils.isEmpty(sourcePackageName) ? calling : sourcePackageName);
        info.setJson(memoryContent);
        info.setFavoriteDataProtocolVersion(dataProtocolVersion);
        MemoryDataImplResultBean[] result = new MemoryDataImplResultBean[1];
        info.setListener(bean -> result[0] = bean);
        DataAnalyzer analyzer = DataAnalyzerFactory.createAnalyzer(info);
        if (analyzer != null) {
            analyzer.process(info);
        }
        LogUtils.logInfo(TAG, "memorize type:" + memoryType + ", result:" + result[0]);
        Bundle bundle = new Bundle();
        if (result[0] == null) {
            return new SkillResult2(StatusCode.FAILED, bundle);
        }
        bundle.putString("rspForUpstream", JsonUtils2.toJson(result[0]));
        return new SkillResult2(result[0].getCode() == DataAnalyzerFactory.CODE_SUCCESS
                ? StatusCode.SUCCESS : StatusCode.FAILED, bundle);
    }
}
