/*
 * Takes fields that AI recognized on a form, together with a person id and a timestamp, from the
 * launch extras. It closes with a failure toast if the list or id is missing or the data is more
 * than a day old. It then builds one editable row per usable field through FillItemManager and
 * lets the user change which person owns the data. On Finish, a background task writes each row
 * into the person or into that person's cards and saves the person. On success it posts change
 * events, forwards a highlight list and finishes. matchFillDataList is filled by buildFillItems
 * and read by saveData, and person can be replaced by the owner picker before saving.
 */
package com.vivo.favorite.persondata.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.SafeIntent;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.Email;
import com.vivo.favorite.persondata.db.bean.credential.Phone;
import com.vivo.favorite.persondata.fillform.bean.MatchFillDataBean;
import com.vivo.favorite.persondata.utils.NameUtil;
import com.vivo.favorite.persondata.view.IdCardItemSelectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import events.FillDataChangedEvent;
import events.PersonInfoChangedEvent;

import org.greenrobot.eventbus.EventBus;

import fillitem.FillItemManager;

import aifill.AiFillDataManager;

public class SaveFillDataActivity extends BaseActivity {
    private static final String TAG = "SaveFillDataActivity";

    /**
     * Bundle keys read in initData: the recognized field list, the owner person id, and a
     * millisecond timestamp used for the one-day age check.
     */
    private static final String LIST_AI_RESULT = "list_ai_result";
    private static final String PERSON = "person";
    private static final String KEY_TIME = "key_time";

    private VToolbar toolbar;
    private LinearLayout valuesLayout;
    private IdCardItemSelectView idCardOwnerView;

    private ArrayList<AiResultPositionBean> aiResultList;
    private String personId;
    private Person person;
    /**
     * Holds only the rows that got a view in buildFillItems, in the order they were added to
     * valuesLayout; saveData walks this list, so skipped AI results are never saved.
     */
    private List<MatchFillDataBean> matchFillDataList = new ArrayList<>();
    private FillItemManager fillItemManager;
    /**
     * Set when a save starts so that repeated Finish taps cannot launch a second background save;
     * it is cleared only when saving fails, because on success the activity finishes.
     */
    private boolean isSaving;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreenDisplay();
        setContentView(R.layout.activity_save_fill);

        //初始化
        initViews();
        //初始化数据
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Stays 0 when there are no extras; the null aiResultList then ends the activity instead
        // of the age check.
        long time = 0L;
        if (bundle != null) {
            aiResultList = bundle.getParcelableArrayList(LIST_AI_RESULT);
            personId = bundle.getString(PERSON);
            //时间差
            long keyTime = bundle.getLong(KEY_TIME);
            long timeNow = System.currentTimeMillis();
            // Age in whole seconds; a missing KEY_TIME reads as 0 and gives a huge age. For
            // example, a key time 90,000,000 ms old gives 90,000 s, which is above the 86,400 s
            // limit, so the activity closes.
            time = (timeNow - keyTime) / 1000;
        }
        // An empty but non-null list passes this check; buildFillItems then only hides the value
        // area.
        if (aiResultList == null || TextUtils.isEmpty(personId) || time > 60 * 60 * 24) {//超过1天
            //必要参数为空
            ToastUtils.showToast(ResourceUtils.getString2(R.string.save_fill_data_fail));
            finish();
            return;
        }
        //初始化必要参数
        fillItemManager = new FillItemManager(this, toolbar);
        // Can be null if no stored person has this id; the owner row then shows no name, and
        // Finish shows the failure toast until a person is picked.
        person = PersonDataManager.get().getPersonById(personId);
        // Tapping the owner row opens a picker over the current rows. The chosen person replaces
        // both person and personId, and Finish is enabled only when the new id is non-empty.
        idCardOwnerView.setOnClickListener(v -> fillItemManager.loadPerson(person, matchFillDataList, item -> {
            person = item;
            personId = person.getId();
            String personName = person.getPersonName();
            toolbar.setRightButtonEnable(!TextUtils.isEmpty(personId));
            idCardOwnerView.updateValueView(personName);
        }));
        if (person != null) {
            idCardOwnerView.updateValueView(person.getPersonName());
        }

        //刷新界面
        buildFillItems();
    }

    /**
     * 构建填充项
     */
    private void buildFillItems() {
        if (aiResultList == null) {
            return;
        }
        // Clearing both the list and the layout lets the rows be rebuilt from scratch without
        // duplicates.
        matchFillDataList.clear();
        valuesLayout.removeAllViews();
        MatchFillDataBean matchFillDataBean;
        for (int i = 0; i < aiResultList.size(); i++) {
            AiResultPositionBean recognizeResultBean = aiResultList.get(i);
            //AI匹配的字段id
            String id = recognizeResultBean.getSource();
            // Results without a source id or a name are dropped, because both are needed to
            // resolve the card and field type.
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            //AI匹配字段代表的属性
            String name = recognizeResultBean.getName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            //根据来源id和name获取对应的类型
            int type = AiFillDataManager.getInstance().getCardType(id, name);
            // The field type is resolved from the card type found above, so these two lookups must
            // stay in this order.
            int fieldType = AiFillDataManager.getInstance().getFieldType(type, name);
            //构建ai填充
            matchFillDataBean = new MatchFillDataBean();
            matchFillDataBean.setId(recognizeResultBean.getId());
            matchFillDataBean.setCardType(type);
            matchFillDataBean.setBaseFieldName(name);
            matchFillDataBean.setName(NameUtil.resolveFillMatchLabel(name));
            matchFillDataBean.setFieldType(fieldType);
            matchFillDataBean.setStartValue(recognizeResultBean.getValue());
            //构建单个填充项
            View fillView =  fillItemManager.createFillView(fieldType, matchFillDataBean, i == aiResultList.size() - 1);
            // A null view means no row exists for this field type; that result stays out of
            // matchFillDataList and is not saved.
            if (fillView != null) {
                valuesLayout.addView(fillView);
                matchFillDataBean.setItemView(fillView);
                matchFillDataList.add(matchFillDataBean);
            }
        }
        // With no usable rows the value area is hidden and refreshItems is skipped.
        if (CollectionUtils.isCollectionEmpty(matchFillDataList)) {
            valuesLayout.setVisibility(View.GONE);
            return;
        }

        fillItemManager.refreshItems();
    }

    /**
     * Linear search by card id. It returns null for an empty list, an empty id or no match, and
     * saveData then creates a new card.
     */
    private PersonCard findCardById(String cardId, List<PersonCard> list) {
        if (CollectionUtils.isCollectionEmpty(list) || TextUtils.isEmpty(cardId)) {
            return null;
        }
        for (PersonCard card : list) {
            if (TextUtils.equals(cardId, card.getId())) {
                return card;
            }
        }
        return null;
    }

    private void initViews() {
        initToolBar();
        idCardOwnerView = findViewById(R.id.id_card_owner_view);
        FontUtils.applyFont(idCardOwnerView.getTitleTextView(), 500);
        valuesLayout = findViewById(R.id.values_layout);
    }

    private void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.C0(true, false);
        toolbar.setLeftButtonText(getText(R.string.cancel));
        toolbar.setRightButtonText(getText(R.string.finish_text));
        toolbar.setCenterTitleText(getText(R.string.save_fill_data_title));
        toolbar.setMaxLines(1);
        toolbar.setLeftButtonClickListener(v -> finish());
        // The checks run in order: an invalid form disables Finish and stops, a missing person
        // shows the failure toast, and a save already running is ignored. Only after all three is
        // isSaving set and the background save started.
        toolbar.setRightButtonClickListener(v -> {
            if (!fillItemManager.isFormValid()) {
                toolbar.setRightButtonEnable(false);
                return;
            }
            if (person == null) {
                ToastUtils.showToast(ResourceUtils.getString2(R.string.save_fill_data_fail));
                return;
            }
            if (isSaving) {
                return;
            }
            isSaving = true;
            saveData();
        });
    }

    private void saveData() {
        // Runs on an IO thread and changes person and its card list there; event posting,
        // navigation and the isSaving reset are posted back with runOnUi.
        ThreadUtils.executeIO2(() -> {
            // A null card list becomes a new list so that new phone or email cards can be appended
            // to it.
            List<PersonCard> cards = person.getPersonCardList();
            if (cards == null) {
                cards = new ArrayList<>();
            }
            // cardAndFields groups field types by card type; for example, rows (1,1), (1,101) and
            // (3,7) give {1:[1,101], 3:[7]}. cardAndCardId maps a field type to the id of the card
            // it was written to, and both maps feed buildHighlightList.
            HashMap<Integer, List<Integer>> cardAndFields = new HashMap<>();
            HashMap<Integer, String> cardAndCardId = new HashMap<>();
            for (int i = 0; i < matchFillDataList.size(); i++) {
                MatchFillDataBean matchFillDataBean = matchFillDataList.get(i);
                LogUtils.logInfo(TAG, "saveData matchFillDataBean = " + matchFillDataBean);
                int cardType = matchFillDataBean.getCardType();
                String content = matchFillDataBean.getLastTextValueStr();
                int fieldType = matchFillDataBean.getFieldType();
                // Each row is recorded in cardAndFields before the empty-content check below, so
                // empty rows are still listed.
                if (cardAndFields.containsKey(cardType)) {
                    List<Integer> fields = cardAndFields.get(cardType);
                    fields.add(fieldType);
                } else {
                    List<Integer> fields = new ArrayList<>();
                    fields.add(fieldType);
                    cardAndFields.put(cardType, fields);
                }

                // Card type 1 rows are written here into the person's own fields or into phone and
                // email cards. Every other card type goes to AiFillDataManager, which returns the
                // card list to keep using.
                if (cardType == 1) {
                    // Empty content is skipped only for card type 1; other card types pass content
                    // through even when it is empty.
                    if (TextUtils.isEmpty(content)) {
                        continue;
                    }
                    // card stays null for values stored directly on the person, so only phone and
                    // email rows add an entry to cardAndCardId.
                    PersonCard card = null;
                    switch (fieldType) {
                        case 1://姓名
                            person.setPersonName(content);
                            break;
                        case 13://出生日期
                            person.setPersonalBirthDate(content);
                            break;
                        case 4://出生日期
                            person.setPersonalBirthDate(content);
                            break;
                        case 5://性别
                            person.setGender(content);
                            break;
                        case 6://民族
                            person.setMinZu(content);
                            break;
                        case 7://证件号
                            person.setCommonCardNumber(content);
                            break;
                        case 8:
                            person.setFirstName(content);
                            break;
                        case 9:
                            person.setLastName(content);
                            break;
                        case 101://手机
                            Phone phone;
                            // The row's base card id selects an existing phone card to update.
                            // With no match, a new card with a generated id is added for this
                            // person.
                            card = findCardById(matchFillDataBean.getBaseCardId(), cards);
                            if (card == null) {
                                phone = new Phone();
                                phone.setPhoneNumber(content);
                                card = new PersonCard();
                                card.setPersonId(person.getId());
                                card.setCardInfoType(CardInfoType.PHONE);
                                card.setId(FileUtils.generateId());
                                cards.add(card);
                            } else {
                                phone = (Phone) card.getInfoObject(Phone.class);
                                phone.setPhoneNumber(content);
                            }
                            // Both the JSON and the cached object are set, so the stored and
                            // in-memory forms of the card agree.
                            card.setCardInfoJson(JsonUtils2.toJson(phone));
                            card.setInfoObject(phone);
                            break;
                        case 102://邮箱
                            Email email;
                            // Same lookup-or-create steps as for phone, but for an Email card.
                            card = findCardById(matchFillDataBean.getBaseCardId(), cards);
                            if (card == null) {
                                email = new Email();
                                email.setEmail(content);
                                card = new PersonCard();
                                card.setPersonId(person.getId());
                                card.setCardInfoType(CardInfoType.EMAIL);
                                card.setId(FileUtils.generateId());
                                cards.add(card);
                            } else {
                                email = (Email) card.getInfoObject(Email.class);
                                email.setEmail(content);
                            }
                            card.setCardInfoJson(JsonUtils2.toJson(email));
                            card.setInfoObject(email);
                            break;
                        default:
                            break;
                    }
                    // Keyed by field type, so a later row of the same field type overwrites the
                    // card id recorded by an earlier one.
                    if (card != null) {
                        cardAndCardId.put(fieldType, card.getId());
                    }
                } else {
                    // The returned list replaces cards, so later rows and setPersonCardList both
                    // see what AiFillDataManager added.
                    cards = AiFillDataManager.getInstance()
                            .addFieldToCards(cardType, cards, person.getId(), fieldType, content, cardAndCardId);
                }
            }
            // The list is attached again because cards may be a new list rather than the one
            // getPersonCardList returned.
            person.setPersonCardList(cards);

            List highlightInfoList = AiFillDataManager.getInstance().buildHighlightList(cardAndFields, cardAndCardId, true);
            //保存数据
            if (PersonDataManager.get().addOrUpdatePerson(person)) {
                ThreadUtils.runOnUi(() -> {
                    EventBus.getDefault().post(new FillDataChangedEvent());
                    EventBus.getDefault().post(new PersonInfoChangedEvent());

                    Intent intent = new SafeIntent();
                    intent.putParcelableArrayListExtra("highlightInfoList", (ArrayList) highlightInfoList);
                    // personId here is the current one, which the owner picker may have changed
                    // since launch.
                    intent.putExtra("personId", personId);
                    AppJumpUtils.jumpToActivity(this, intent);
                    finish();
                });
            } else {
                ThreadUtils.runOnUi(() -> isSaving = false);
            }
        });
    }
}
