/*
 * Holds one tag search result: the items found, the keyword that produced them, and the tag
 * relation whose name is compared with that keyword.
 */
package com.vivo.favorite.common.db.tag;

import androidx.annotation.Keep;

import com.vivo.favorite.base.utils.StringUtil;

import java.util.List;

import bean.ContentTagRelBean;

@Keep
public class TagSearchData <T>{

    /**
     * 搜索结果全集
     */
    private List<T> dataList;

    /**
     * Compared by isWholeMatch with the tag relation's name.
     */
    private String searchKeyWord;

    private ContentTagRelBean tagRelBean;

    /**
     * 搜索关键字与标签名完全一致时返回 true
     */
    public boolean isWholeMatch() {
        // A null tagRelBean gives false whatever the keyword.
        return tagRelBean != null && StringUtil.isEqual(searchKeyWord, tagRelBean.getName());
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public String getSearchKeyWord() {
        return searchKeyWord;
    }

    public void setSearchKeyWord(String searchKeyWord) {
        this.searchKeyWord = searchKeyWord;
    }

    public ContentTagRelBean getTagRelBean() {
        return tagRelBean;
    }

    public void setTagRelBean(ContentTagRelBean tagRelBean) {
        this.tagRelBean = tagRelBean;
    }
}
