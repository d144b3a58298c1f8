/*
 * Keeps the content list, level names and numeric id of the currently opened label as shared state
 * in a single instance built by the SingleTon holder. getLabelDetailData refills the cached list
 * for a tag from RoamDataManager and, as a side effect, records that tag's level names and
 * labelId. The remove methods delete through that stored labelId, so they target the right tag
 * only after a load or setLabelId. The in-memory list changes at once, while the database result
 * arrives later through a callback.
 */
package com.vivo.favorite.fdg.data;

import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.SingleTon;
import com.vivo.favorite.common.db.tag.TagSearchData;
import com.vivo.favorite.fdg.data.event.LabelContentDeleteEvent;
import com.vivo.favorite.fdg.data.roam.RoamDataManager;
import com.vivo.favorite.fdg.greendao.ContentBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ra.TagRelationManager;

public class LabelContentDataManager {

    public static final String TAG = "LabelContentDataManager";
    private static SingleTon<LabelContentDataManager> sInstance
            = new SingleTon<LabelContentDataManager>() {
        @Override
        protected LabelContentDataManager create() {
            return new LabelContentDataManager();
        }
    };

    public static LabelContentDataManager get() {
        return sInstance.get();
    }

    /**
     * The same list object lives as long as the manager: getLabelDetailData clears and refills it,
     * so a reference from getLabelContentList sees the new contents.
     */
    private ArrayList<LabelContentData> labelContentList
            = new ArrayList<LabelContentData>();
    private long labelId;
    //当前标签的各级名称
    private String labelLevelOne = "";
    private String labelLevelTwo = "";
    private String labelLevelThree = "";

    public void initData() {
    }

    /**
     * Bad positions return silently. The delete is started before the item is removed, because the
     * item must still be read for its tagContentId; passing true lets a successful delete post an
     * event.
     */
    public void removeDataOfPosition(int position) {
        LogUtils.logInfo("LabelContentDataManager", "removeDataOfPosition(), position:" + position);
        if (labelContentList == null
                || labelContentList.size() == 0
                || (position < 0)
                || (position >= labelContentList.size())) {
            return;
        }
        deleteDataBaseContent(labelContentList.get(position), true);
        labelContentList.remove(position);
    }

    /**
     * List removal uses equals, which LabelContentData does not override, so only this exact
     * instance is removed; the database delete runs whether or not it is in the list.
     */
    public void removeSpecifyData(LabelContentData data, boolean shouldReportDelete) {
        deleteDataBaseContent(data, shouldReportDelete);
        labelContentList.remove(data);
    }

    /**
     * Uses the labelId field, so it must follow a load or setLabelId; the lambda runs when
     * TagRelationManager reports the result.
     */
    private void deleteDataBaseContent(LabelContentData data, final boolean shouldReportDelete) {
        TagRelationManager.getInstance().deleteTagContent(
                labelId,
                data.getTagContentId(),
                result -> {
                    if (result && shouldReportDelete) {
                        EventBus.getDefault().post(new LabelContentDeleteEvent(-1));
                        LogUtils.logInfo(TAG, "delete labelContent --> " + data);
                    } else {
                        LogUtils.logInfo(TAG, "delete labelContent failed --> " + data);
                    }
                }
        );
    }

    /**
     * Example: levels "A", "B" and "" give "A|B|"; with the empty defaults an unloaded manager
     * returns "||".
     */
    public String getAllFormatLabelLevelName() {
        return labelLevelOne + "|" + labelLevelTwo + "|" + labelLevelThree;
    }

    public ArrayList<LabelContentData> getLabelContentList() {
        return labelContentList;
    }

    /**
     * Builds a fresh list without touching labelContentList, but takes the level names and labelId
     * from the first search result only; on an empty result those fields keep their old values,
     * and items whose JSON fails to convert are dropped.
     */
    public ArrayList<LabelContentData> getLabelDetailContentList(String tagID) {
        ArrayList<LabelContentData> labelContentList = new ArrayList<>();
        List<TagSearchData<ContentBean>> tagSearchDataList = RoamDataManager.get().findContentByTagId(tagID);
        if (!CollectionUtils.isCollectionNotEmpty(tagSearchDataList)) {
            LogUtils.logInfo(TAG, "getLabelDetailContentList(), tagSearchDataList is null");
        } else {
            TagSearchData<ContentBean> tagSearchData = tagSearchDataList.get(0);
            if (tagSearchData != null) {
                labelLevelOne = tagSearchData.getTagRelBean().getNameLevel1();
                labelLevelTwo = tagSearchData.getTagRelBean().getNameLevel2();
                labelLevelThree = tagSearchData.getTagRelBean().getName();
                labelId = tagSearchData.getTagRelBean().getTagId();
                List<ContentBean> contentList = tagSearchData.getDataList();
                if (CollectionUtils.isCollectionNotEmpty(contentList)) {
                    LabelContentData labelContentData;
                    for (ContentBean contentBean : contentList) {
                        LogUtils.logInfo(TAG, "getLabelDetailContentList(), contentBean: " + contentBean.getData());
                        labelContentData = LabelContentData.convertFrom(contentBean);
                        if (labelContentData != null) {
                            labelContentList.add(labelContentData);
                            LogUtils.logInfo(TAG, "labelContentData: " + labelContentData.toString());
                        }
                    }
                } else {
                    LogUtils.logInfo(TAG, "getLabelDetailContentList(), contentList is null");
                }
            } else {
                LogUtils.logInfo(TAG, "getLabelDetailContentList(), tagSearchData is null");
            }
        }
        return labelContentList;
    }

    /**
     * The argument is the tag ID string used for the search, not the numeric labelId field, which
     * the result sets instead.
     */
    public void getLabelDetailData(String labelId) {
        labelContentList.clear();
        ArrayList<LabelContentData> labelContentDataList = getLabelDetailContentList(labelId);
        labelContentList.addAll(labelContentDataList);
    }

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public String getLabelLevelOne() {
        return labelLevelOne;
    }

    public void setLabelLevelOne(String labelLevelOne) {
        this.labelLevelOne = labelLevelOne;
    }

    public String getLabelLevelTwo() {
        return labelLevelTwo;
    }

    public void setLabelLevelTwo(String labelLevelTwo) {
        this.labelLevelTwo = labelLevelTwo;
    }

    public String getLabelLevelThree() {
        return labelLevelThree;
    }

    public void setLabelLevelThree(String labelLevelThree) {
        this.labelLevelThree = labelLevelThree;
    }
}
