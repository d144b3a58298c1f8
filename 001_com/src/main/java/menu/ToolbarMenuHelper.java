package menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torviria.widget.popup.a_2;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.ui.SettingAutoFillActivity;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.ui.AddCertificateTypeActivity;
import com.vivo.favorite.persondata.ui.belongslist.BelongsListActivity;
import com.vivo.favorite.persondata.ui.fragment.personinfo.event.ImportCredentialEvent;
import com.vivo.favorite.persondata.utils.CredentialUtils;
import com.vivo.favorite.persondata.utils.PersonalDataConstant;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import dialog.NameEditDialog;
import event.TempPersonAddedEvent;
import personevent.AddNewPersonEvent;
import popup.ItemPopupMenu;
import popup.PopupMenuListener;

/**
 * The popup menus of the personal data toolbar. The add menu creates a person, adds a card for the
 * person on the shown page, or (outside the temporary fill form) imports cards from the album; the
 * more menu opens the person list and the personal data settings. The listener hears when a menu
 * opens and closes.
 */
public class ToolbarMenuHelper {
    private static final String TAG = "ToolbarMenuHelper";
    /** At most this many persons can be kept. */
    private static final int MAX_PERSONS = 20;
    /** Id of the placeholder person behind the add page. */
    private static final String ADD_PAGE_PERSON_ID = "-2";

    private static final int ITEM_ADD_PERSON = 1;
    private static final int ITEM_ADD_CARD = 2;
    private static final int ITEM_IMPORT_ALBUM = 3;
    private static final int ITEM_BELONGS_LIST = 4;
    private static final int ITEM_SETTINGS = 5;

    /** The person on the shown page, or null. */
    public interface PersonProvider {
        Person get();
    }

    public interface WindowStateListener {
        void onWindowShown();

        void onWindowDismissed();
    }

    private final boolean tempFillForm;
    private Context context;
    private Activity activity;
    private PersonProvider personProvider;
    private WindowStateListener windowStateListener;
    private ItemPopupMenu popupMenu;
    private View anchor;

    public ToolbarMenuHelper(boolean tempFillForm) {
        this.tempFillForm = tempFillForm;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPersonProvider(PersonProvider personProvider) {
        this.personProvider = personProvider;
    }

    public void setWindowStateListener(WindowStateListener windowStateListener) {
        this.windowStateListener = windowStateListener;
    }

    /** Add person, add card and, outside the temporary fill form, import from the album. */
    public void showAddMenu(View anchor) {
        List<a_2> items = new ArrayList<>();
        items.add(new a_2(ResourceUtils.getString(R.string.persondata_menu_add_person), ITEM_ADD_PERSON));
        items.add(new a_2(ResourceUtils.getString(R.string.persondata_menu_add_card), ITEM_ADD_CARD));
        if (!tempFillForm) {
            items.add(new a_2(ResourceUtils.getString(R.string.persondata_menu_import_album), ITEM_IMPORT_ALBUM));
        }
        show(anchor, items);
    }

    /** The person list (only when there are persons) and the settings. */
    public void showMoreMenu(View anchor, boolean hasPersons) {
        List<a_2> items = new ArrayList<>();
        a_2 belongs = new a_2(ResourceUtils.getString(R.string.persondata_menu_belongs_list), ITEM_BELONGS_LIST);
        belongs.setEnabled(hasPersons);
        items.add(belongs);
        items.add(new a_2(ResourceUtils.getString(R.string.setting), ITEM_SETTINGS));
        show(anchor, items);
    }

    /** Lays the open menu out again, as after a change of the accessibility settings. */
    public void onAccessibilityChanged() {
        if (popupMenu != null && popupMenu.isShowing() && anchor != null) {
            popupMenu.show(anchor);
        }
    }

    public void release() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        popupMenu = null;
        anchor = null;
        windowStateListener = null;
        personProvider = null;
        activity = null;
        context = null;
    }

    private void show(View anchor, List<a_2> items) {
        Context ctx = context != null ? context : activity;
        if (anchor == null || ctx == null) {
            LogUtils.logInfo(TAG, "show: no anchor or context");
            return;
        }
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        this.anchor = anchor;
        popupMenu = new ItemPopupMenu(ctx, items, new PopupMenuListener() {
            @Override
            public void onItemClick(int position, int itemId) {
                onMenuItemClick(itemId);
            }

            @Override
            public void onDismiss() {
                if (windowStateListener != null) {
                    windowStateListener.onWindowDismissed();
                }
            }
        });
        popupMenu.show(anchor);
        if (windowStateListener != null) {
            windowStateListener.onWindowShown();
        }
    }

    private void onMenuItemClick(int itemId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (itemId) {
            case ITEM_ADD_PERSON:
                addPerson();
                break;
            case ITEM_ADD_CARD:
                AddCertificateTypeActivity.launch(activity, currentPersonId(),
                        PersonalDataConstant.JoviTagSource.TAG_PERSON_DEFAULT);
                break;
            case ITEM_IMPORT_ALBUM:
                // The list page picks the images and hands them to the import page.
                EventBus.getDefault().post(new ImportCredentialEvent(ImportCredentialEvent.ImportButtonEvent.IMPORT_SINGLE));
                break;
            case ITEM_BELONGS_LIST:
                BelongsListActivity.start(activity, PersonDataManager.get().getSortPersonList());
                break;
            case ITEM_SETTINGS:
                activity.startActivity(new Intent(activity, SettingAutoFillActivity.class));
                break;
            default:
                break;
        }
    }

    /** The id of the person on the shown page; empty on the add page or without a person. */
    private String currentPersonId() {
        Person person = personProvider != null ? personProvider.get() : null;
        if (person == null || StringUtil.equals(person.getId(), ADD_PAGE_PERSON_ID)) {
            return "";
        }
        return StringUtil.valueOrEmpty(person.getId());
    }

    private void addPerson() {
        final Activity host = activity;
        ThreadUtils.executeIO2(() -> {
            boolean full = PersonDataManager.get().getPersonCount() >= MAX_PERSONS;
            ThreadUtils.runOnUi(() -> {
                if (full) {
                    ToastUtils.show(ResourceUtils.getString(R.string.has_reached_max_num));
                    return;
                }
                new NameEditDialog(host, "", "", "", ResourceUtils.getString(R.string.create_new_person),
                        new NameEditDialog.Callback() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm(String fullName, String firstName, String lastName) {
                                ThreadUtils.executeIO2(() -> savePerson(StringUtil.isNotEmpty(fullName) ? fullName
                                        : CredentialUtils.buildFullName(firstName, lastName, true), firstName, lastName));
                            }
                        }).show();
            });
        });
    }

    /** Saves the person and tells the page that shows persons; runs off the UI thread. */
    private void savePerson(String personName, String firstName, String lastName) {
        if (StringUtil.isBlank(personName)) {
            return;
        }
        Person person = new Person();
        person.setId(FileUtils.generateId());
        person.setPersonName(personName);
        person.setFirstName(firstName);
        person.setLastName(lastName);
        person.setIsSelf(false);
        boolean saved = PersonDataManager.get().addSinglePerson(person);
        if (saved) {
            EventBus.getDefault().post(tempFillForm ? new TempPersonAddedEvent(person) : new AddNewPersonEvent(person));
        }
        final String tip = ResourceUtils.getString(saved ? R.string.select_owner_add_success : R.string.select_owner_add_failed);
        ThreadUtils.runOnUi(() -> ToastUtils.show(tip));
    }
}
