package com.vivo.favorite.persondata.bean.aibeans;

import java.util.List;

/**
 * 存储后台返回的图片的id列表及其处理标记
 */
public class ImageAndTypeBean {
    private List<CardIntentionExtraData> imageIds;                 // cardType和imageUri
    private boolean ifInBatch = false;          // 标记是否该图片是在一批照片中  false 表示单张，true 表示多图照片
    private boolean ifRowData = false;          // 是否要返回最原始的数据集（其照片中包含的多个证件信息）
    private boolean ifDeal = true;              // 是否要处理识别到的文字内容（JSON格式），默认要处理

    /**
     * The constructor restates the field defaults: a single image, no raw data, and recognized
     * text processed.
     */
    public ImageAndTypeBean(List<CardIntentionExtraData> imageIds) {
        this.imageIds = imageIds;
        this.ifInBatch = false;
        this.ifRowData = false;
        this.ifDeal = true;
    }

    public List<CardIntentionExtraData> getImageIds() {
        return imageIds;
    }

    /**
     * The list is stored by reference, so later changes by the caller are visible here.
     */
    public void setImageIds(List<CardIntentionExtraData> imageIds) {
        this.imageIds = imageIds;
    }

    public boolean isIfDeal() {
        return ifDeal;
    }

    public void setIfDeal(boolean ifDeal) {
        this.ifDeal = ifDeal;
    }

    public boolean isIfInBatch() {
        return ifInBatch;
    }

    public void setIfInBatch(boolean ifInBatch) {
        this.ifInBatch = ifInBatch;
    }

    public boolean isIfRowData() {
        return ifRowData;
    }

    public void setIfRowData(boolean ifRowData) {
        this.ifRowData = ifRowData;
    }
}
