/*
 * Holds one package's search items in the order they were added, plus an optional token list that
 * SearchDataUtil writes to and reads from JSON.
 */
package globalsearch.data;

import java.util.ArrayList;

/**
 * 搜索数据
 */
public class SearchData {


    /**
     * getItems hands out this list itself, so callers can change it.
     */
    private ArrayList<SearchItem> items = new ArrayList<SearchItem>(); // 搜索条目
    private String packageName; // 包名
    /**
     * Stays null until setTokens is called; a null or empty list leaves the token array out of the
     * JSON.
     */
    private ArrayList<String> tokens = null;

    public SearchData(String packageName){
        if (packageName == null){
            throw new NullPointerException("SearchData: package is null!");
        }
        this.packageName = packageName;
    }

    public void addItem(SearchItem item){
        items.add(item);
    }

    public ArrayList<SearchItem> getItems(){
        return items;
    }

    public String getPackageName(){
        return packageName;
    }

    public ArrayList<String> getTokens() {
        return tokens;
    }

    public void setTokens(ArrayList<String> tokens) {
        this.tokens = tokens;
    }
}
