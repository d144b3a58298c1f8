package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A full-width list row of a title above its content, built in code (the fill dialogs' person pages). */
final class TitleContentRowHolder extends RecyclerView.ViewHolder {
    final TextView title;
    final TextView content;

    private TitleContentRowHolder(@NonNull View itemView, TextView title, TextView content) {
        super(itemView);
        this.title = title;
        this.content = content;
    }

    static TitleContentRowHolder create(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        TextView content = new TextView(context);
        row.addView(title);
        row.addView(content);
        return new TitleContentRowHolder(row, title, content);
    }
}
