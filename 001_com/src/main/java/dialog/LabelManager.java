/*
 * Appends a label to a favorite's colon-separated label string and skips duplicates. For example,
 * "work:home" plus "trip" becomes "work:home:trip", while adding "home" leaves it unchanged.
 */
package dialog;

import android.text.TextUtils;

import com.vivo.favorite.model.FavoriteEntity;

import app.util.LogUtils;

/**
 * 为收藏夹添加标签的方法
 */
public class LabelManager {

    /**
     * Returns false only for an empty label or a null entity, and true otherwise, whether or not
     * the label was new.
     */
    public static boolean addLabel(FavoriteEntity favoriteEntity, String label){
        if (TextUtils.isEmpty(label)) {
            LogUtils.warn("LabelDataManager", "removeLabelFromFavorite: label is empty string");
            return false;
        }
        if (favoriteEntity == null) {
            LogUtils.warn("LabelDataManager", "removeLabelFromFavorite: favorite is null");
            return false;
        }
        String curLabel = favoriteEntity.getLabel();
        if (TextUtils.isEmpty(curLabel)) {
            favoriteEntity.setLabel(label);
            return true;
        }
        String[] array = curLabel.split(":");
        for (String tmp : array){
            if(label.equals(tmp)){
                // 已包含该标签
                return true;
            }
        }
        favoriteEntity.setLabel(curLabel + ":" + label);
        return true;
    }


}
