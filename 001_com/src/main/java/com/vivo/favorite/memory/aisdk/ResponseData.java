/*
 * Mutable holder that pairs an ability id string with a ParamsBean carrying an int code and a list
 * of strings.
 */
package com.vivo.favorite.memory.aisdk;

import java.util.List;

public class ResponseData {

    private String abilityId;
    private ParamsBean params;

    public String getAbilityId() {
        return abilityId;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {

        /**
         * code defaults to 0 and data to null when never set; setData keeps the given list itself
         * rather than a copy.
         */
        private int code;
        private List<String> data;

        public int getCode() {
            return code;
        }

        public List<String> getData() {
            return data;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(List<String> data) {
            this.data = data;
        }
    }
}
