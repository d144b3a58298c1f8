/*
 * Holds a `Favorite` and a `WebParse` side by side in public mutable fields, with no behavior.
 */
package com.vivo.favorite.event;

import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.http.bean.WebParse;

public class AppInsideUpdateEvent {
    public Favorite favorite;
    public WebParse webParse;
}
