/*
 * Pairs a nerType string with a list of strings in dataSet; both stay null until their setters
 * run.
 */
package com.vivo.favorite.collect.db.bean;

import java.util.List;

public class NerDetailBean {

    private List<String> dataSet;
    private String nerType;

    public List<String> getDataSet() {
        return dataSet;
    }

    public String getNerType() {
        return nerType;
    }

    public void setDataSet(List<String> dataSet) {
        this.dataSet = dataSet;
    }

    public void setNerType(String nerType) {
        this.nerType = nerType;
    }
}
