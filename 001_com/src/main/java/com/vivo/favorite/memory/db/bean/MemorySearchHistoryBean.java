/*
 * Holds one search-history word with a boxed id. The id stays null when only the word is given, so
 * a new entry can be told apart from one that already has an id.
 */
package com.vivo.favorite.memory.db.bean;

public class MemorySearchHistoryBean {

  private Long id;
  private String searchHistoryWord;

  public MemorySearchHistoryBean(String searchHistoryWord) {
    this.searchHistoryWord = searchHistoryWord;
  }

  public MemorySearchHistoryBean(Long id, String searchHistoryWord) {
    this.id = id;
    this.searchHistoryWord = searchHistoryWord;
  }

  public MemorySearchHistoryBean() {
  }

  public Long getId() {
    return this.id;
  }

  public String getSearchHistoryWord() {
    return this.searchHistoryWord;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setSearchHistoryWord(String searchHistoryWord) {
    this.searchHistoryWord = searchHistoryWord;
  }

}
