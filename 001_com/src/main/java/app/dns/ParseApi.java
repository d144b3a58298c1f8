/*
 * Declares the Retrofit calls to parseUrl: a GET with the page URL and a multipart zip upload.
 */
package app.dns;

import com.vivo.favorite.http.bean.WebParse;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface ParseApi {
    @GET("parseUrl")
    Observable<WebParse> fetchWebParse(@Query("url") String url);

    /**
     * The part name closes its own quote, so the header also carries filename parseUrlV2.html.zip.
     */
    @Multipart
    @POST("parseUrl")
    Observable<WebParse> uploadHtmlZip(@Part("file\"; filename=\"parseUrlV2.html.zip\"") RequestBody file, @Query("url") String url);
}
