/*
 * Runs category and favorite maintenance on top of one FavoriteDataImpl built from the given
 * DaoSession. A favorite's categories live in a single label string joined by ":", so renaming,
 * merging and removing a category rewrite that string for each affected favorite and then save the
 * list back with updateFavorites. Deleting favorites also removes their files from storage and
 * cancels a notification before the database rows go. Label-table changes such as reordering
 * delete and re-save the whole label list.
 */
package com.vivo.favorite.datapersistence.presenter;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.favorite.DataApplication;
import com.vivo.favorite.datapersistence.IFavoriteManager;
import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.datapersistence.model.Label;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import app.util.FavoriteLog;
import app.util.FileUtils2;
import app.util.IOUtils;

import app.favorite.dao.DaoSession;

public class FavoriteDataImplManager implements IFavoriteManager<List<Favorite>, Void> {

    private static final String TAG = "FavoriteDataImplManager";

    /**
     * Every database read and write in this class goes through this instance, created in the
     * constructor with the shared DaoSession.
     */
    private FavoriteDataImpl mFavoriteDataImpl;
    private DataApplication mApplication;

    public FavoriteDataImplManager(DataApplication application, DaoSession daoSession){
        this.mApplication = application;
        this.mFavoriteDataImpl = new FavoriteDataImpl(application, daoSession);
    }

    private void deleteFavoriteNotification(){
        NotificationManager notificationManager = (NotificationManager) mApplication.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if(null != notificationManager){
            // NotificationManager cancels only when both tag "favorite" and this fixed id match
            // what was posted; otherwise the call does nothing.
            notificationManager.cancel("favorite", 1050790300);
        }
    }

    /**
     * 将收藏的分类字符串（以":"分隔）拆分为分类列表
     */
    private List<Label> getLabelsFromFavorite(Favorite label){
        List<Label> labelsList = new ArrayList<>();
        String labelDescs = label.getLabel();
        if(labelDescs == null){
            return labelsList;
        }
        // split drops trailing empty pieces, so ":" gives a zero-length array and an empty list;
        // "work::home" gives "work", "", "home", and the empty piece is skipped below, leaving two
        // Labels with null ids.
        String[] labels = labelDescs.split(":");
        if(labels.length == 0){
            return labelsList;
        }

        for(String labelDesc : labels){
            if(TextUtils.isEmpty(labelDesc)){
                continue;
            }

            labelsList.add(new Label(null, labelDesc));
        }

        return labelsList;
    }

    /**
     * 判断分类是否已经存在
     */
    private boolean isLabelExists(String label){
        if(mFavoriteDataImpl == null ){
            return false;
        }
        List<Label> labels = mFavoriteDataImpl.getLabelByName(label);
        if(labels == null || labels.size() == 0){
            return false;
        }

        for(Label item : labels){
            // The rows returned by name are checked again with exact, case-sensitive equals, so
            // only an identical name counts as existing.
            if(item.getLabel().equals(label)){
                return  true;
            }
        }

        return false;
    }

    /**
     * 添加一个分类名
     */
    @Override
    public Void addNewLabel(String label) {
        // A duplicate name is ignored without any error or log; a new name is saved with a null id
        // and dirty 0 from the two-argument constructor.
        if(isLabelExists(label)) {
            return null;
        }
        mFavoriteDataImpl.saveLabel(new Label(null, label));
        return null;
    }

    /**
     * 清除内部以及外部所有收藏夹的内容
     */
    @Override
    public Void clearFavoritesAll() {
        // Removes the .scrollshot folder under the app's external data directory, built from the
        // external storage root, before clearing the favorite rows.
        IOUtils.deleteFilePath(Environment.getExternalStorageDirectory() + "/Android/data/com.vivo.favorite/.scrollshot/");
        mFavoriteDataImpl.clearFavorites();
        return null;
    }

    /**
     * 收藏删除，多处删除
     * 收藏夹
     * 消息通知栏
     */
    @Override
    public Void deleteFavoriteAll(Favorite favorite) {
        // Classification 1 keeps its file at the url path. An empty url skips the file delete;
        // the notification and the database row are still handled.
        if(favorite.getClassification() == 1) {
            if(!TextUtils.isEmpty(favorite.getUrl())) {
                String path = Uri.parse(favorite.getUrl()).getPath();
                if(!TextUtils.isEmpty(path)) {
                    IOUtils.deleteFile(new File(path));
                }
            }
        } else if(favorite.getClassification() == 0) {
            // Classification 0 deletes the cached file, a sibling built by appending ".files" to
            // the raw cachedPath rather than the parsed path, and the content stored under the
            // favorite's md5; all three are skipped when cachedPath is empty.
            if(!TextUtils.isEmpty(favorite.getCachedPath())) {
                String path = Uri.parse(favorite.getCachedPath()).getPath();
                if(!TextUtils.isEmpty(path)) {
                    IOUtils.deleteFile(new File(path));
                }
                File file = new File(favorite.getCachedPath() + ".files");
                IOUtils.deleteFile(file);
                FileUtils2.deleteContentFile(DataApplication.getInstance().getApplication(), favorite.getMd5());
            }
        }
        // Runs for every classification, so values other than 0 and 1 remove no files but still
        // cancel the notification and delete the row.
        deleteFavoriteNotification();
        mFavoriteDataImpl.deleteFavorite(favorite);
        return null;
    }

    /**
     * 批量删除
     */
    @Override
    public Void deleteFavoritesAll(List<Favorite> favoriteList) {
        // favoriteList must be non-null; only type 2 items with a url lose a file here, and
        // cachedPath files, md5 content and the notification are not touched, unlike
        // deleteFavoriteAll.
        for(Favorite item : favoriteList) {
            if(item.getType() == 2 && !TextUtils.isEmpty(item.getUrl())) {
                String path = Uri.parse(item.getUrl()).getPath();
                if (!TextUtils.isEmpty(path)) {
                    IOUtils.deleteFile(new File(path));
                }
            }
        }
        mFavoriteDataImpl.deleteFavorites(favoriteList);

        return null;
    }

    /**
     * 删除长截图收藏夹
     */
    @Override
    public Void deleteScrollShotFavorite(Favorite favorite) {
        // Only type 2 rows are deleted; any other type is logged and left in place, and no file is
        // removed, since deleteScrollShotFavoritePic handles the picture separately.
        if(favorite.getType() != 2) {
            FavoriteLog.warn(TAG, "favorite.type is" + favorite.getType());
            return null;
        }
        mFavoriteDataImpl.deleteFavorite(favorite);
        return null;
    }

    /**
     * 删除长截图的外部存储
     * 外部的
     */
    @Override
    public Void deleteScrollShotFavoritePic(Favorite favorite) {
        // Any exception from parsing the url or deleting the file is logged and swallowed, so the
        // caller gets no failure signal.
        try {
            String path = Uri.parse(favorite.getUrl()).getPath();
            if (!TextUtils.isEmpty(path)) {
                IOUtils.deleteFile(new File(path));
            }
        } catch (Exception e) {
            FavoriteLog.error(TAG, "deleteScrollShotFavoritePic:" + e.toString());
        }
        return null;
    }

    /**
     * 根据标签获取收藏夹信息
     */
    @Override
    public List<Favorite> getFavoritesByLabel(String label) {
        List<Favorite> favorites = new ArrayList<>();
        List<Favorite> favoriteList = mFavoriteDataImpl.getFavoritesByLabel(label);
        // Never returns null: a null or empty result becomes a new empty list, otherwise the data
        // layer's own list is returned, so callers edit those same Favorite objects.
        if(favoriteList == null || favoriteList.size() == 0) {
            return favorites;
        }
        favorites = favoriteList;
        return favorites;
    }

    /**
     * 合并两个标签，并更新对应的收藏夹
     */
    @Override
    public Void mergeLabel(Label srcLabel, Label dstLabel) {
        List<Label> labels = mFavoriteDataImpl.getAllLabels();
        // An empty label table stops the merge before anything changes, including the deletion of
        // srcLabel.
        if(labels == null || labels.size() == 0) {
            return null;
        }
        List<Favorite> srcLabelFavorites = getFavoritesByLabel(srcLabel.getLabel());
        List<Favorite> dstLabelFavorites = getFavoritesByLabel(dstLabel.getLabel());
        // Only srcLabel's row is deleted; dstLabel's row is left as it is, and only favorites
        // carrying the source name are rewritten below.
        mFavoriteDataImpl.deleteLabel(srcLabel);
        for(Favorite item : srcLabelFavorites) {
            String itemLabel = item.getLabel();
            String regRule = "";
            String replace = "";
            // contains uses Favorite.equals; for a favorite already tagged with dst the source
            // name is simply removed so dst is not listed twice. With src "a" and dst "b": "a:b"
            // becomes "b", "x:a:b" becomes "x:b", and "b:a" becomes "b".
            if((dstLabelFavorites.size() > 0 && dstLabelFavorites.contains(item))) {
                if(itemLabel.indexOf(srcLabel.getLabel()) == 0 && itemLabel.indexOf(srcLabel.getLabel() + ":") == 0) {
                    regRule = "^" + Pattern.quote(srcLabel.getLabel() + ":");
                    replace = "";
                } else if(itemLabel.indexOf(":" + srcLabel.getLabel() + ":") > 0) {
                    regRule = Pattern.quote(":" + srcLabel.getLabel() + ":");
                    replace = ":";
                } else if(itemLabel.endsWith(":" + srcLabel.getLabel()) && itemLabel.endsWith(srcLabel.getLabel())) {
                    regRule = Pattern.quote(":" + srcLabel.getLabel()) + "$";
                    replace = "";
                }
            }else {
                // Favorites without dst get src replaced in place. With src "a" and dst "b": "a"
                // becomes "b", "a:x" becomes "b:x", "x:a:y" becomes "x:b:y", and "x:a" becomes
                // "x:b".
                if(itemLabel.equals(srcLabel.getLabel())) {
                    regRule = "^" + Pattern.quote(srcLabel.getLabel()) + "$";
                    replace = dstLabel.getLabel();
                } else if(itemLabel.indexOf(srcLabel.getLabel()) == 0 && itemLabel.indexOf(srcLabel.getLabel() + ":") == 0) {
                    regRule = "^" + Pattern.quote(srcLabel.getLabel() + ":");
                    replace = dstLabel.getLabel() + ":";
                } else if(itemLabel.indexOf(":" + srcLabel.getLabel() + ":") > 0) {
                    regRule = Pattern.quote(":" + srcLabel.getLabel() + ":");
                    replace = ":" + dstLabel.getLabel() + ":";
                } else if(itemLabel.endsWith(":" + srcLabel.getLabel()) && itemLabel.endsWith(srcLabel.getLabel())) {
                    regRule = Pattern.quote(":" + srcLabel.getLabel()) + "$";
                    replace = ":" + dstLabel.getLabel();
                }
            }
            // If no branch matched, regRule and replace are both empty and replaceAll returns itemLabel
            // unchanged.
            try {
                // 标签名按字面量匹配和替换
                Pattern pattern = Pattern.compile(regRule);
                Matcher matcher = pattern.matcher(itemLabel);
                // quoteReplacement keeps a "$" or "\" in the new name from being read as a group
                // reference or escape; with an empty regRule, replaceAll returns the string
                // unchanged.
                itemLabel = matcher.replaceAll(Matcher.quoteReplacement(replace));
            } catch (PatternSyntaxException e) {
                FavoriteLog.error(TAG, e.toString());
            }
            item.setLabel(itemLabel);
        }
        // Writes back only the favorites that carried the source name; favorites tagged only with
        // dst are unchanged.
        mFavoriteDataImpl.updateFavorites(srcLabelFavorites);
        return null;
    }

    /**
     * 重新排序
     */
    @Override
    public Void reSortLabels(int oldPosition, int newPosition) {
        List<Label> labels = mFavoriteDataImpl.getAllLabels();
        if(labels == null || labels.size() == 0) {
            FavoriteLog.warn(TAG, "labels has no item");
            return null;
        }
        // The whole label table is deleted before reordering and re-saved afterwards, so both
        // positions must be valid indexes into this list, since a bad index makes swap throw after
        // the rows are already gone.
        mFavoriteDataImpl.deleteLabels(labels);

        // Adjacent swaps move the element at oldPosition to newPosition and shift the ones between
        // by one. Example: [A,B,C,D] with old 0 and new 2 swaps (0,1) then (1,2), giving
        // [B,C,A,D]; equal positions leave the order unchanged.
        if ( oldPosition < newPosition ) {
            for( int i = oldPosition; i < newPosition; i ++ ) {
                Collections.swap( labels, i, i + 1 );
            }
        } else if ( oldPosition > newPosition ) {
            for( int i = oldPosition; i > newPosition; i -- ) {
                Collections.swap( labels, i, i - 1 );
            }
        }

        //删除 ID，重新生成
        for (Label label : labels){
            label.setId(null);
        }

        mFavoriteDataImpl.saveLabels(labels);
        return null;
    }

    /**
     * 从所有收藏记录中去除此收藏分类
     */
    @Override
    public Void removeLabelFromAllFavorites(String label) {
        // An empty or null name is logged and ignored rather than matched against every favorite.
        if(TextUtils.isEmpty(label)) {
            FavoriteLog.warn(TAG, "label is " + label);
            return null;
        }

        List<Favorite> favoritesList = getFavoritesByLabel(label);
        if(favoritesList == null || favoritesList.size() == 0) {
            return null;
        }
        StringBuilder labelBuilder = new StringBuilder();
        for(Favorite item : favoritesList) {
            List<Label> labelList = getLabelsFromFavorite(item);
            // The builder is reused across favorites, so it is emptied before each one.
            labelBuilder.delete(0, labelBuilder.length());
            for(Label itemNew : labelList) {
                if (itemNew.getLabel() == null || itemNew.getLabel().equals(label)) {
                    continue;
                }
                labelBuilder.append(":");
                labelBuilder.append(itemNew.getLabel());
            }
            // Each kept name is prefixed with ":", so the leading one is removed. Example with
            // label "b": "a:b:c" builds ":a:c" and stores "a:c", while a favorite whose only
            // category was "b" stores an empty string.
            if(labelBuilder.length() > 1 && labelBuilder.charAt(0) == ':') {
                labelBuilder = labelBuilder.deleteCharAt(0);
            } else if(labelBuilder.length() > 0 && labelBuilder.charAt(labelBuilder.length() - 1) == ':') {
                labelBuilder = labelBuilder.deleteCharAt(labelBuilder.length() - 1);
            }
            item.setLabel(labelBuilder.toString());
        }
        // All rewritten favorites are saved in one call; the label table row itself is not touched
        // here.
        mFavoriteDataImpl.updateFavorites(favoritesList);
        return null;
    }

    @Override
    public Void renameLabel(Label src, String dst) {
//        判断重名，通常是不允许存在的
        if(isLabelExists(dst)) {
            FavoriteLog.warn(TAG, dst + " exists.");
            return null;
        }
        // As in mergeLabel, an empty label table means nothing is renamed.
        List<Label> labels = mFavoriteDataImpl.getAllLabels();
        if(labels == null || labels.size() == 0) {
            return null;
        }
        List<Favorite> srcLabelFavorites = getFavoritesByLabel(src.getLabel());
        for(Favorite item : srcLabelFavorites) {
            String itemLabel = item.getLabel();
            String regRule = "";
            String replace = "";
            // The same four cases as mergeLabel's plain branch: whole string, leading, middle and
            // trailing. With src "a" and dst "z", "x:a" becomes "x:z", while "ab:x" matches none
            // of them, so regRule stays empty and the string is unchanged.
            if(itemLabel.equals(src.getLabel())) {
                regRule = "^" + Pattern.quote(src.getLabel()) + "$";
                replace = dst;
            } else if(itemLabel.indexOf(src.getLabel()) == 0 && itemLabel.indexOf(src.getLabel() + ":") == 0) {
                regRule = "^" + Pattern.quote(src.getLabel() + ":");
                replace = dst + ":";
            } else if(itemLabel.indexOf(":" + src.getLabel() + ":") > 0) {
                regRule = Pattern.quote(":" + src.getLabel() + ":");
                replace = ":" + dst + ":";
            } else if(itemLabel.endsWith(":" + src.getLabel()) && itemLabel.endsWith(src.getLabel())) {
                regRule = Pattern.quote(":" + src.getLabel()) + "$";
                replace = ":" + dst;
            }
            try {
                // 标签名按字面量匹配和替换
                Pattern pattern = Pattern.compile(regRule);
                Matcher matcher = pattern.matcher(itemLabel);
                itemLabel = matcher.replaceAll(Matcher.quoteReplacement(replace));
            } catch (PatternSyntaxException e) {
                FavoriteLog.error(TAG, e.toString());
            }
            item.setLabel(itemLabel);
        }
        // The Label passed in is renamed in place before it is saved, so the caller's object
        // carries the new name afterwards.
        src.setLabel(dst);
        mFavoriteDataImpl.updateLabel(src);
        mFavoriteDataImpl.updateFavorites(srcLabelFavorites);

        return null;
    }
}
