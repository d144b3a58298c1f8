/*
 * Shows the given labels as a flow list of chips; tapping one reports its name through the
 * callback and dismisses the dialog. The constructor builds the list and creates the dialog
 * through initView, so showDialog only checks the host Activity and shows it. The single positive
 * button, titled with the cancel string, just dismisses, and its text color is set after the
 * dialog is shown.
 */
package favorite.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.RectF;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.UIApplication;
import com.vivo.favorite.controller.flowlabellist.FlowLayoutManager;
import com.vivo.favorite.model.LabelEntity;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.ui.widget.LabelItemView;
import com.vivo.favorite.ui.widget.LabelListRecyclerView;

import java.util.ArrayList;

import app.util.ResourceHelper;

import widget.DialogBuilder;

import dialog.DialogManager;

import labellist.LabelAdapter;
import labellist.LabelItem;
import labellist.LabelItemDecoration;

public class MergeLabelDialog extends DialogBuilder implements DialogInterface.OnShowListener {
    private final Context context;
    /**
     * Must be non-null; each entry becomes one unselected chip, in list order.
     */
    private final ArrayList<LabelEntity> labels;

    private Dialog dialog;
    private LabelListRecyclerView labelList = null;
    private String title;

    /**
     * May be null, in which case a tap only dismisses.
     */
    private MergeCallback callback;

    public interface MergeCallback {
        void onLabelMerged(String labelName);
    }

    public MergeLabelDialog(Context context, String title, ArrayList<LabelEntity> labels, MergeCallback callback) {
        super(context, WindowManager.LayoutParams.MATCH_PARENT);

        this.context = context;
        this.title = title;
        this.labels = labels;
        this.callback = callback;

        initView();
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    private void applyDialogStyle() {
        // Hands key handling for the created dialog to DialogManager, so this must run after
        // create().
        DialogManager.bindKeyListeners(dialog);
    }

    private void setupRecyclerView() {
        RecyclerView.LayoutManager labelListLayoutManager = new FlowLayoutManager();
        labelListLayoutManager.setAutoMeasureEnabled(true);
        labelList.setLayoutManager(labelListLayoutManager);

        // Example: labels named work and home give two items, with work first.
        ArrayList<LabelItem> items = new ArrayList<>();
        for (LabelEntity entity : labels) {
            items.add(new LabelItem(entity.getLabel(), false));
        }

        final LabelAdapter adapter = new LabelAdapter(items, null, false, 0);
        adapter.setOnItemClickListener(new LabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LabelItemView labelItemView, int position, int offset) {
                labelList.onLabelSelectedChanged(labelItemView, position, offset);
                // position minus offset gives the index of the tapped item in the adapter's list.
                String label = adapter.getItems().get(position - offset).getLabel();
                if (callback != null) {
                    callback.onLabelMerged(label);
                }
                // Dismisses right after reporting, so a single tap ends the dialog.
                dialog.dismiss();
            }
        });

        labelList.setAdapter(adapter);
        // Spacing comes from the application's dimension resources, not from the dialog's context.
        Resources resources = UIApplication.getInstance().getApplication().getResources();
        labelList.addItemDecoration(new LabelItemDecoration(
                new RectF(resources.getDimensionPixelSize(R.dimen.merge_label_label_item_decoration_top),
                resources.getDimensionPixelSize(R.dimen.merge_label_label_item_decoration_top),
                resources.getDimensionPixelSize(R.dimen.merge_label_label_item_decoration_right),
                resources.getDimensionPixelSize(R.dimen.merge_label_label_item_decoration_bottom))));
        labelList.setNestedScrollingEnabled(false);
        labelList.setScrollable(true);
        labelList.setVerticalScrollBarEnabled(true);
        labelList.setHorizontalScrollBarEnabled(true);
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_merge_label, null);
        labelList = view.findViewById(R.id.rv_dialog_merge_label);
        setTitle(title);
        // The list is set up before setView and create, so the inflated view is complete when it
        // is handed to the builder.
        setupRecyclerView();
        setView(view);
        // The only button is the positive one, but it carries the cancel string; showDialog gives
        // it the cancel text color.
        setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        applyDialogStyle();
    }

    public void showDialog() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // show() runs before the button is styled, because the button view is fetched from the
        // shown dialog.
        if (dialog != null) {
            dialog.show();
        }
        // The positive button is fetched by the dialog's concrete type; any other dialog type
        // keeps its default color.
        if (dialog instanceof com.torviria.widget.dialog.d_2) {
            ((com.torviria.widget.dialog.d_2) dialog).c(AlertDialog.BUTTON_POSITIVE).setTextColor(ResourceHelper.getColorStateList(R.color.vigour_alert_dialog_btn_text_cancel));
        } else if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ResourceHelper.getColorStateList(R.color.vigour_alert_dialog_btn_text_cancel));
        }
    }

}
