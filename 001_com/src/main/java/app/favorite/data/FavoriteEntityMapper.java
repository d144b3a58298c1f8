/*
 * Converts between the persistence models (Favorite, Label, Package) and the app-level entity
 * models by copying fields one by one in static methods, and builds a NailEntity from a stored
 * Favorite. Each to/from pair copies the same fields in both directions, so a field added to one
 * converter must also be added to its counterpart or it is lost on a round trip. The class holds
 * no state. Its only outside call is the ID generator used when a NailEntity is built.
 */
package app.favorite.data;

import android.text.TextUtils;

import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.datapersistence.model.Label;
import com.vivo.favorite.manager.SnowFlakeIdGenManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.LabelEntity;
import com.vivo.favorite.model.NailEntity;
import com.vivo.favorite.model.PackageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹实体转换类
 */
public class FavoriteEntityMapper {
    /**
     * Copies every field of the entity into a new persistence Favorite. Unlike toFavoriteEntity,
     * it has no null guard, so callers must pass a non-null entity.
     */
    public static Favorite toFavorite(FavoriteEntity entity) {
        Favorite object = new Favorite();
        object.setImageUri(entity.getImageUri());
        object.setCreateTime(entity.getCreateTime());
        object.setActivityName(entity.getActivityName());
        object.setAlreadyExist(entity.isAlreadyExist());
        object.setAnalyzable(entity.getAnalyzable());
        object.setBothContentAndUrl(entity.isBothContentAndUrl());
        object.setCachedPath(entity.getCachedPath());
        object.setCacheState(entity.getCacheState());
        object.setClassification(entity.getClassification());
        object.setContent(entity.getContent());
        object.setCreateTimeDes(entity.getCreateTimeDes());
        object.setDeeplink(entity.getDeeplink());
        object.setDeleted(entity.getDeleted());
        object.setDirty(entity.getDirty());
        object.setUrl(entity.getUrl());
        object.setFromClipboard(entity.isFromClipboard());
        object.setLabel(entity.getLabel());
        object.setMd5(entity.getMd5());
        object.setSummary(entity.getSummary());
        object.setTitle(entity.getTitle());
        object.setTitleIsUrl(entity.getTitleIsUrl());
        object.setMimeType(entity.getMimeType());
        object.setType(entity.getType());
        object.setReadFlag(entity.getReadFlag());
        object.setReadTimeDesc(entity.getReadTimeDesc());
        object.setReadTimeNew(entity.getReadTimeNew());
        object.setNailId(entity.getNailId());
        object.setPackageLabel(entity.getPackageLabel());
        object.setPackageName(entity.getPackageName());
        object.setPackageVersionCode(entity.getPackageVersionCode());
        object.setPackageVersionName(entity.getPackageVersionName());
        object.setFromEvteTra(entity.isFromEvteTra());
        object.setExtras(entity.getExtras());
        object.setTitleFrom(entity.getTitleFrom());
        object.setMusicArtist(entity.getMusicArtist());
        object.setFileSize(entity.getFileSize());
        return object;
    }

    /**
     * A null item yields a blank FavoriteEntity rather than null, so this method, and
     * toFavoriteEntities through it, never hands back a null entity.
     */
    public static FavoriteEntity toFavoriteEntity(Favorite item) {
        FavoriteEntity entity = new FavoriteEntity();
        if (item == null) {
            return entity;
        }
        entity.setImageUri(item.getImageUri());
        entity.setCreateTime(item.getCreateTime());
        entity.setActivityName(item.getActivityName());
        entity.setAlreadyExist(item.isAlreadyExist());
        entity.setAnalyzable(item.getAnalyzable());
        entity.setBothContentAndUrl(item.isBothContentAndUrl());
        entity.setCachedPath(item.getCachedPath());
        entity.setCacheState(item.getCacheState());
        entity.setClassification(item.getClassification());
        entity.setContent(item.getContent());
        entity.setCreateTimeDes(item.getCreateTimeDes());
        entity.setDeeplink(item.getDeeplink());
        entity.setDeleted(item.getDeleted());
        entity.setDirty(item.getDirty());
        entity.setUrl(item.getUrl());
        entity.setType(item.getType());
        entity.setFromClipboard(item.isFromClipboard());
        entity.setLabel(item.getLabel());
        entity.setMd5(item.getMd5());
        entity.setSummary(item.getSummary());
        entity.setTitle(item.getTitle());
        entity.setTitleIsUrl(item.getTitleIsUrl());
        entity.setMimeType(item.getMimeType());
        entity.setReadFlag(item.getReadFlag());
        entity.setReadTimeDesc(item.getReadTimeDesc());
        entity.setReadTimeNew(item.getReadTimeNew());
        entity.setNailId(item.getNailId());
        entity.setPackageLabel(item.getPackageLabel());
        entity.setPackageName(item.getPackageName());
        entity.setPackageVersionCode(item.getPackageVersionCode());
        entity.setPackageVersionName(item.getPackageVersionName());
        entity.setFromEvteTra(item.isFromEvteTra());
        entity.setExtras(item.getExtras());
        entity.setTitleFrom(item.getTitleFrom());
        entity.setMusicArtist(item.getMusicArtist());
        entity.setFileSize(item.getFileSize());
        return entity;
    }

    /**
     * A null list gives an empty list. Input order is kept, and a null element becomes a blank
     * entity through toFavoriteEntity instead of being skipped, so the output size always equals
     * the input size.
     */
    public static List<FavoriteEntity> toFavoriteEntities(List<Favorite> favorites) {
        List<FavoriteEntity> favoritesEntities = new ArrayList<>();
        if (favorites != null) {
            for (Favorite favorite : favorites) {
                favoritesEntities.add(toFavoriteEntity(favorite));
            }
        }
        return favoritesEntities;
    }

    /**
     * Draws a new ID from the generator singleton on each call, and always marks the nail as not
     * deleted (0). The favorite's createTime becomes the nail's favoriteId, while its
     * createTimeDes becomes the nail's createTime; keep this swap in mind when matching a nail
     * back to its favorite.
     */
    public static NailEntity toNailEntity(Favorite object) {
        NailEntity item = new NailEntity();
        item.setCreateId(SnowFlakeIdGenManager.getInstance().nextId());
        item.setTitle(object.getTitle());
        item.setUrl(object.getUrl());
        item.setPackageLabel(object.getPackageLabel());
        item.setPackageName(object.getPackageName());
        item.setDeleted(0);
        item.setCreateTime(object.getCreateTimeDes());
        item.setFavoriteType(object.getClassification());
        item.setFavoriteId(object.getCreateTime());
        // No deeplink (null or empty, per TextUtils.isEmpty) gives type 2 and the deeplink is not
        // copied. Any other value gives type 1 and copies the deeplink. For example, a deeplink of
        // "" gives type 2.
        if (TextUtils.isEmpty(object.getDeeplink())) {
            item.setType(2);
        } else {
            item.setType(1);
            item.setDeeplink(object.getDeeplink());
        }
        return item;
    }

    /**
     * When isInsertLabel is 1, the id is forced to null, so the Label carries no id. Any other
     * value keeps the entity's id. isInsertLabel itself is not carried over to the Label.
     */
    public static Label toLabel(LabelEntity entity) {
        Label label = new Label();
        if (entity.getIsInsertLabel() == 1) {
            label.setId(null);
        } else {
            label.setId(entity.getId());
        }
        label.setIsNewCreate(entity.getIsNewCreate());
        label.setDeleted(entity.getDeleted());
        label.setDirty(entity.getDirty());
        label.setLabel(entity.getLabel());
        label.setUpdateTime(entity.getUpdateTime());
        return label;
    }


    /**
     * Reverse of toLabel, except that the id is always copied and isInsertLabel is left as the new
     * entity has it.
     */
    public static LabelEntity toLabelEntity(Label label) {
        LabelEntity entity = new LabelEntity();
        entity.setId(label.getId());
        entity.setDeleted(label.getDeleted());
        entity.setDirty(label.getDirty());
        entity.setLabel(label.getLabel());
        entity.setUpdateTime(label.getUpdateTime());
        entity.setIsNewCreate(label.getIsNewCreate());
        return entity;
    }

    /**
     * The model is named with its full package because a bare Package would resolve to
     * java.lang.Package, which Java imports implicitly.
     */
    public static com.vivo.favorite.datapersistence.model.Package toPackage(PackageEntity entity) {
        com.vivo.favorite.datapersistence.model.Package pkg = new com.vivo.favorite.datapersistence.model.Package();
        pkg.setId(entity.getId());
        pkg.setPackageLabel(entity.getPackageLabel());
        pkg.setPackageName(entity.getPackageName());
        pkg.setStatus(entity.getStatus());
        return pkg;
    }

    /**
     * Reverse of toPackage, copying the same four fields.
     */
    public static PackageEntity toPackageEntity(com.vivo.favorite.datapersistence.model.Package pkg) {
        PackageEntity entity = new PackageEntity();
        entity.setId(pkg.getId());
        entity.setPackageLabel(pkg.getPackageLabel());
        entity.setPackageName(pkg.getPackageName());
        entity.setStatus(pkg.getStatus());
        return entity;
    }
}
