package credential;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.persondata.bean.aibeans.AiPositionStyleBean;
import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.fillform.FillFormManager;
import com.vivo.favorite.persondata.ui.dialog.CertificateDataBottomSheet;
import com.vivo.favorite.persondata.ui.fragment.DialogCredentialFragment;
import com.vivo.favorite.persondata.ui.fragment.VisaFillFragment;
import com.vivo.favorite.persondata.visafill.bean.VisaFillStyleBean;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import aifill.AiFillDataManager;
import visafill.VisaFillHelper;

/**
 * The card dialog of a fill page (FillFormActivity, VisaFillFormActivity): a bottom sheet with one
 * page per person the user keeps data for (the user first), each listing what the form gets from
 * that person; a loading state while a picked card picture is read. On a page form
 * (startFill) the form is filled with the user's data before the dialog shows; a person's page,
 * or a card just added for them (finishFill), fills it with theirs. On a visa form (loadCards)
 * the chosen person's filled form goes to the confirm listener.
 */
public class CredentialDialogManager {
    private static final String TAG = "CredentialDialogManager";

    private final FragmentActivity activity;
    private final CertificateDataBottomSheet bottomSheet;
    private final Runnable onDismiss;
    private final ProgressBar loadingView;
    private final ViewPager2 pager;
    private final List<Person> persons = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();
    private Consumer<String> confirmListener;
    private List<AiPositionStyleBean> styles;
    private FillFormManager.FillFormRequest fillRequest;
    private volatile boolean filled;
    private boolean released;

    public CredentialDialogManager(FragmentActivity activity, CertificateDataBottomSheet bottomSheet, Runnable onDismiss) {
        this.activity = activity;
        this.bottomSheet = bottomSheet;
        this.onDismiss = onDismiss;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        loadingView = new ProgressBar(activity);
        loadingView.setVisibility(View.GONE);
        content.addView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        pager = new ViewPager2(activity);
        pager.setId(View.generateViewId());
        content.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (bottomSheet != null) {
            bottomSheet.setContentView(content);
            bottomSheet.setOnClickDialogListener(openRecognize -> {
                AiFillDataManager.getInstance().setDialogShown(false);
                if (onDismiss != null) {
                    onDismiss.run();
                }
            });
        }
    }

    /** Where a visa form filled for the chosen person goes (its fields' JSON). */
    public void setConfirmListener(Consumer<String> listener) {
        this.confirmListener = listener;
    }

    /** The recognition matched no field of the page. */
    public boolean isResultEmpty(List<AiPositionStyleBean> list) {
        if (CollectionUtils.isCollectionEmpty(list)) {
            return true;
        }
        for (AiPositionStyleBean style : list) {
            if (style != null && CollectionUtils.isCollectionNotEmpty(style.getAiResultPositionBeans())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fills the page's fields (styles, matched on the page request describes) with the user's
     * data, builds the persons' pages and runs onFilled when the fill is done.
     */
    public void startFill(List<AiPositionStyleBean> list, FillFormManager.FillFormRequest request, String pageName,
                          Runnable onFilled) {
        LogUtils.logInfo(TAG, "startFill page: " + pageName);
        styles = list == null ? new ArrayList<>() : new ArrayList<>(list);
        fillRequest = request;
        ThreadUtils.executeIO2(() -> {
            List<Person> all = loadPersons();
            ThreadUtils.runOnUi(() -> {
                if (released) {
                    return;
                }
                setPersons(all, person -> DialogCredentialFragment.newInstance(stylesFor(person), person,
                        new ArrayList<>(styles), fillRequest == null ? null : fillRequest.pageTypeResult));
                fill(persons.isEmpty() ? null : persons.get(0), onFilled);
            });
        });
    }

    /** A card was added for the person personId from the dialog: the form is filled with their data. */
    public void finishFill(String personId) {
        if (StringUtil.isEmpty(personId) || styles == null) {
            return;
        }
        ThreadUtils.executeIO2(() -> {
            Person person = PersonDataManager.get().getPersonById(personId);
            if (person != null) {
                fill(person, null);
            }
        });
    }

    /** Loads the persons' pages of the visa form the assistant gave (VisaFillHelper's form); runs off the UI thread. */
    public void loadCards() {
        List<Person> all = loadPersons();
        ArrayList<VisaFillStyleBean> visaStyles = VisaFillHelper.getInstance().getStyles();
        VisaFillHelper.getInstance().setFillListener(json -> ThreadUtils.runOnUi(() -> {
            filled = true;
            if (confirmListener != null) {
                confirmListener.accept(json);
            }
            hideDialog();
        }));
        ThreadUtils.runOnUi(() -> {
            if (!released) {
                setPersons(all, person -> VisaFillFragment.newInstance(new ArrayList<>(visaStyles), person));
            }
        });
    }

    public void show() {
        if (released || bottomSheet == null) {
            return;
        }
        AiFillDataManager.getInstance().setDialogShown(true);
        bottomSheet.showPadHover();
        bottomSheet.show();
    }

    /** Takes the dialog away (its listener then runs onDismiss). */
    public void hideDialog() {
        AiFillDataManager.getInstance().setDialogShown(false);
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        }
    }

    /** A picked card picture is being read: the loading takes the pages' place. */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        pager.setVisibility(View.GONE);
        show();
    }

    /** The reading is over: the pages come back. */
    public void dismiss() {
        loadingView.setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);
    }

    /** Back on the page (a card page may have changed the persons' data): the pages are rebuilt. */
    public void onResume() {
        if (released || styles == null) {
            return;
        }
        ThreadUtils.executeIO2(() -> {
            List<Person> all = loadPersons();
            ThreadUtils.runOnUi(() -> {
                if (!released) {
                    setPersons(all, person -> DialogCredentialFragment.newInstance(stylesFor(person), person,
                            new ArrayList<>(styles), fillRequest == null ? null : fillRequest.pageTypeResult));
                }
            });
        });
    }

    /** The form was filled with some person's data. */
    public boolean isFilled() {
        return filled;
    }

    public void release() {
        released = true;
        VisaFillHelper.getInstance().setFillListener(null);
        AiFillDataManager.getInstance().setDialogShown(false);
        pager.setAdapter(null);
        persons.clear();
        pages.clear();
    }

    /** The user first, then the other persons in their stored order. */
    private static List<Person> loadPersons() {
        List<Person> all = new ArrayList<>();
        List<Person> stored = PersonDataManager.get().getPersonList();
        if (stored != null) {
            for (Person person : stored) {
                if (person == null) {
                    continue;
                }
                if (person.getIsSelf()) {
                    all.add(0, person);
                } else {
                    all.add(person);
                }
            }
        }
        return all;
    }

    private interface PageFactory {
        Fragment create(Person person);
    }

    private void setPersons(List<Person> all, PageFactory factory) {
        persons.clear();
        persons.addAll(all);
        pages.clear();
        for (Person person : persons) {
            pages.add(factory.create(person));
        }
        pager.setAdapter(new FragmentStateAdapter(activity) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return pages.get(position);
            }

            @Override
            public int getItemCount() {
                return pages.size();
            }
        });
    }

    /** The page's fields with person's values, as the person's page shows them. */
    private ArrayList<AiPositionStyleBean> stylesFor(Person person) {
        ArrayList<AiPositionStyleBean> result = new ArrayList<>();
        if (styles == null) {
            return result;
        }
        for (AiPositionStyleBean style : styles) {
            if (style == null) {
                continue;
            }
            AiPositionStyleBean copy = style.copy();
            List<List<AiResultPositionBean>> values = new ArrayList<>();
            values.add(positionsFor(style, person));
            copy.setAiValueList(values);
            result.add(copy);
        }
        return result;
    }

    private static List<AiResultPositionBean> positionsFor(AiPositionStyleBean style, Person person) {
        List<AiResultPositionBean> positions = new ArrayList<>();
        if (style.getAiResultPositionBeans() == null) {
            return positions;
        }
        for (AiResultPositionBean bean : style.getAiResultPositionBeans()) {
            if (bean == null) {
                continue;
            }
            AiResultPositionBean copy = bean.copy();
            String value = AiFillDataManager.getInstance().getPersonValue(person, bean.getName());
            if (StringUtil.isNotEmpty(value)) {
                copy.setValue(value);
            }
            positions.add(copy);
        }
        return positions;
    }

    /** Fills the page with person's values, then runs then (on the UI thread). */
    private void fill(Person person, Runnable then) {
        List<AiResultPositionBean> positions = new ArrayList<>();
        if (person != null && styles != null) {
            for (AiPositionStyleBean style : styles) {
                if (style != null) {
                    positions.addAll(positionsFor(style, person));
                }
            }
        }
        if (fillRequest == null || fillRequest.pageTypeResult == null || positions.isEmpty()) {
            if (then != null) {
                ThreadUtils.runOnUi(then);
            }
            return;
        }
        String personId = person.getId();
        FillFormManager.getInstance().prepareFillForm(fillRequest.pageTypeResult, positions, (type, list) -> {
            fillRequest.fillType = type;
            if (type != null && CollectionUtils.isCollectionNotEmpty(list)) {
                FillFormManager.getInstance().fillForm(fillRequest, list, personId, true);
                filled = true;
            }
            if (then != null) {
                ThreadUtils.runOnUi(then);
            }
        });
    }
}
