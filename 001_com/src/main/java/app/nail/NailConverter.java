/*
 * Converts Nail and EvteTra records between the model types and the entity types by copying fields
 * one by one into fresh objects, plus list helpers that map each element in order. The EvteTra
 * pair copies the same twelve fields both ways, while the Nail pair differs because toNailEntity
 * leaves out isFromDetail. toEvteTraFromNail turns a Nail into an EvteTra record. None of the
 * methods checks for null, so a null argument or element throws NullPointerException at its first
 * getter.
 */
package app.nail;

import com.vivo.favorite.model.NailEntity;
import com.vivo.favorite.model.EvteTraEntity;
import com.vivo.favorite.nail.data.model.Nail;
import com.vivo.favorite.nail.data.model.EvteTra;

import java.util.ArrayList;
import java.util.List;

public class NailConverter {
    /**
     * Returns a new list of the same size and order, and an empty input gives an empty list.
     */
    public static List<EvteTra> toEvteTraList(List<EvteTraEntity> items) {
        List<EvteTra> list = new ArrayList<>();
        for (EvteTraEntity item : items) {
            list.add(toEvteTra(item));
        }
        return list;
    }

    /**
     * Field-by-field copy into a new EvteTra; the argument is not changed.
     */
    public static EvteTra toEvteTra(EvteTraEntity evteTra) {
        EvteTra itemData = new EvteTra();
        itemData.setCreateId(evteTra.getCreateId());
        itemData.setPackageLabel(evteTra.getPackageLabel());
        itemData.setPackageName(evteTra.getPackageName());
        itemData.setDeeplink(evteTra.getDeeplink());
        itemData.setDeleted(evteTra.getDeleted());
        itemData.setFavoriteId(evteTra.getFavoriteId());
        itemData.setFavoriteType(evteTra.getFavoriteType());
        itemData.setTitle(evteTra.getTitle());
        itemData.setType(evteTra.getType());
        itemData.setUrl(evteTra.getUrl());
        itemData.setCreateTime(evteTra.getCreateTime());
        itemData.setIsAddFavorite(evteTra.getIsAddFavorite());
        return itemData;
    }

    /**
     * Mirrors toEvteTraList, and because the result list is new, changes to it do not touch the
     * input list.
     */
    public static List<EvteTraEntity> toEvteTraEntityList(List<EvteTra> items) {
        List<EvteTraEntity> list = new ArrayList<>();
        for (EvteTra item : items) {
            list.add(toEvteTraEntity(item));
        }
        return list;
    }

    /**
     * Field-by-field copy into a new EvteTraEntity, the inverse of toEvteTra over the same
     * fields.
     */
    public static EvteTraEntity toEvteTraEntity(EvteTra evteTra) {
        EvteTraEntity itemData = new EvteTraEntity();
        itemData.setCreateId(evteTra.getCreateId());
        itemData.setPackageLabel(evteTra.getPackageLabel());
        itemData.setPackageName(evteTra.getPackageName());
        itemData.setDeeplink(evteTra.getDeeplink());
        itemData.setDeleted(evteTra.getDeleted());
        itemData.setFavoriteId(evteTra.getFavoriteId());
        itemData.setFavoriteType(evteTra.getFavoriteType());
        itemData.setTitle(evteTra.getTitle());
        itemData.setType(evteTra.getType());
        itemData.setUrl(evteTra.getUrl());
        itemData.setCreateTime(evteTra.getCreateTime());
        itemData.setIsAddFavorite(evteTra.getIsAddFavorite());
        return itemData;
    }

    /**
     * Copies thirteen fields into a new Nail, including isFromDetail, which toNailEntity does not
     * carry back. A Nail that goes to an entity and back therefore gets whatever isFromDetail
     * value the entity holds.
     */
    public static Nail toNail(NailEntity nail) {
        Nail itemData = new Nail();
        itemData.setCreateId(nail.getCreateId());
        itemData.setCreateTime(nail.getCreateTime());
        itemData.setDeeplink(nail.getDeeplink());
        itemData.setFavoriteId(nail.getFavoriteId());
        itemData.setDeleted(nail.getDeleted());
        itemData.setFavoriteType(nail.getFavoriteType());
        itemData.setPackageLabel(nail.getPackageLabel());
        itemData.setPackageName(nail.getPackageName());
        itemData.setTitle(nail.getTitle());
        itemData.setUrl(nail.getUrl());
        itemData.setType(nail.getType());
        itemData.setReadFlag(nail.getReadFlag());
        itemData.setIsFromDetail(nail.getIsFromDetail());
        return itemData;
    }

    /**
     * Twelve fields are copied, and the new NailEntity's isFromDetail is left as that object sets
     * it on construction.
     */
    public static NailEntity toNailEntity(Nail nail) {
        NailEntity itemData = new NailEntity();
        itemData.setCreateId(nail.getCreateId());
        itemData.setCreateTime(nail.getCreateTime());
        itemData.setDeeplink(nail.getDeeplink());
        itemData.setFavoriteId(nail.getFavoriteId());
        itemData.setDeleted(nail.getDeleted());
        itemData.setFavoriteType(nail.getFavoriteType());
        itemData.setPackageLabel(nail.getPackageLabel());
        itemData.setPackageName(nail.getPackageName());
        itemData.setTitle(nail.getTitle());
        itemData.setUrl(nail.getUrl());
        itemData.setType(nail.getType());
        itemData.setReadFlag(nail.getReadFlag());
        return itemData;
    }

    /**
     * Builds an EvteTra from a Nail: deleted is always set to 0, isAddFavorite takes the Nail's
     * isFromDetail, and readFlag is not copied.
     */
    public static EvteTra toEvteTraFromNail(Nail nail) {
        EvteTra itemData = new EvteTra();
        itemData.setCreateId(nail.getCreateId());
        itemData.setTitle(nail.getTitle());
        itemData.setUrl(nail.getUrl());
        itemData.setPackageLabel(nail.getPackageLabel());
        itemData.setPackageName(nail.getPackageName());
        itemData.setDeleted(0);
        itemData.setIsAddFavorite(nail.getIsFromDetail());
        itemData.setCreateTime(nail.getCreateTime());
        itemData.setFavoriteType(nail.getFavoriteType());
        itemData.setFavoriteId(nail.getFavoriteId());
        itemData.setType(nail.getType());
        itemData.setDeeplink(nail.getDeeplink());
        return itemData;
    }

    /**
     * Used by the binder to return query results, with order following the input list.
     */
    public static List<NailEntity> toNailEntityList(List<Nail> nails) {
        List<NailEntity> list = new ArrayList<>();
        for (Nail nail : nails) {
            list.add(toNailEntity(nail));
        }
        return list;
    }
}
