/*
 * Builds a dialog for entering a label name, with optional recommended labels read from a
 * favorite's stored record. The constructor does all setup through initView, so the dialog exists
 * once constructed and showDialog only shows it. Typed text passes a single-space filter and a
 * watcher that enforces a length limit, rejects ':' and toggles the confirm button. Confirming a
 * name not in existingLabels dismisses the dialog and hands the name to the callback. Tapping a
 * recommended label instead saves it as a new label and dismisses, and the callback fires when the
 * save emits. The back key, call start and the negative button all go through
 * hideKeyboardAndDismiss, and every dismissal releases the key and phone managers.
 */
package favorite.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.UIApplication;
import com.vivo.favorite.controller.flowlabellist.FlowLayoutManager;
import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.event.ShowEditLabelDialogEvent;
import com.vivo.favorite.manager.KeyEventManager;
import com.vivo.favorite.manager.PhoneManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.ui.widget.LabelItemView;
import com.vivo.favorite.ui.widget.LabelListRecyclerView;
import com.vivo.favorite.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils;
import app.util.FavoriteLog;
import app.util.PlatformUtils;
import app.util.ThemeUtils;

import widget.DialogBuilder;

import rx.functions.Action1;

import labellist.LabelAdapter;
import labellist.LabelItem;
import labellist.LabelItemDecoration;

import rx.Observable;
import rx.Subscriber;

public class CreateLabelDialog extends DialogBuilder implements DialogInterface.OnShowListener {
    private static final String TAG = "InputDialogBuilder";
    private final Context context;
    private final FavoriteEntity favorite;
    private final String title;
    private final String initialText;
    /**
     * Names the user already has; confirmInput needs it non-null and rejects a match, while
     * loadRecommendLabels adds no recommendation at all when it is null.
     */
    private final ArrayList<String> existingLabels;
    private final String confirmText;
    private final String cancelText;
    private final InputCallback callback;

    /**
     * Replaced wholesale by the loaded favorite's recommended labels, and checked for null after
     * loading because that value may be null.
     */
    private List<String> recommendLabels = new ArrayList<>();

    private Dialog dialog = null;
    private EditText editText = null;
    private TextView warningText = null;
    private TextView recommendTitle = null;
    private LabelListRecyclerView labelList = null;

    /**
     * Snapshot of the text and its length taken in beforeTextChanged; the limit check in
     * onTextChanged uses it to choose between cutting the new text and restoring the old one.
     */
    private String lastText;
    private int textLength;

    private ImageView clearIcon;
    /**
     * Fetched only after dialog.create() at the end of initView; setConfirmEnabled and onShow need
     * it to be set by then.
     */
    private View confirmButton;

    public interface InputCallback {
        void onLabelSelected(String confirmedString);
    }

    public CreateLabelDialog(Context context, FavoriteEntity favorite, String title, String initialText,
                             ArrayList<String> existingLabels, String confirmText, String cancelText,
                             InputCallback callback) {
        super(context, WindowManager.LayoutParams.WRAP_CONTENT);

        this.context = context;
        this.favorite = favorite;
        this.title = title;
        this.initialText = initialText;
        this.existingLabels = existingLabels;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.callback = callback;

        // Field initializers such as textWatcher and inputFilter run right after super(), so they
        // are already set when initView uses them here.
        initView();
    }

    /**
     * Attached in initView next to the limit watcher from addTextWatcher; it only shows the clear
     * icon while the text is non-empty.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Rejects an insertion only when the inserted text is exactly one space: typing ' ' returns ""
     * so nothing goes in, while pasting 'a b' passes unchanged because returning null keeps the
     * source.
     */
    private final InputFilter inputFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals(" ")) {
                return "";
            }
            return null;
        }
    };

    /**
     * Needs editText and dialog from initView; the keyboard is hidden through the edit field's
     * window token before dismissal, and a null InputMethodManager just skips that step.
     */
    private void hideKeyboardAndDismiss() {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        dialog.dismiss();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Registered in configureDialog, so confirm starts disabled on every show, even with a
        // pre-filled initialText; it is enabled again once the text changes or a label is
        // selected.
        setConfirmEnabled(false);
    }

    private void setupListeners() {
        // Back is consumed by returning true, so the hide-and-dismiss path runs instead of the
        // default back handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideKeyboardAndDismiss();
                    return true;
                }
                return false;
            }
        });

        // The manager's callback dismisses on its key event and returns false; an exception thrown
        // while dismissing is logged, not rethrown.
        KeyEventManager mKeyEventManager = new KeyEventManager(dialog.getContext(), new KeyEventManager.KeyEventCallback() {
            @Override
            public boolean onKeyEvent(int keyCode) {
                try {
                    hideKeyboardAndDismiss();
                } catch (Exception e) {
                    FavoriteLog.error(TAG, "dialog dismiss ex : ", e);
                }
                return false;
            }
        }, null);

        // When a call starts the dialog is closed: directly for a live Activity context, otherwise
        // only while still showing, with any exception logged.
        final PhoneManager phoneManager = new PhoneManager(dialog.getContext(), new PhoneManager.PhoneStateCallback() {
            @Override
            public void onCallStarted() {
                if (dialog.getContext() instanceof Activity && !((Activity) dialog.getContext()).isFinishing()) {
                    hideKeyboardAndDismiss();
                } else {
                    try {
                        if (dialog.isShowing()) {
                            hideKeyboardAndDismiss();
                        }
                    } catch (Exception e) {
                        FavoriteLog.error( TAG, e.getMessage(), e);
                    }
                }
            }
        });

        // Both managers are released on every dismissal, whichever path caused it; this listener
        // is their only release point.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                phoneManager.release();
                mKeyEventManager.release();
            }
        });
    }

    private void loadRecommendLabels() {
        FavoriteLog.debug(TAG, "initRecommendList: start:" + System.currentTimeMillis());
        // Looks up favorites sharing the current favorite's URL; favorite must be non-null, which
        // initView checks before calling.
        Observable<List<FavoriteEntity>> favorites = DataAccessManager.getInstance().getRxDataAccessMaker().getFavoritesByUrl(favorite.getUrl());
        favorites.subscribe(new Action1<List<FavoriteEntity>>() {
            @Override
            public void call(List<FavoriteEntity> favorites) {
                // Only a result of exactly one favorite is used; a null, empty or larger result
                // leaves the list empty.
                if (favorites == null || favorites.size() != 1) {
                    FavoriteLog.error(TAG, "WTF! favorites is null or more than one!");
                    return;
                }
                recommendLabels = favorites.get(0).getRecommendLabel();
                if (recommendLabels != null) {
                    for (String label : recommendLabels) {
                        FavoriteLog.info(TAG, "mRecommendLabelList  " + label);
                    }
                }

                if (recommendLabels != null && recommendLabels.size() > 0) {
                    final ArrayList<LabelItem> newLabels = new ArrayList<>();
                    for (String label : recommendLabels) {
                        // Keeps recommendations not already in existingLabels; e.g. recommended
                        // [work, food, trip] with existing [food] adds work and trip.
                        if (existingLabels != null && !existingLabels.contains(label)) {
                            newLabels.add(new LabelItem(label, false));
                        }
                    }

                    if (newLabels.size() > 0) {
                        recommendTitle.setVisibility(View.VISIBLE);
                        // The adapter comes from setupLabelList, which initView runs first; its
                        // item list is appended to in place and the whole list is then refreshed.
                        LabelAdapter labelAdapter =(LabelAdapter) labelList.getAdapter();
                        labelAdapter.getItems().addAll(newLabels);
                        labelAdapter.notifyDataSetChanged();
                    } else {
                        FavoriteLog.error(TAG, "onNext: RxJava: parseLabels: return recommend labels but nothing new!");
                    }
                } else {
                    FavoriteLog.error(TAG, "onNext: RxJava: parseLabels: return null recommend labels!");
                }
            }
        }, new Action1<Throwable>(){

            @Override
            public void call(Throwable throwable) {
                FavoriteLog.error(TAG, "onError: initRecommendList", throwable);
            }
        });
    }

    private void confirmInput() {
        final String userInput = editText.getText().toString();
        // Empty text logs and returns without dismissing.
        if (TextUtils.isEmpty(userInput)) {
            FavoriteLog.error(TAG, "onClick: error, edit text view empty but confirm button is clickable");
            return;
        }

        // A duplicate name keeps the dialog open: the warning is shown and announced, and the text
        // is selected so the next keystroke replaces it.
        if (existingLabels.contains(userInput)) {
            warningText.setText(R.string.label_repeated);
            warningText.setVisibility(View.VISIBLE);
            warningText.announceForAccessibility(warningText.getText());
            editText.selectAll();
            editText.requestFocus();
        } else {
            warningText.setVisibility(View.INVISIBLE);
            hideKeyboardAndDismiss();

            // The event and the callback fire only when a callback is set; the event carries the
            // raw text while the callback gets it with newlines removed.
            if (callback != null) {
                RxBus.getInstance().post(new ShowEditLabelDialogEvent(ShowEditLabelDialogEvent.defaultType,
                        editText.getText().toString()));
                callback.onLabelSelected(userInput.replaceAll("\n", ""));
            }
        }
    }

    private void saveNewLabel(String label) {
        // Stores the tapped recommendation as a label; the callback fires in onNext, so an
        // observable that completes without emitting never reports it, and errors are only logged.
        Observable<Void> observable = DataAccessManager.getInstance().getRxDataAccessMaker()
                .addNewLabel(label);
        observable.subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                FavoriteLog.error(TAG, "call:[rxSaveLabel] save label: " + label + ":" + e.getMessage());
            }

            @Override
            public void onNext(Void nothing) {
                FavoriteLog.debug(TAG, "onClick:[rxSaveLabel] add a new label: " + label);
                if (callback != null) {
                    callback.onLabelSelected(label.replaceAll("\n",
                            ""));
                }
            }
        });
    }

    private void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
        if (enabled) {
            confirmButton.setAlpha(1.0f);
        } else {
            // The disabled state is shown at half opacity as well as blocking clicks.
            confirmButton.setAlpha(0.5f);
        }
    }

    /**
     * Confirm is enabled by non-empty text, or, with empty text, by at least one selected label; a
     * null selection list counts as none.
     */
    private void updateConfirmState(EditText editText, LabelListRecyclerView labelList) {
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            setConfirmEnabled(true);
        } else {
            setConfirmEnabled(labelList.getSelectedLabelList() != null && labelList.getSelectedLabelList().size() > 0);
        }
    }

    private void configureDialog() {
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(this);

        if (dialog.getWindow() != null) {
            // Asks for the soft keyboard when the window is shown; showDialog sets the mode again
            // with ADJUST_PAN added.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void addTextWatcher() {
        editText.requestFocus();
        // Limit in characters: 16 when PlatformUtils.isOverseas() returns true, else 5.
        final int maxLabelLength = PlatformUtils.isOverseas() ? 16 : 5;

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Recorded before each change so onTextChanged can compare the old length with the
                // new one and roll back to lastText.
                textLength = s.length();
                lastText = s.toString();
                warningText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sets a baseline from the text and the label selection; the checks below may
                // override it.
                updateConfirmState(editText, labelList);

                editText.requestFocus();
                editText.setCursorVisible(true);

                String str = editText.getText().toString();
                // Any ':' in the text disables confirm and selects all so the next input replaces
                // it.
                if (str.contains(":")) {
                    warningText.setText(R.string.label_invalid_character);
                    warningText.announceForAccessibility(warningText.getText());
                    warningText.setVisibility(View.VISIBLE);
                    editText.selectAll();
                    editText.requestFocus();
                    setConfirmEnabled(false);
                } else {
                    warningText.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(str)) {
                        setConfirmEnabled(true);
                    }
                }

                // Over the limit: cut the new text back, or restore the previous text
                if (s.length() > maxLabelLength) {
                    // Runs after the colon check, so over-limit text ends up disabled whatever
                    // that check set.
                    setConfirmEnabled(false);
                    // Only growth is handled; a deletion that leaves the text still over the limit
                    // just keeps confirm disabled. Example with limit 5: 'abcd' plus pasted 'xyz'
                    // gives 7 chars, and the old length 4 is within the limit, so the text is cut
                    // to 'abcdx' with the cursor at 5.
                    if (CreateLabelDialog.this.textLength <= s.length()) {
                        if (CreateLabelDialog.this.textLength <= maxLabelLength) {
                            // setText re-enters this watcher; for 'abcdx' that nested pass sees 5
                            // chars, stays within the limit, hides the warning and enables confirm
                            // again for the cut text.
                            editText.setText(s.subSequence(0, maxLabelLength));
                            editText.setSelection(maxLabelLength);
                        } else {
                            // The old text was itself over the limit, e.g. a long initialText, so
                            // it is put back unchanged.
                            editText.setText(lastText);
                            editText.setSelection(editText.getText().length());
                        }
                        // Set after setText returns, so it overrides the nested pass that hid the
                        // warning.
                        warningText.setVisibility(View.VISIBLE);
                        warningText.setText(R.string.rename_limit_tip);
                        warningText.announceForAccessibility(warningText.getText());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setupLabelList() {
        // The flow layout wraps label chips onto rows, and auto-measure lets the list size itself
        // to its contents.
        RecyclerView.LayoutManager labelListLayoutManager = new FlowLayoutManager();
        labelListLayoutManager.setAutoMeasureEnabled(true);
        labelList.setLayoutManager(labelListLayoutManager);
        // Starts empty; loadRecommendLabels appends the recommendations later.
        ArrayList<LabelItem> items = new ArrayList<>();

        // Hidden until recommendations arrive, overriding the VISIBLE that initView set just
        // before this call.
        recommendTitle.setVisibility(View.GONE);
        LabelAdapter adapter = new LabelAdapter(items, null, false, 1);
        adapter.setOnItemClickListener(new LabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LabelItemView labelItemView, int position, int offset) {
                labelList.onLabelSelectedChanged(labelItemView, position, offset);
                updateConfirmState(editText, labelList);
                // position minus offset maps the clicked adapter position to an index in the item
                // list.
                final String label = adapter.getItems().get(position - offset).getLabel();
                // A tap saves that label and closes the dialog at once; the callback comes from
                // saveNewLabel's onNext rather than from confirmInput.
                saveNewLabel(label);
                hideKeyboardAndDismiss();
            }
        });

        labelList.setAdapter(adapter);

        // Item spacing comes from the application's dimension resources, not from the dialog's
        // context.
        Resources resources = UIApplication.getInstance().getApplication().getResources();
        labelList.addItemDecoration(new LabelItemDecoration(
                new RectF(resources.getDimensionPixelSize(R.dimen.create_label_label_item_decoration_left),
                resources.getDimensionPixelSize(R.dimen.create_label_label_item_decoration_top),
                resources.getDimensionPixelSize(R.dimen.create_label_label_item_decoration_right),
                resources.getDimensionPixelSize(R.dimen.create_label_label_item_decoration_bottom))));
        labelList.setNestedScrollingEnabled(false);
        labelList.setScrollable(true);
        labelList.setVerticalScrollBarEnabled(true);
        labelList.setHorizontalScrollBarEnabled(true);
    }

    private void initView() {
        final View inputDialogView = View.inflate(context, R.layout.content_create_label_dialog_layout, null);
        setTitle(title);
        setView(inputDialogView);
        // A null listener here; the real handler is attached to the button view at the end of
        // initView.
        setPositiveButton(confirmText,null);
        setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideKeyboardAndDismiss();
                // Cancel posts the same event type as confirm, but with empty text.
                RxBus.getInstance().post(new ShowEditLabelDialogEvent(ShowEditLabelDialogEvent.defaultType,
                        ""));
            }
        });
        // The dialog is created early so the views and listeners below can be bound to it.
        dialog = create();
        clearIcon = inputDialogView.findViewById(R.id.iv_dialog_clear);
        if (CommonUtils.isNightModeUsed()) {
            clearIcon.setImageResource(R.drawable.input_delete_night);
        } else {
            clearIcon.setImageResource(R.drawable.input_delete);
        }
        View div = inputDialogView.findViewById(R.id.div_dialog_edit);
        // When ThemeUtils.isSystemColorModeEnabled() and CommonUtils.isVRomVersion14OrLater() both
        // hold, the divider uses a themed neutral tone chosen by night mode; otherwise it uses a
        // color resource with night-mode handling.
        if (ThemeUtils.isSystemColorModeEnabled() && CommonUtils.isVRomVersion14OrLater()) {
            if (CommonUtils.isNightModeUsed()) {
                div.setBackgroundColor(ThemeUtils.getNeutralColor(2));
            } else {
                div.setBackgroundColor(ThemeUtils.getNeutralColor(8));
            }
        } else {
            div.setBackgroundColor(ResUtils.getColor(R.color.favorite_list_item_deliver));
            CommonUtils.setViewNightMode(div, 0);
        }
        editText = inputDialogView.findViewById(R.id.et_dialog);
        editText.setHint(ResUtils.getString(R.string.create_label_tips));
        editText.addTextChangedListener(textWatcher);
        editText.setFilters(new InputFilter[]{
                inputFilter
        });
        ThemeUtils.setTintCursor(editText);
        // The initial text is set before addTextWatcher attaches the limit and ':' checks, so
        // those checks do not see it; only the clear-icon watcher does.
        if (initialText != null) {
            editText.setText(initialText);
            editText.setSelectAllOnFocus(true);
        }
        warningText = inputDialogView.findViewById(R.id.tv_label_warning);
        recommendTitle = inputDialogView.findViewById(R.id.tv_label_recommend);
        labelList = inputDialogView.findViewById(R.id.recycler_view_recommend_label_list);

        // With a title shown, the edit field's top margin is dropped; this relies on the field
        // having LinearLayout params.
        if (!TextUtils.isEmpty(title)) {
            LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) editText.getLayoutParams());
            layoutParams.topMargin = 0;
            editText.setLayoutParams(layoutParams);
        }

        // Without a favorite there is nothing to look up, so the label list is not set up and no
        // lookup runs.
        if (favorite != null) {
            recommendTitle.setVisibility(View.VISIBLE);
            setupLabelList();
            loadRecommendLabels();
        } else {
            recommendTitle.setVisibility(View.GONE);
        }
        // Order matters: addTextWatcher reads labelList and warningText, and setupListeners needs
        // dialog, all of which are assigned above.
        addTextWatcher();
        configureDialog();
        setupListeners();

        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires both watchers: the clear icon hides and confirm falls back to the
                // label selection.
                editText.setText("");
            }
        });
        // Creating the dialog here makes its button views exist, so the positive button can be
        // fetched below.
        dialog.create();
        // The positive button gets its own click handler so invalid input keeps the dialog open
        if (dialog instanceof com.torviria.widget.dialog.d_2) {
            confirmButton = ((com.torviria.widget.dialog.d_2) dialog).c(AlertDialog.BUTTON_POSITIVE);
        } else if (dialog instanceof AlertDialog) {
            confirmButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmInput();
            }
        });
    }

    public void showDialog() {
        // Nothing is shown while the owning Activity is finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // ADJUST_PAN is added to the earlier keyboard mode so the window pans to keep the focused
        // field visible.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (dialog != null) {
            dialog.show();
        }
    }
}
