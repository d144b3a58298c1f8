/*
 * Immutable triple of key, value and count; SearchDataUtil writes it as the key mapped to a
 * two-element array.
 */
package globalsearch.data;

/**
 * 搜索字段
 */
public class SearchField {

    private String key; // 字段KEY值
    private String value; // 字段Value值
    private int count;

    public SearchField(String key, String value, int count){
        this.key = key;
        this.value = value;
        this.count = count;
    }

    public String getKey(){
        return this.key;
    }

    public int getCount(){
        return this.count;
    }

    public String getValue(){
        return this.value;
    }
}
