/*
 * Holds one search history entry: a word plus a Long id that stays null under the empty and
 * one-argument constructors until setId runs; the two-argument constructor sets both.
 */
package com.vivo.favorite.collect.db.bean;

public class CollectSearchHistoryBean {

    private Long id;
    private String searchHistoryWord;

    public CollectSearchHistoryBean(String searchHistoryWord) {
        this.searchHistoryWord = searchHistoryWord;
    }

    public CollectSearchHistoryBean() {
    }

    public CollectSearchHistoryBean(Long id, String searchHistoryWord) {
        this.id = id;
        this.searchHistoryWord = searchHistoryWord;
    }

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
