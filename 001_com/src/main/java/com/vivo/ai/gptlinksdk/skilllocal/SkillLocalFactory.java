/*
 * Maps result-type names and funcId strings to local skill executors, creating a new instance on
 * every lookup. SkillLocalCall is given this factory so it can find the skill it runs. An empty,
 * null or unknown id or type yields null.
 */
package com.vivo.ai.gptlinksdk.skilllocal;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SkillLocalFactory {
    /**
     * Result type to funcId: for example "provider" maps to "_SkillLocalProvider", which
     * getSkillLocalByFuncId turns into a new SkillLocalProvider.
     */
    private final Map<String, String> mResultTypeMap = new HashMap<>(5);

    public SkillLocalFactory() {
        mResultTypeMap.put("resultTypeIntent", SkillLocalIntent.FUNCID);
        mResultTypeMap.put("resultTypeDeepLink", SkillLocalDeeplink.FUNCID);
        mResultTypeMap.put("provider", "_SkillLocalProvider");
        mResultTypeMap.put("localSearch", "_SkillLocalGlobalSearch");
        mResultTypeMap.put("call", SkillLocalCall.FUNCID);
    }

    public SkillLocalExecute getSkillLocalByFuncId(String funcId) {
        if (TextUtils.isEmpty(funcId)) {
            return null;
        }
        switch (funcId) {
            case "_SkillLocalGlobalSearch":
                return new SkillLocalGlobalSearch();
            case SkillLocalIntent.FUNCID:
                return new SkillLocalIntent();
            case "_SkillLocalProvider":
                return new SkillLocalProvider();
            case SkillLocalDeeplink.FUNCID:
                return new SkillLocalDeeplink();
            case SkillLocalCall.FUNCID:
                return new SkillLocalCall(this);
        }
        return null;
    }

    public SkillLocalExecute getSkillLocalByResultType(String resultType) {
        if (resultType == null) return null;
        // An unmapped type gives a null funcId, which getSkillLocalByFuncId treats as empty and
        // answers with null.
        return getSkillLocalByFuncId(mResultTypeMap.get(resultType));
    }
}
