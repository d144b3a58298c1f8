/*
 * Card content change listener that holds the context it was built with and overrides no interface
 * method.
 */
package app.calribex;

import android.content.Context;

import com.vivo.nuwaengine.update.OnCardContentChangeListener;

public class CardChangeListener implements OnCardContentChangeListener {
    private Context context;

    public CardChangeListener(Context context) {
        this.context = context;
    }
}
