/*
 * One search item with a required non-null ID and its matched fields, kept in the order they were
 * added.
 */
package globalsearch.data;

import java.util.ArrayList;

/**
 * 搜索条目
 */
public class SearchItem {

    private String id = null; // 搜索条目ID
    /**
     * getFields returns this list itself, so changes made through it show up in the JSON output.
     */
    private ArrayList<SearchField> fields = new ArrayList<SearchField>(); // 匹配字段

    public SearchItem(String id){
        if (id == null){
            throw new NullPointerException("SearchItem need a non-null ID !");
        }
        this.id = id;
    }

    public void addField(SearchField field){
        fields.add(field);
    }

    public ArrayList<SearchField> getFields(){
        return fields;
    }

    public String getId(){
        return this.id;
    }
}
