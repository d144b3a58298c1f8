/*
 * Shows, inside a dialog, a vertical list of recognised form-fill results and works out which
 * recognised fields still have no value. initData reads the arguments packed by newInstance, fills
 * the shared aiPositionStyles list, appends one tip item built by buildSourceTips and hands the
 * list to the adapter. updateView later replaces that list on the UI thread and rebuilds the tip.
 * buildSourceTips also fills selectedPositionIndexes, which the adapter's fill callback turns into
 * highlight data before opening TempFillFormActivity. getAiResultBeans and getFilledPositionBeans
 * let callers collect the values to fill.
 */
package com.vivo.favorite.persondata.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.scrollbar.g_2;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.AiPositionStyleBean;
import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;
import com.vivo.favorite.persondata.bean.personinfobeans.HighlightInfo;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.fillform.AccessEnhanceManager;
import com.vivo.favorite.persondata.ui.TempFillFormActivity;
import com.vivo.favorite.persondata.utils.FormFillHelper;
import com.vivo.favorite.persondata.utils.NameUtil;
import com.vivo.favorite.persondata.widget.EmptyRecycleView;

import adapter.AiPositionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import app.AppContext;

import aifill.AiFillDataManager;

/**
 * @description 对话--信息对话框
 */
public class DialogCredentialFragment extends BaseFragment {

    /**
     * Maps each small type from AiFillDataManager to the positions of unfilled fields of that
     * type. buildSourceTips rebuilds it, and the fill callback reads it. A position can appear
     * twice in one list.
     */
    private HashMap<Integer, List<Integer>> selectedPositionIndexes = new HashMap<>();
    private EmptyRecycleView recyclerView;
    private AiPositionAdapter adapter;
    /**
     * The list shown by the adapter: the current results plus the tip item that buildSourceTips
     * appends at the end.
     */
    private ArrayList<AiPositionStyleBean> aiPositionStyles = new ArrayList<>();
    /**
     * Every recognised style from the arguments. Used to find the fields no result fills, and as
     * the reference list in getFilledPositionBeans.
     */
    private ArrayList<AiPositionStyleBean> allAiPositionStyles;
    private Context context;
    private Person person;
    private f_2 scrollBarHelper;
    private AccessEnhanceManager.GetPageTypeResult pageTypeResult;
    /**
     * The tip item added last. It is replaced on each addTipItem call.
     */
    private AiPositionStyleBean tipStyle;

    public static DialogCredentialFragment newInstance(ArrayList<AiPositionStyleBean> list, Person person, ArrayList<AiPositionStyleBean> allAiStyleBeans,
                                                       AccessEnhanceManager.GetPageTypeResult pageType) {
        // The argument keys here must match the ones initData reads back.
        DialogCredentialFragment fragment = new DialogCredentialFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("list_ai_result", list);
        args.putParcelable("person", person);
        args.putParcelableArrayList("list_all_ai_style", allAiStyleBeans);
        args.putParcelable("page_type", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * <p>根据未填入值的识别字段生成来源提示（最多取 3 项），并记录各类型对应的高亮位置。</p>
     */
    private void buildSourceTips() {
        // Without the full style list no unfilled field can be found, so only the generic tip is
        // added. selectedPositionIndexes is not cleared on this path.
        if (CollectionUtils.isCollectionEmpty(allAiPositionStyles)) {
            LogUtils.logInfo("DialogCredentialFragment", "getSourceTips mAllAiPositionStyleList is null");
            addTipItem(ResourceUtils.getString(R.string.dialog_add_data_description));
            return;
        }
        selectedPositionIndexes.clear();
        ArrayList<AiResultPositionBean> allMatchPositionBeans = new ArrayList<>();
        // Collects the first inner list of each result bean's AI value list. These are the values
        // currently recognised for the page.
        for (AiPositionStyleBean bean : aiPositionStyles) {
            if (bean == null || bean.getAiValueList() == null || bean.getAiValueList().isEmpty()) {
                continue;
            }
            if (bean.getCardType() == 1) {
                allMatchPositionBeans.addAll(bean.getAiValueList().get(0));
            } else {
                allMatchPositionBeans.addAll(bean.getAiValueList().get(0));
            }
        }

        LinkedHashSet<String> sources = new LinkedHashSet<>();
        // A style counts as filled if any of its position beans shares an id with a collected
        // result that has a non-empty value. Styles with no position beans or no sources are
        // skipped.
        for (AiPositionStyleBean tmpBean : allAiPositionStyles) {
            List<AiResultPositionBean> styleBeans = tmpBean.getAiResultPositionBeans();
            if (CollectionUtils.isCollectionEmpty(styleBeans)) {
                LogUtils.logInfo("DialogCredentialFragment", "getSourceTips aiResultPositionBeans is null");
                continue;
            }
            List<String> tmpSources = tmpBean.getSourceList();
            if (CollectionUtils.isCollectionEmpty(tmpSources)) {
                continue;
            }
            boolean selected = false;
            for (AiResultPositionBean styleBean : styleBeans) {
                if (styleBean == null) {
                    continue;
                }
                // Only the first result with a matching id is checked. If that result's value is
                // empty, a later result with the same id is not looked at.
                for (AiResultPositionBean resultBean : allMatchPositionBeans) {
                    if (TextUtils.equals(styleBean.getId(), resultBean.getId())) {
                        if (!TextUtils.isEmpty(resultBean.getValue())) {
                            selected = true;
                        }
                        break;
                    }
                }
            }

            String styleTitle = "";
            String selectedValue = "";
            // For an unfilled style, the label is its first source and the value is the name of
            // its first position bean. When the source equals the base-data string, the field name
            // itself becomes the label.
            if (!selected) {
                styleTitle = tmpSources.get(0);
                selectedValue = styleBeans.get(0).getName();
                if (ResourceUtils.getString(R.string.person_base_data_zh).equals(styleTitle)) {
                    styleTitle = selectedValue;
                }
            }
            if (!TextUtils.isEmpty(styleTitle) && !TextUtils.isEmpty(selectedValue)) {
                // The LinkedHashSet keeps the first-seen order and drops repeated labels. If three
                // unfilled styles resolve to labels A, B and A, sources holds A and B.
                sources.add(NameUtil.resolveFillMatchLabel(styleTitle));
                // The small type and position are looked up from the unresolved title, not from
                // the label added to sources.
                int smallType = AiFillDataManager.getInstance().getSmallType(styleTitle, selectedValue);
                int position = AiFillDataManager.getInstance().getPosition(smallType, selectedValue);
                if (selectedPositionIndexes.containsKey(smallType)) {
                    List<Integer> indexes = selectedPositionIndexes.get(smallType);
                    indexes.add(position);
                } else {
                    List<Integer> positions = new ArrayList<>();
                    positions.add(position);
                    selectedPositionIndexes.put(smallType, positions);
                }
            }
        }
        if (sources.size() > 0) {
            // At most the first three distinct labels are kept. With five labels A to E, only A, B
            // and C reach the message.
            LinkedHashSet<String> realSources = new LinkedHashSet<>();
            for (String src : sources) {
                if (realSources.size() >= 3) {
                    break;
                }
                realSources.add(src);
            }

            List<String> collectedSources = realSources.stream().toList();
            // Picks the string resource whose placeholder count matches the number of labels. With
            // two labels, the _2 resource gets both.
            if (collectedSources.size() == 1) {
                addTipItem(AppContext.get().getString(R.string.dialog_add_list_no_data_description, collectedSources.get(0)));
            } else if (collectedSources.size() == 2) {
                addTipItem(AppContext.get().getString(R.string.dialog_add_list_no_data_description_2, collectedSources.get(0), collectedSources.get(1)));
            } else if (collectedSources.size() == 3) {
                addTipItem(AppContext.get().getString(R.string.dialog_add_list_no_data_description_3, collectedSources.get(0), collectedSources.get(1), collectedSources.get(2)));
            } else {
                addTipItem(AppContext.get().getString(R.string.dialog_add_list_no_data_description, String.join("、", realSources)));
            }
        } else {
            addTipItem(ResourceUtils.getString(R.string.dialog_add_data_description));
        }
    }

    private void addTipItem(String tip) {
        // A fresh bean with card type -100 marks the tip row. Its text is carried as the card
        // name.
        tipStyle = new AiPositionStyleBean();
        tipStyle.setCardType(-100);
        tipStyle.setCardName(tip);
        aiPositionStyles.add(tipStyle);
    }

    /**
     * An empty list is ignored and the current items stay. Before initData creates the adapter,
     * the call does nothing. The list update, the tips and the adapter refresh all run on the UI
     * thread.
     */
    public void updateView(ArrayList<AiPositionStyleBean> newStyles) {
        LogUtils.logInfo("DialogCredentialFragment", "updateView:");
        if (CollectionUtils.isCollectionEmpty(newStyles)) {
            return;
        }
        if (adapter != null) {
            // The list is cleared before new items are added, which also drops the previous tip
            // item. buildSourceTips then appends exactly one new tip, so repeated updates do not
            // stack tips.
            ThreadUtils.runOnUi(() -> {
                aiPositionStyles.clear();
                aiPositionStyles.addAll(newStyles);
                buildSourceTips();
                adapter.setData(aiPositionStyles);
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_credential_fragment;
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The argument reads use the keys from newInstance. This method also uses recyclerView and
        // context, so initWidgets must have run before it.
        allAiPositionStyles = getArguments().getParcelableArrayList("list_all_ai_style");
        ArrayList<AiPositionStyleBean> list = getArguments().getParcelableArrayList("list_ai_result");
        aiPositionStyles.addAll(list);
        person = getArguments().getParcelable("person");
        pageTypeResult = getArguments().getParcelable("page_type");
        adapter = new AiPositionAdapter(context, aiPositionStyles);
        recyclerView.setAdapter(adapter);
        // When the user asks to fill, the current results are reported with the page's component
        // name, or null without a page type. Highlighting is then enabled, and the temporary fill
        // form opens with highlights built from selectedPositionIndexes.
        adapter.setOnFillListener(() -> {
            ArrayList<AiResultPositionBean> allMatchPositionBeans = new ArrayList<>();
            for (AiPositionStyleBean bean : aiPositionStyles) {
                if (bean == null || bean.getAiValueList() == null || bean.getAiValueList().isEmpty()) {
                    continue;
                }
                allMatchPositionBeans.addAll(bean.getAiValueList().get(0));
            }
            FormFillHelper.reportFillData(pageTypeResult == null ? null : pageTypeResult.componentName, allMatchPositionBeans, "detail");
            AiFillDataManager.getInstance().setHighlightEnabled(true);
            List<HighlightInfo> list1 = AiFillDataManager.getInstance().getHighlightInfos(selectedPositionIndexes);
            TempFillFormActivity.start(activity, person.getId(), list1, 0);
        });
        // Builds the tip before the first setData, so the first render already ends with the tip
        // row.
        buildSourceTips();
        adapter.setData(aiPositionStyles);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        context = getContext();
        // Sets up a vertical list. initData depends on the recyclerView and context assigned here.
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        scrollBarHelper = new g_2(recyclerView).d(0, 0, 0, 0).a();
        scrollBarHelper.h0(true);
        // post defers this call until the RecyclerView's message queue runs, which comes after the
        // current setup work.
        recyclerView.post(() -> {
            scrollBarHelper.i0(true);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields are set at declaration and never reassigned. Clearing them releases the
        // shown items and the highlight positions once the fragment is destroyed.
        if (aiPositionStyles != null) {
            aiPositionStyles.clear();
        }
        if (selectedPositionIndexes != null) {
            selectedPositionIndexes.clear();
        }
    }

    /**
     * Gathers the first inner value list of every bean that has one, the same way the fill
     * callback does. Returns an empty list when none qualify.
     */
    public ArrayList<AiResultPositionBean> getAiResultBeans() {
        ArrayList<AiResultPositionBean> ret = new ArrayList<>();
        for (AiPositionStyleBean bean : aiPositionStyles) {
            if (bean == null || bean.getAiValueList() == null || bean.getAiValueList().isEmpty()) {
                continue;
            }
            ret.addAll(bean.getAiValueList().get(0));
        }
        return ret;
    }

    /**
     * <p>汇总 allAiPositionStyles 中每个样式最终要填入的识别结果。</p>
     *
     * @return 要填入的结果；adapter 未创建或数据为空时返回 null
     */
    public ArrayList<AiResultPositionBean> getFilledPositionBeans() {
        // Returns null, not an empty list, when the adapter is missing or either list is empty.
        // Callers must check for null.
        if (null == adapter) {
            return null;
        }

        ArrayList<AiResultPositionBean> info = adapter.getList();
        if (CollectionUtils.isCollectionEmpty(info) || CollectionUtils.isCollectionEmpty(allAiPositionStyles)) {
            return null;
        }

        ArrayList<AiResultPositionBean> ret = new ArrayList<>();
        // For each original style, only the first adapter entry with a matching style id and a
        // non-empty value is used.
        for (int i = 0; i < allAiPositionStyles.size(); i++) {
            AiPositionStyleBean originalBean = allAiPositionStyles.get(i);
            int dialogType = originalBean.getRadio();
            // Styles whose radio value is 1 take a value only through a matching original bean.
            // Every other style takes the adapter's bean directly.
            boolean isNotFillItem = dialogType == 1;
            boolean matched = false;
            for (AiResultPositionBean newValueBean : info) {
                String newValue = newValueBean.getValue();
                if (!TextUtils.equals(originalBean.getId(), newValueBean.getStyleId())
                        || TextUtils.isEmpty(newValue)) { // 只取新识别填入了的
                    continue;
                }
                String newName = newValueBean.getName();
                List<AiResultPositionBean> oldValuesBean = originalBean.getAiResultPositionBeans();

                if (isNotFillItem) {
                    AiResultPositionBean bestMatchNotFillBean;
                    List<AiResultPositionBean> dataList = oldValuesBean;
                    // Walks the original position beans in order and takes the first one whose AI
                    // value matches and whose filled flag is 0. For the age field the match uses
                    // isAgeMatch; otherwise the strings must be equal. The value is set on the
                    // object returned by copy(), not on the bean in the original list.
                    for (AiResultPositionBean tmp : dataList) {
                        bestMatchNotFillBean = tmp.copy();
                        String candidate = bestMatchNotFillBean.getAiValue();
                        if (TextUtils.isEmpty(candidate)) {
                            continue;
                        }
                        if (TextUtils.equals(newName, ResourceUtils.getString(R.string.person_age_zh))) {
                            if (AiFillDataManager.isAgeMatch(candidate, newValue) && bestMatchNotFillBean.getFilled() == 0) {
                                bestMatchNotFillBean.setValue(newValue);
                                ret.add(bestMatchNotFillBean);
                                break;
                            }
                        } else if (TextUtils.equals(newValue, candidate) && bestMatchNotFillBean.getFilled() == 0) {
                            bestMatchNotFillBean.setValue(newValue);
                            ret.add(bestMatchNotFillBean);
                            break;
                        }
                    }
                } else {
                    // For the car-number field, carCount records how many original position beans
                    // exist. With 8 beans, the last bean's position is passed on. With 7 beans and
                    // an 8-character value, the last bean's origin position is used instead.
                    if (TextUtils.equals(newName, ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicCarNumber))) {
                        int count = oldValuesBean.size();
                        newValueBean.setCarCount(count);
                        if (count == 8) {
                            newValueBean.setLastPositions(oldValuesBean.get(oldValuesBean.size() - 1).getPosition());
                        } else if (count == 7 && newValue.length() == 8) {
                            newValueBean.setLastPositions(oldValuesBean.get(oldValuesBean.size() - 1).getOriginPosition());
                        }
                    }
                    ret.add(newValueBean);
                }
                // The style counts as matched even when the radio search found no candidate. In
                // that case nothing is added for this style.
                matched = true;
                break;
            }

            // 非单选样式没有新填入的值时，保留原识别结果
            if (!matched && !isNotFillItem) {
                // The original beans are added as they are when no new value was entered.
                ret.addAll(originalBean.getAiResultPositionBeans());
            }
        }

        return ret;
    }

    /**
     * Returns null until initWidgets has run.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

}
