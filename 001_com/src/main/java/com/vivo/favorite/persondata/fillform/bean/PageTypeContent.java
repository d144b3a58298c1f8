/*
 * Carries a page's component name, a content string, a flag for whether the focused activity is on
 * display, and the page type result. Three fields have SerializedName keys equal to their field
 * names; pageTypeOutput has no annotation, so Gson uses its field name.
 */
package com.vivo.favorite.persondata.fillform.bean;

import android.content.ComponentName;

import com.google.gson.annotations.SerializedName;

public class PageTypeContent {
    @SerializedName(value = "componentName")
    private ComponentName componentName;
    @SerializedName(value = "content")
    private String content;

    private PageTypeOutput pageTypeOutput;

    @SerializedName(value = "isFocusedActivityOnDisplay")
    private boolean isFocusedActivityOnDisplay;

    public ComponentName getComponentName() {
        return componentName;
    }

    public void setComponentName(ComponentName componentName) {
        this.componentName = componentName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PageTypeOutput getPageTypeOutput() {
        return pageTypeOutput;
    }

    public void setPageTypeOutput(PageTypeOutput pageTypeOutput) {
        this.pageTypeOutput = pageTypeOutput;
    }

    public boolean isFocusedActivityOnDisplay() {
        return isFocusedActivityOnDisplay;
    }

    /**
     * Writes the field isFocusedActivityOnDisplay; its JSON key keeps the "is" prefix.
     */
    public void setFocusedActivityOnDisplay(boolean focusedActivityOnDisplay) {
        isFocusedActivityOnDisplay = focusedActivityOnDisplay;
    }
}
