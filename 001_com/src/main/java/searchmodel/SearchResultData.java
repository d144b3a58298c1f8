package searchmodel;

/**
 * One answer of the global search service: the query, the result text and how many items it holds.
 */
public class SearchResultData {
    private String query;
    private String result;
    private int count;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
