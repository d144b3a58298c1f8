/*
 * Holds one search-box keyword with a boxed Long id; the one-argument and empty constructors leave
 * id null until setId or the two-argument constructor supplies one.
 */
package com.vivo.favorite.fdg.data;

public class LabelSearchHistoryBean {

    private Long id; //主键
    private String searchHistoryWord; //搜索框搜索的关键词

    public LabelSearchHistoryBean(Long id, String searchHistoryWord) {
        this.id = id;
        this.searchHistoryWord = searchHistoryWord;
    }

    public LabelSearchHistoryBean(String searchHistoryWord) {
        this.searchHistoryWord = searchHistoryWord;
    }

    public LabelSearchHistoryBean() {}

    public Long getId() {
        return id;
    }

    public String getSearchHistoryWord() {
        return searchHistoryWord;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSearchHistoryWord(String searchHistoryWord) {
        this.searchHistoryWord = searchHistoryWord;
    }
}
