/*
 * Supplies one page fragment per Person for a ViewPager2 and keeps page identity stable while
 * people are added or replaced. Each person's hashCode becomes a long page id in fragmentIds,
 * which update rebuilds after every list change. getItemId returns these ids. containsItem accepts
 * an id only if createFragment has built it and it is still in the current list. createFragment
 * picks an add-person page or a person-info page, with highlight data when it applies, and records
 * it in mFragmentMap under the person id. setViewPager should be called first, since each new
 * fragment receives whatever pager is held at that moment.
 */
package com.vivo.favorite.persondata.adapter.personalinfo;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.persondata.bean.personinfobeans.HighlightInfo;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.ui.fragment.BasePersonFragment;
import com.vivo.favorite.persondata.ui.fragment.personinfo.AddPersonFragment;
import com.vivo.favorite.persondata.ui.fragment.personinfo.PersonInfoFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class PersonalInfoPagerAdapter extends com.torviria.widget.commonlayout.blur.viewpager.adapter.a_2 {
    private static final String TAG = "PersonalInfoPagerAdapter";

    /**
     * Fragments keyed by person id. A page created again for the same id replaces the earlier
     * entry. release sets this map to null.
     */
    private  HashMap<String,BaseFragment> mFragmentMap = new HashMap();
    private  ViewPager2 mViewPager;
    private VCommonLayoutCoordinator mVCommonLayout;

    private List<Person> mPersonInfoList;
    private String mSelectedPersonId;
    private Bundle mExtraData;

    /**
     * Page ids in list order, parallel to mPersonInfoList.
     */
    private List<Long> fragmentIds = new ArrayList<>();

    /**
     * Ids of every page createFragment has built; entries stay until release.
     */
    private HashSet<Long> creatIds = new HashSet<>();

    private OnFragmentCreateListener onFragmentCreateListener;

    private int mShowViewHeight;
    /**
     * True only through the constructor that takes extra data, and then passed to every created
     * fragment.
     */
    private boolean isTempFillForm = false;

    public PersonalInfoPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<Person> personList) {
        super(fragmentManager, lifecycle);
        this.mPersonInfoList = personList;
        update(personList);
    }

    public PersonalInfoPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle,
                                    List<Person> personList, Bundle extraData) {
        super(fragmentManager, lifecycle);
        this.mPersonInfoList = personList;
        update(personList);
        // Set even when extraData is null; only the highlight lookup needs the bundle itself.
        isTempFillForm = true;
        if (extraData != null) {
            mExtraData = extraData;
            // The person with this id gets the highlight list when its page is built.
            mSelectedPersonId = extraData.getString("person_id", "");
        }
    }

    private void update(List<Person> mPersonInfoList) {
        fragmentIds.clear();
        for (int i = 0; i < mPersonInfoList.size(); i++) {
            fragmentIds.add((long) mPersonInfoList.get(i).hashCode());
        }
    }

    public void addNewPage(Person person, int pos) {
        // pos may equal the size, which appends the page at the end.
        if (pos >= 0 && pos <= mPersonInfoList.size()) {
            mPersonInfoList.add(pos, person);
            update(mPersonInfoList);
            notifyDataSetChanged();
        } else {
            LogUtils.logVerbose(TAG, "replacePage position is invalid");
        }
    }

    public void replacePage(Person person, int pos) {
        // Unlike addNewPage, pos must point at an existing entry. The new person takes the old
        // one's slot, and its own hashCode becomes the slot's page id.
        if (pos >= 0 && pos < mPersonInfoList.size()) {
            mPersonInfoList.remove(pos);
            mPersonInfoList.add(pos, person);
            update(mPersonInfoList);
            notifyDataSetChanged();
        } else {
            LogUtils.logVerbose(TAG, "replacePage position is invalid");
        }

    }


    @Override
    public long getItemId(int position) {
        return fragmentIds.get(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        // Both checks must hold: an id missing from the current list, or one never built, counts
        // as absent.
        return creatIds.contains(itemId) && fragmentIds.contains(itemId);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Long fragmentId = fragmentIds.get(position);
        creatIds.add(fragmentId);

        Person person = mPersonInfoList.get(position);
        BasePersonFragment fragment;
        // The id "-2" marks the page for adding a new person
        if (StringUtil.isEqual(person.getId(), "-2")) {
            fragment = AddPersonFragment.newInstance(person.getId(), isTempFillForm);
        } else {
            // Highlight data goes only to the page of the person named in the bundle, and only
            // when a bundle was given.
            if (StringUtil.isEqual(mSelectedPersonId, person.getId()) && mExtraData != null) {
                ArrayList<HighlightInfo> highlightDetail = mExtraData.getParcelableArrayList("highLightInfoList", HighlightInfo.class);
                fragment = PersonInfoFragment.newInstance(person.getId(), highlightDetail, isTempFillForm);
            } else {
                fragment = PersonInfoFragment.newInstance(person.getId(), isTempFillForm);
            }
        }
        mFragmentMap.put(person.getId(), fragment);
        // The tag joins the self flag and last name with a dash, so a self entry's tag starts with
        // "true-".
        fragment.setTestTag(person.getIsSelf() + "-" + person.getLastName());
        fragment.setPosition(position);
        fragment.setViewPager2(mViewPager);
        if (onFragmentCreateListener!=null){
            onFragmentCreateListener.onFragmentCreated(fragment,position);
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        return mPersonInfoList == null ? 0 : mPersonInfoList.size();
    }

    public Fragment getFragment(int position) {
        // Out-of-range positions give null. An in-range position whose page was never created also
        // gives null from the map.
        if (position >= mPersonInfoList.size() || position < 0) {
            return null;
        }
        Person person = mPersonInfoList.get(position);
        return mFragmentMap.get(person.getId());
    }

    public List<BaseFragment> getFragmentListFromMap() {
        // Returns a new list, so callers can change it without touching the map.
        return new ArrayList<>(mFragmentMap.values());
    }

    public Fragment getAddPersonFragment() {
        return mFragmentMap.get("-2");
    }

    public void clearFragments() {
        // Only the person list is cleared, so getItemCount reports 0 after the notify.
        mPersonInfoList.clear();
        notifyDataSetChanged();
    }

    public HashMap<String, BaseFragment> getFragmentMap() {
        return mFragmentMap;
    }


    /**
     * Afterwards mFragmentMap is null, so getFragment, getAddPersonFragment and
     * getFragmentListFromMap must not be called again.
     */
    public void release() {
        if (mFragmentMap != null) {
            for (BaseFragment fragment : mFragmentMap.values()) {
            }
            mFragmentMap.clear();
            mFragmentMap = null;
        }
        if (mPersonInfoList != null) {
            mPersonInfoList.clear();
        }
        if (fragmentIds != null) {
            fragmentIds.clear();
        }
        if (creatIds != null) {
            creatIds.clear();
        }
    }


    public interface OnFragmentCreateListener {
        void onFragmentCreated(BaseFragment fragment, int position);
    }

    public void setOnFragmentCreateListener(OnFragmentCreateListener mOnFragmentCreateListener){
        onFragmentCreateListener=mOnFragmentCreateListener;

    }

    public void setViewPager(ViewPager2 viewPager2){
        this.mViewPager = viewPager2;
    }

    public void setPaddingTop(int height) {
        this.mShowViewHeight = height;
    }

    /** The common layout whose blur follows this adapter's pages. */
    public void setVCommonLayout(VCommonLayoutCoordinator vCommonLayout) {
        this.mVCommonLayout = vCommonLayout;
    }

}
