/*
 * Binds a list of MenuItem2 entries to rows built from the menu_item layout, showing each item's
 * image and text.
 */
package menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.libresponsive.R;

import java.util.List;

public class MenuItemAdapter extends ArrayAdapter<MenuItem2> {
    public MenuItemAdapter(Context context, List<MenuItem2> items) {
        super(context, R.layout.menu_item, items);
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        MenuItem2 item = getItem(position);
        // Each call inflates its own row from menu_item and passes false, so the list view, not
        // the inflater, attaches the row to the parent.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.menu_item, parent, false);
        ImageView img = (ImageView) view.findViewById(R.id.item_img);
        TextView text = (TextView) view.findViewById(R.id.item_text);
        // Both item_img and item_text must exist in menu_item; the item's image id is applied
        // directly as a drawable resource.
        img.setImageResource(item.getImageRes());
        text.setText(item.getText());
        return view;
    }

}
