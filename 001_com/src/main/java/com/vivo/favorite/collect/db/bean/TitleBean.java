package com.vivo.favorite.collect.db.bean;

import android.text.TextUtils;

import editcontrol.EditControlHost;

/**
 * A section title row of the association list on an item's AI summary page (type 0; schedules
 * are 1, saved items 2).
 */
public class TitleBean implements EditControlHost {
    private String title;

    @Override
    public int getAssociateItemType() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TitleBean && TextUtils.equals(title, ((TitleBean) o).title);
    }

    @Override
    public int hashCode() {
        return title == null ? 0 : title.hashCode();
    }
}
