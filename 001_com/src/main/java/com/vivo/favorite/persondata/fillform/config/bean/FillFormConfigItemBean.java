/*
 * One config entry: a matcher that tests which pages it applies to, the policy used on a match,
 * and a description.
 */
package com.vivo.favorite.persondata.fillform.config.bean;

import androidx.annotation.Keep;

/**
 * @apiNote 优先级策略配置
 */
@Keep
public class FillFormConfigItemBean {
    public MatcherBean matcher;
    public PolicyBean policy;
    public String desc;

    @Override
    public String toString() {
        return "FillFormConfig{" +
                "desc='" + desc + '\'' +
                ", matcher=" + matcher +
                ", policy=" + policy +
                '}';
    }
}
