package adapter;

import android.view.View;

/**
 * Told by the person info list when a row is long pressed: the row's view, where it was
 * pressed (x, y in the row), the text it shows, its position, its type (1 for a basic info row,
 * else the card type) and its sub type (the info type of a basic info row, else the card type).
 */
public interface AdapterCallback {
    void onItemLongClick(View view, int x, int y, String content, int position, int viewType,
                         int credentialType);
}
