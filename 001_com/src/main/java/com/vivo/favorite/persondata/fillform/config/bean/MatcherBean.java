/*
 * Holds regexes that select a config entry by component name, mini-program name or URL, and tests
 * a page result against them; the page type decides which of them take part.
 */
package com.vivo.favorite.persondata.fillform.config.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.favorite.persondata.fillform.AccessEnhanceManager;

/**
 * @apiNote 优先级策略配置，匹配信息
 */
@Keep
public class MatcherBean {
    public String componentNameRegex;
    public String nameRegex;
    public String urlRegex; // 浏览器独有

    /**
     * @apiNote 比对传入值是否匹配config中的componentNameRegex、nameRegex、urlRegex字段
     */
    public boolean isMatch(AccessEnhanceManager.GetPageTypeResult pageTypeResult) {
        String cmpName = pageTypeResult.strCompName != null ? pageTypeResult.strCompName : "";
        boolean isHit = true;
        switch (pageTypeResult.pageType) {
            case MiniApp: {
                String mName = pageTypeResult.wxMiniName != null ? pageTypeResult.wxMiniName : "";
                if (TextUtils.isEmpty(mName) || TextUtils.isEmpty(cmpName)) {
                    return false;
                }
                if (TextUtils.isEmpty(componentNameRegex) || TextUtils.isEmpty(nameRegex)) {
                    return false;
                }
                // An invalid regex makes String.matches throw PatternSyntaxException, which is not
                // caught here.
                if (!cmpName.matches(componentNameRegex) || !mName.matches(nameRegex)) {
                    isHit = false;
                }
                break;
            }
            case WebPage: {
                String url = pageTypeResult.url != null ? pageTypeResult.url : "";
                // With a URL present but urlRegex empty, the component regex decides; if that is
                // empty too, the result is false.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(urlRegex)) {
                    return url.matches(urlRegex);
                } else if (!TextUtils.isEmpty(cmpName) && !TextUtils.isEmpty(componentNameRegex)) {
                    return cmpName.matches(componentNameRegex);
                }
                return false;
            }
            default: {
                if (TextUtils.isEmpty(cmpName)) {
                    return false;
                }
                if (TextUtils.isEmpty(componentNameRegex)) {
                    return false;
                }
                if (!cmpName.matches(componentNameRegex)) {
                    isHit = false;
                }
                break;
            }
        }
        return isHit;
    }

    /**
     * urlRegex is not printed.
     */
    @Override
    public String toString() {
        return "Matcher{" +
                "componentNameRegex='" + componentNameRegex + '\'' +
                ", nameRegex='" + nameRegex + '\'' +
                '}';
    }
}
