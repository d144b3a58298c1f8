/*
 * Top-level config: the list of policy entries and a version number.
 */
package com.vivo.favorite.persondata.fillform.config.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class FillFormConfigRootBean {
    public ArrayList<FillFormConfigItemBean> fillFormConfig;
    public long version;
}
