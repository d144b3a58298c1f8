/*
 * Builds a dialog that lists each given label as a selectable item in a flow-layout RecyclerView,
 * pre-selecting the names already present in the favorite's colon-separated label string. The
 * constructor does all building through initDialog, so show only has to display the prepared
 * dialog. The positive button hands the selected items to the callback. The list's footer item
 * opens a create-label dialog whose name is saved through the data access layer, added to the list
 * and appended to the favorite, which is then updated. onShow records the start time that the
 * dismiss listener reports as the display duration.
 */
package app.label;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.UIApplication;
import com.vivo.favorite.controller.flowlabellist.FlowLayoutManager;
import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.manager.ToastManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.LabelEntity;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.ui.widget.LabelItemView;
import com.vivo.favorite.ui.widget.dialog.editlabellist.EditLabelListRecyclerView;
import com.vivo.favorite.utils.CollectFavoriteData;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.utils.TalkBackUtils;

import app.favorite.report.CollectDataUtils;
import app.favorite.report.CommonCollectData;
import app.util.DisplayUtils;
import app.util.FavoriteLog;

import dialog.DialogManager;

import favorite.dialog.CreateLabelDialog;

import labellist.LabelAdapter;
import labellist.LabelItem;
import labellist.LabelItemDecoration;

import widget.DialogBuilder;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class LabelListDialogBuilder extends DialogBuilder implements DialogInterface.OnShowListener {

    private Context context;
    /**
     * Created once in initDialog and reused by every show call.
     */
    private Dialog dialog;
    private EditLabelListRecyclerView recyclerView = null;
    /**
     * This is the caller's list itself, not a copy, so labels that insertLabel adds show up in the
     * caller's list too.
     */
    private ArrayList<LabelEntity> labels;
    /**
     * Built from labels in the same order, and insertLabel appends to both lists together, so
     * index i in one matches index i in the other.
     */
    private ArrayList<LabelItem> labelItems;
    private LabelAdapter labelAdapter;
    private FavoriteEntity favorite;
    /**
     * Snapshot of the favorite's label string taken at construction and used only to pre-select
     * items, so later appends to the favorite do not change it.
     */
    private String currentLabels;
    private LabelSelectCallback callback;
    private String title;
    /**
     * Set in onShow and read by the dismiss listener to compute the reported display duration in
     * milliseconds.
     */
    private long showStartTime;
    private String source;
    private CreateLabelDialog createLabelDialog;

    public LabelListDialogBuilder(Context context, String title, FavoriteEntity favorite,ArrayList<LabelEntity> labels, String source, LabelSelectCallback callback) {
        super(context, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.context = context;
        this.title = title;
        this.favorite = favorite;
        if(favorite != null) {
            currentLabels = favorite.getLabel();
        }
        this.labels = labels;
        this.callback = callback;
        this.source = source;
        initDialog();
    }


    private void showCreateLabelDialog() {
        // This dialog is dismissed before the double-click check, so it closes even when the
        // create dialog is not opened.
        dialog.dismiss();
        if (FavoriteUtils.isDoubleClick()) {
            FavoriteLog.debug("LabelListDialogBuilder", "click too fast !");
            return;
        }
        if(labels == null) {
            return;
        }

        ArrayList<String> names = new ArrayList<>();
        for(LabelEntity label : labels) {
            names.add(label.getLabel());
        }

        createLabelDialog = new CreateLabelDialog(context, null, context.getString(R.string.label_create), null, names ,
                                                  context.getString(R.string.label_save), context.getString(R.string.cancel),
                                                  new CreateLabelDialog.InputCallback() {
            @Override
            public void onLabelSelected(String labelName) {
                // The entered name goes through insertLabel, which rejects empty names and names
                // containing a colon.
                insertLabel(labelName);
            }
        });
        createLabelDialog.showDialog();
    }

    private void initDismissListener() {
        DialogManager.bindKeyListeners(dialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Map<String, String> submitData = new HashMap<>();
                // Measured from the onShow timestamp to dismissal, and every dismissal path
                // reports here, including both buttons and the switch to the create dialog.
                submitData.put("e_dur", String.valueOf(System.currentTimeMillis() - showStartTime));
                submitData.put("src", source);
                CollectDataUtils.reportTraceDelayEvent("011|001|02|059", submitData);
            }
        });
    }

    private void insertLabel(final String labelName) {
        // A colon is the separator inside a favorite's label string, so a name containing one
        // would split into several labels there.
        if (TextUtils.isEmpty(labelName) || labelName.contains(":")) {
            FavoriteLog.error("LabelListDialogBuilder","insertLabel2Db: insert invalid labelName");
            return;
        }
        final LabelEntity label = new LabelEntity(null, labelName, 1, 1);
        ((Observable)DataAccessManager.getInstance().getRxDataAccessMaker().saveLabel(label)).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {
                // Runs after onNext, appending the name to the favorite's label string and
                // persisting the favorite.
                appendFavoriteLabel(labelName);
            }

            @Override
            public void onError(Throwable e) {
                FavoriteLog.error("LabelListDialogBuilder","onError:[insertLabel2Db] label name: " + labelName + ", " + e.getMessage());
            }

            @Override
            public void onNext(Long id) {
                // The returned id is stored on the entity, and the new label is appended
                // unselected to both lists, keeping them aligned before the adapter refreshes.
                if (id != null) {
                    label.setId(id);
                    FavoriteLog.debug("LabelListDialogBuilder", "onNext:[insertLabel2Db] success: label name: " + labelName);
                    labelItems.add(new LabelItem(label.getLabel(), false));
                    labels.add(label);
                    labelAdapter.notifyDataSetChanged();
                    CollectFavoriteData.reportSwitchStatus();
                }
            }
        });
    }

    private void appendFavoriteLabel(String labelName) {
        if (favorite != null) {
            String label = favorite.getLabel();
            FavoriteLog.debug("LabelListDialogBuilder", "setFavoriteLabel: label = " + label);

            // The favorite keeps at most four colon-separated names: "a:b:c" splits into 3 parts
            // and becomes "a:b:c:new", while "a:b:c:d" splits into 4 and only shows a toast for
            // 3500 ms.
            if (!TextUtils.isEmpty(label)) {
                if (label.contains(":")) {
                    if (label.split(":").length < 4) {
                        favorite.setLabel(favorite.getLabel() + ":" + labelName);
                        updateFavorite();
                    } else {
                        ToastManager.showToast(getContext(),
                                ResUtils.getString(R.string.label_toast_text), 3500);
                    }

                } else {
                    // A single name without a colon becomes a two-name string, so "a" becomes
                    // "a:new".
                    favorite.setLabel(favorite.getLabel() + ":" + labelName);
                    updateFavorite();
                }

            } else {
                // An empty or null label string is replaced by the new name alone, with no leading
                // colon.
                favorite.setLabel(labelName);
                updateFavorite();
            }
        }
    }

    private void configureDialog() {
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // Registering this builder as the show listener is what lets onShow set showStartTime.
        dialog.setOnShowListener(this);
        //控制键盘显示
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new FlowLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        labelItems = new ArrayList<>();
        for(LabelEntity label : labels) {
            LabelItem labelItem = new LabelItem(label.getLabel(), false);
            // Matching compares whole names against the split string, so with "work:read" the
            // label "read" is selected but "rea" is not.
            if(currentLabels != null && Arrays.asList(currentLabels.split(":")).contains(label.getLabel())) {
                labelItem.setSelected(true);
            }
            labelItems.add(labelItem);
        }

        labelAdapter = new LabelAdapter(labelItems, null, true, 0);
        labelAdapter.setOnItemClickListener(new LabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LabelItemView view, int position, int labelId) {
                // The footer, when present, is the last adapter position, so a click there opens
                // the create dialog instead of handling a label.
                if (labelAdapter.getFooterCount() > 0 &&
                        position == labelAdapter.getItemCount() - 1) {
                    FavoriteLog.debug("LabelListDialogBuilder", "create new label");
                    showCreateLabelDialog();
                    CommonCollectData.reportBtnClick(favorite, ResUtils.getString(R.string.btn_add_label), "ul");
                } else {
                    // Other clicks go to the recycler view together with labelItems, whose
                    // selected flags the positive button later reads.
                    recyclerView.onLabelClicked(view, position, labelId, labelItems);
                }
            }
        });

        recyclerView.setAdapter(labelAdapter);

        Resources resources = UIApplication.getInstance().getApplication().getResources();
        LabelItemDecoration labelDecoration = new LabelItemDecoration(new RectF(
                resources.getDimensionPixelSize(R.dimen.merge_label_label_item_decoration_top),
                resources.getDimensionPixelSize(R.dimen.merge_label_label_item_decoration_top),
                resources.getDimensionPixelSize(R.dimen.merge_label_label_item_decoration_right),
                resources.getDimensionPixelSize(R.dimen.merge_label_label_item_decoration_bottom)));
        recyclerView.addItemDecoration(labelDecoration);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setScrollable(true);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setHorizontalScrollBarEnabled(true);

        TalkBackUtils.clearAccessibilityDelegate(recyclerView);
    }


    private void initDialog() {
        View view = View.inflate(context, R.layout.dialog_edit_label_list_layout,null);
        // The recycler view is looked up first because initRecyclerView dereferences it.
        recyclerView = view.findViewById(R.id.rv_edit_label_list);
        recyclerView.setPadding(DisplayUtils.dpToPx(4f), 0, DisplayUtils.dpToPx(4f), 0);
        setTitle(title);
        initRecyclerView();
        setView(view);

        setPositiveButton(R.string.complete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //确定
                LabelListDialogBuilder.this.dialog.dismiss();
                // Selected items are gathered in labelItems order, which follows labels, so the
                // callback gets them in display order.
                ArrayList<LabelItem> selItems = new ArrayList<>();
                for(LabelItem labelItem : labelItems) {
                    if(labelItem.isSelected()) {
                        selItems.add(labelItem);
                    }
                }
                // The callback is called without a null check, so the constructor must receive a
                // non-null callback.
                callback.onLabelsSelected(selItems);
            }
        });

        setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LabelListDialogBuilder.this.dialog.dismiss();
            }
        });

        // configureDialog and initDismissListener need the dialog that create returns, so they run
        // after it, and dialog.create then builds the dialog's views ahead of the first show.
        dialog = create();
        configureDialog();
        initDismissListener();
        dialog.create();
    }

    /**
     * Persists the modified favorite asynchronously, and success and failure are only logged, so
     * the caller is not told if the update fails.
     */
    private void updateFavorite() {
        ((Observable)DataAccessManager.getInstance().getRxDataAccessMaker().updateFavorite(favorite))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void o) {
                        FavoriteLog.debug("LabelListDialogBuilder", "call: update favorite success");
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        FavoriteLog.error("LabelListDialogBuilder", "call: Throwable", throwable);
                    }
                });
    }


    public void show() {
        // Nothing is shown when the hosting activity is finishing, and a non-activity context
        // skips this check and shows directly.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Overwritten on every show, so the reported duration always counts from the latest show.
        showStartTime = System.currentTimeMillis();
    }

    public interface LabelSelectCallback {
        /**
         * Receives only the items whose selected flag was set when the positive button was
         * pressed, which may be an empty list.
         */
        void onLabelsSelected(ArrayList<LabelItem> labelItems);
    }
}
