/*
 * Shows a vertical list of visa-fill style entries taken from the fragment arguments, with one
 * extra entry built from the person appended at the end. initData reads the arguments, appends
 * that entry to styleList and binds a VisaFieldsAdapter over styleList. updateView later refills
 * styleList in place on the UI thread and refreshes the adapter, re-appending the person entry
 * each time. When the adapter's fill listener fires, the fill is marked as started in
 * AiFillDataManager and the person is passed to VisaFillHelper.
 */
package com.vivo.favorite.persondata.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.scrollbar.g_2;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.visafill.bean.VisaFieldsBean;
import com.vivo.favorite.persondata.visafill.bean.VisaFillStyleBean;
import com.vivo.favorite.persondata.widget.EmptyRecycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adapter.VisaFieldsAdapter;

import visafill.VisaFillHelper;

import aifill.AiFillDataManager;

public class VisaFillFragment extends BaseFragment {

    private Context context;
    private EmptyRecycleView recyclerView;
    private VisaFieldsAdapter fieldsAdapter;
    private f_2 scrollbarHelper;

    private ArrayList<VisaFillStyleBean> allAiStyles;
    /**
     * Created once at declaration and never reassigned; every update clears and refills this same
     * instance.
     */
    private ArrayList<VisaFillStyleBean> styleList = new ArrayList<>();
    private HashMap<Integer, List<Integer>> fieldMap = new HashMap<>();
    private Person person;
    private VisaFillStyleBean currentStyle;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_credential_fragment;
    }

    @Override
    @SuppressLint("MissingInflatedId")
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        allAiStyles = getArguments().getParcelableArrayList("list_all_ai_style");
        ArrayList<VisaFillStyleBean> list = getArguments().getParcelableArrayList("list_ai_result");
        // The "list_ai_result" argument must be present, because addAll on a null list throws
        // NullPointerException.
        styleList.addAll(list);
        person = getArguments().getParcelable("person");
        // The person has to be read first, since the appended entry's title is computed from it.
        addCurrentStyle();
        fieldsAdapter = new VisaFieldsAdapter(getActivity(), styleList);
        recyclerView.setAdapter(fieldsAdapter);
        fieldsAdapter.setOnFillClickListener(() -> {
                    AiFillDataManager.getInstance().setFillStarted(true);
                    VisaFillHelper.getInstance().startFill(getActivity(), person);
                }
        );
    }

    /**
     * Builds a new bean on each call, marked with type -100 and titled from VisaFillHelper for the
     * current person, and adds it last. After initData or updateView, styleList therefore holds
     * the given entries followed by exactly one such entry, and currentStyle points to the newest
     * one.
     */
    private void addCurrentStyle() {
        currentStyle = new VisaFillStyleBean();
        currentStyle.setType(-100);
        currentStyle.setTitle(VisaFillHelper.getInstance().getTitle(person));
        styleList.add(currentStyle);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();

        // This context is used to build the layout manager just below.
        context = getContext();
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        layout.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layout);
        scrollbarHelper = new g_2(recyclerView).d(0, 0, 0, 0).a();

        scrollbarHelper.h0(true);

        recyclerView.post(() -> {
            scrollbarHelper.i0(true);
        });
    }

    /**
     * Writes the list and person under "list_ai_result" and "person", the keys that initData reads
     * back.
     */
    public static VisaFillFragment newInstance(ArrayList<VisaFillStyleBean> list, Person person) {
        VisaFillFragment fragment = new VisaFillFragment();
        Bundle mArgs = new Bundle();
        mArgs.putParcelableArrayList("list_ai_result", list);
        mArgs.putParcelable("person", person);
        fragment.setArguments(mArgs);
        return fragment;
    }

    /**
     * Returns without any change when CollectionUtils reports the list as empty. The update is
     * also dropped if the adapter does not exist yet, that is, before initData has run.
     */
    public void updateView(ArrayList<VisaFillStyleBean> list) {
        LogUtils.logInfo("DialogCredentialFragment","updateView:");
        if (CollectionUtils.isCollectionEmpty(list)) {
            return;
        }

        if (fieldsAdapter != null) {
            // The list is replaced, the person entry appended and the rows refreshed together on
            // the UI thread, where the adapter reads the list.
            ThreadUtils.runOnUi(() -> {
                styleList.clear();
                styleList.addAll(list);
                addCurrentStyle();
                fieldsAdapter.refresh();
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (styleList != null) {
            styleList.clear();
        }
        if (fieldMap != null) {
            fieldMap.clear();
        }
    }

    /**
     * Returns null until initData has created the adapter; after that it returns whatever the
     * adapter reports.
     */
    public List<VisaFieldsBean> getFieldsBeans() {
        if (fieldsAdapter == null) {
            return null;
        }
        return fieldsAdapter.getVisaFields();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
