/*
 * Exposes the favorites, labels and packages store to other processes through a DataProvider
 * binder stub. Each stub method converts incoming entity objects to persistence models with
 * FavoriteEntityMapper. It then forwards the call to one of three objects reached through the
 * DataApplication singleton: the favorite manager from getFavoriteImplMgr, the favorite store from
 * getFavorite, or the package store from getPackage. Any returned models are converted back to
 * entities, and every list result is built into a fresh list, so a null from the data layer
 * reaches the caller as an empty list. The stub keeps no state of its own; one instance is created
 * with the service object and handed out by getBinder.
 */
package com.vivo.favorite.dataprocess;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.favorite.DataApplication;
import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.datapersistence.model.Label;
import com.vivo.favorite.datapersistence.model.Package;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.LabelEntity;
import com.vivo.favorite.model.PackageEntity;

import app.favorite.data.FavoriteEntityMapper;
import favorite.data.DataProvider;

import java.util.ArrayList;
import java.util.List;

public class FavoriteService {

    private Context context;

    /**
     * Package-private, so instances can only be created from code in this package.
     */
    FavoriteService(Context context) {
        this.context = context;
    }

    /**
     * Final and created once per service object, so every caller of getBinder gets this same stub.
     * Remote calls on a binder stub are dispatched on the binder thread pool, so these methods can
     * run concurrently. Each method looks up DataApplication.getInstance() at call time instead of
     * caching its target.
     */
    private final DataProvider.Stub binder = new DataProvider.Stub() {
        @Override
        public void addNewLabel(String name) throws RemoteException {
            // Label creation goes through the favorite manager rather than the plain store, and
            // the name is forwarded unchanged with no null or duplicate check at this layer.
            DataApplication.getInstance().getFavoriteImplMgr().addNewLabel(name);
        }

        @Override
        public void clearFavorites() throws RemoteException {
            // Routes to the same manager call as clearFavoritesAll below, so both interface
            // methods have the same effect.
            DataApplication.getInstance().getFavoriteImplMgr().clearFavoritesAll();
        }

        @Override
        public void clearFavoritesAll() throws RemoteException {
            DataApplication.getInstance().getFavoriteImplMgr().clearFavoritesAll();
        }

        @Override
        public void clearLabels() throws RemoteException {
            // Labels are cleared through the favorite store, while packages are cleared through
            // the separate package store below.
            DataApplication.getInstance().getFavorite().clearLabels();
        }

        @Override
        public void clearPackages() throws RemoteException {
            DataApplication.getInstance().getPackage().clearPackages();
        }

        @Override
        public void deleteFavorite(FavoriteEntity favorite) throws RemoteException {
            // Maps the entity to a Favorite model and uses the manager's deleteFavoriteAll, which
            // is the same path that deleteFavoriteAll below takes.
            DataApplication.getInstance().getFavoriteImplMgr().deleteFavoriteAll(FavoriteEntityMapper.toFavorite(favorite));
        }

        @Override
        public void deleteFavoriteAll(FavoriteEntity favorite) throws RemoteException {
            DataApplication.getInstance().getFavoriteImplMgr().deleteFavoriteAll(FavoriteEntityMapper.toFavorite(favorite));
        }

        @Override
        public void deleteFavoriteByCreateTime(long createTime) throws RemoteException {
            // Only a primitive key crosses the interface here, so no mapping is needed and the
            // favorite store deletes by creation time directly.
            DataApplication.getInstance().getFavorite().deleteFavoriteByCreateTime(createTime);
        }

        @Override
        public void deleteFavoriteByUrl(String url) throws RemoteException {

            // The URL string is passed straight to the store; any matching rule is applied there.
            DataApplication.getInstance().getFavorite().deleteFavoriteByUrl(url);
        }

        @Override
        public void deleteFavorites(List<FavoriteEntity> favorites) throws RemoteException {
            // A null list is ignored and the manager is never called; an empty list still reaches
            // deleteFavoritesAll with zero items. Entities are mapped in input order, one Favorite
            // each, so three entities yield a three-element list.
            if(favorites != null){
                List<Favorite> favs = new ArrayList<>();
                for (FavoriteEntity f: favorites){
                    favs.add(FavoriteEntityMapper.toFavorite(f));
                }
                DataApplication.getInstance().getFavoriteImplMgr().deleteFavoritesAll(favs);
            }


        }

        @Override
        public void deleteFavoritesAll(List<FavoriteEntity> favorites) throws RemoteException {
            // Same body as deleteFavorites, and both end in the manager's deleteFavoritesAll.
            if(favorites != null){
                List<Favorite> favs = new ArrayList<>();
                for (FavoriteEntity f: favorites){
                    favs.add(FavoriteEntityMapper.toFavorite(f));
                }
                DataApplication.getInstance().getFavoriteImplMgr().deleteFavoritesAll(favs);
            }

        }

        @Override
        public void deleteLabel(LabelEntity le) throws RemoteException {
            DataApplication.getInstance().getFavorite().deleteLabel(FavoriteEntityMapper.toLabel(le));
        }

        @Override
        public void deleteLabels(List<LabelEntity> les) throws RemoteException {
            // The target list is created before the null check, but the store's deleteLabels is
            // called only when les is non-null; a non-null empty list still triggers the call.
            List<Label> labels = new ArrayList<>();
            if(les != null){
                for(LabelEntity le : les){
                    labels.add(FavoriteEntityMapper.toLabel(le));
                }
                DataApplication.getInstance().getFavorite().deleteLabels(labels);
            }

        }

        @Override
        public void deleteScrollShotFavorite(FavoriteEntity entity) throws RemoteException {
            // Both scroll-shot deletions go through the manager with a mapped Favorite, and what
            // each one removes is decided there.
            DataApplication.getInstance().getFavoriteImplMgr().deleteScrollShotFavorite(FavoriteEntityMapper.toFavorite(entity));
        }

        @Override
        public void deleteScrollShotFavoritePic(FavoriteEntity entity) throws RemoteException {
            DataApplication.getInstance().getFavoriteImplMgr().deleteScrollShotFavoritePic(FavoriteEntityMapper.toFavorite(entity));
        }

        @Override
        public long getAllFavoritesCount() throws RemoteException {
            // Passes the store's long count through unchanged.
            return DataApplication.getInstance().getFavorite().getAllFavoritesCount();
        }

        @Override
        public List<FavoriteEntity> getAllFavoritesWithFilter() throws RemoteException {
            // Every list query below follows this pattern. It starts with a new empty list,
            // fetches models from the data layer, and appends one mapped entity per model in the
            // order the data layer returns them. A null result and an empty result therefore both
            // reach the caller as an empty list.
            List<FavoriteEntity> rs = new ArrayList<>();
            List<Favorite> favs = DataApplication.getInstance().getFavorite().getAllFavoritesWithFilter();
            if(favs != null){
                for (Favorite f : favs){
                    rs.add(FavoriteEntityMapper.toFavoriteEntity(f));
                }

            }
            return rs;
        }

        @Override
        public List<LabelEntity> getAllLabels() throws RemoteException {
            List<LabelEntity> rs = new ArrayList<>();
            // Labels come from the favorite store and are mapped with toLabelEntity, not
            // toFavoriteEntity.
            List<Label> labels = DataApplication.getInstance().getFavorite().getAllLabels();
            if(labels != null){
                for (Label le : labels){
                    rs.add(FavoriteEntityMapper.toLabelEntity(le));
                }

            }
            return rs;
        }

        @Override
        public List<PackageEntity> getAllPackages() throws RemoteException {
            List<PackageEntity> packageEntities = new ArrayList<>();
            // Packages come from the separate package store and are mapped with toPackageEntity.
            List<Package> packages = DataApplication.getInstance().getPackage().getAllPackages();
            if (packages != null) {
                for (Package p : packages) {
                    packageEntities.add(FavoriteEntityMapper.toPackageEntity(p));

                }
            }
            return packageEntities;
        }

        @Override
        public List<FavoriteEntity> getAllUnCachedFavorites() throws RemoteException {
            List<FavoriteEntity> rs = new ArrayList<>();
            List<Favorite> favs = DataApplication.getInstance().getFavorite().getAllUnCachedFavorites();
            if(favs != null){
                for (Favorite f : favs){
                    rs.add(FavoriteEntityMapper.toFavoriteEntity(f));
                }

            }
            return rs;
        }

        @Override
        public List<FavoriteEntity> getFavoriteByCreateTime(long createTime) throws RemoteException {
            List<FavoriteEntity> rs = new ArrayList<>();
            List<Favorite> favs = DataApplication.getInstance().getFavorite().getFavoriteByCreateTime(createTime);
            if(favs != null){
                for (Favorite f : favs){
                    rs.add(FavoriteEntityMapper.toFavoriteEntity(f));
                }

            }
            return rs;
        }

        @Override
        public List<FavoriteEntity> getFavoriteByCreateTimeNoFilter(long createTime) throws RemoteException {
            List<FavoriteEntity> rs = new ArrayList<>();
            // Same as getFavoriteByCreateTime except that it calls the store's NoFilter variant;
            // the time value is passed unchanged to both.
            List<Favorite> favs = DataApplication.getInstance().getFavorite().getFavoriteByCreateTimeNoFilter(createTime);
            if(favs != null){
                for (Favorite f : favs){
                    rs.add(FavoriteEntityMapper.toFavoriteEntity(f));
                }

            }
            return rs;
        }

        @Override
        public List<FavoriteEntity> getFavoriteIncludeDeletedByCreateTime(long[] createTimes) throws RemoteException {
            // The store takes a List of Long, so the primitive times are boxed in order; for
            // example {100L, 200L} becomes [100, 200]. createTimes must be non-null because the
            // loop reads it directly, and an empty array sends an empty list to the store.
            List<Long> lt = new ArrayList<>();
            for (long t: createTimes){
                lt.add(t);
            }

            List<FavoriteEntity> rs = new ArrayList<>();
            List<Favorite> favs = DataApplication.getInstance().getFavorite().getFavoriteIncludeDeletedByCreateTime(lt);
            if(favs != null){
                for (Favorite f : favs){
                    rs.add(FavoriteEntityMapper.toFavoriteEntity(f));
                }

            }
            return rs;
        }

        @Override
        public List<FavoriteEntity> getFavoritesByClassification(int[] classifications) throws RemoteException {
            // The store expects boxed values, so the ints are copied by autoboxing into an Integer
            // array of equal length; {1, 3} gives Integer[]{1, 3}. A null array throws
            // NullPointerException at the length read, before anything is queried.
            Integer[] ss = new Integer[classifications.length];

            for(int i=0, len=classifications.length;i<len;i++) {
                ss[i] = classifications[i];
            }

            List<FavoriteEntity> rs = new ArrayList<>();
            List<Favorite> favs = DataApplication.getInstance().getFavorite().getFavoritesByClassification(ss);
            if(favs != null){
                for (Favorite f : favs){
                    rs.add(FavoriteEntityMapper.toFavoriteEntity(f));
                }

            }
            return rs;
        }

        @Override
        public List<FavoriteEntity> getFavoritesByLabel(String label) throws RemoteException {
            List<FavoriteEntity> rs = new ArrayList<>();
            // Unlike most queries here, lookup by label goes through the manager rather than the
            // favorite store.
            List<Favorite> favs = DataApplication.getInstance().getFavoriteImplMgr().getFavoritesByLabel(label);
            if(favs != null){
                for (Favorite f : favs){
                    rs.add(FavoriteEntityMapper.toFavoriteEntity(f));
                }

            }
            return rs;
        }

        @Override
        public List<FavoriteEntity> getFavoritesByMD5(String MD5) throws RemoteException {
            List<FavoriteEntity> rs = new ArrayList<>();
            // The MD5 string is forwarded as given, with no format or case change at this layer.
            List<Favorite> favs = DataApplication.getInstance().getFavorite().getFavoritesByMD5(MD5);
            if(favs != null){
                for (Favorite f : favs){
                    rs.add(FavoriteEntityMapper.toFavoriteEntity(f));
                }

            }
            return rs;
        }

        @Override
        public List<FavoriteEntity> getFavoritesByPackageName(String packageName) throws RemoteException {
            List<FavoriteEntity> rs = new ArrayList<>();
            List<Favorite> favs = DataApplication.getInstance().getFavorite().getFavoritesByPackageName(packageName);
            if(favs != null){
                for (Favorite f : favs){
                    rs.add(FavoriteEntityMapper.toFavoriteEntity(f));
                }

            }
            return rs;
        }

        @Override
        public List<FavoriteEntity> getFavoritesByTitle(String title) throws RemoteException {
            List<FavoriteEntity> rs = new ArrayList<>();
            List<Favorite> favs = DataApplication.getInstance().getFavorite().getFavoritesByTitle(title);
            if(favs != null){
                for (Favorite f : favs){
                    rs.add(FavoriteEntityMapper.toFavoriteEntity(f));
                }

            }
            return rs;
        }

        @Override
        public List<FavoriteEntity> getFavoritesByUrl(String url) throws RemoteException {
            List<FavoriteEntity> rs = new ArrayList<>();
            List<Favorite> favs = DataApplication.getInstance().getFavorite().getFavoritesByUrl(url);
            if(favs != null){
                for (Favorite f : favs){
                    rs.add(FavoriteEntityMapper.toFavoriteEntity(f));
                }

            }
            return rs;
        }

        @Override
        public List<FavoriteEntity> getFavoritesPage(int offset, int pageStep, int[] types) throws RemoteException {
            List<FavoriteEntity> rs = new ArrayList<>();
            // The types array is forwarded as a primitive array, while
            // getFavoritesByClassification and getFavoritesByIds box theirs first. offset and
            // pageStep are passed unchanged with no range check at this layer.
            List<Favorite> favs = DataApplication.getInstance().getFavorite().getFavoritesPage(offset, pageStep, types);
            if(favs != null){
                for (Favorite f : favs){
                    rs.add(FavoriteEntityMapper.toFavoriteEntity(f));
                }

            }
            return rs;
        }

        @Override
        public List<FavoriteEntity> getHelpFavorites() throws RemoteException {
            List<FavoriteEntity> rs = new ArrayList<>();
            // Help entries come from the store's own query and get the same entity mapping as
            // ordinary favorites.
            List<Favorite> favs = DataApplication.getInstance().getFavorite().getHelpFavorites();
            if(favs != null){
                for (Favorite f : favs){
                    rs.add(FavoriteEntityMapper.toFavoriteEntity(f));
                }

            }
            return rs;
        }

        @Override
        public List<LabelEntity> getLabelByName(String name) throws RemoteException {
            List<LabelEntity> rs = new ArrayList<>();
            // A name lookup returns a list, so zero, one or several labels may come back; each is
            // mapped in order.
            List<Label> labels = DataApplication.getInstance().getFavorite().getLabelByName(name);
            if(labels != null){
                for (Label le : labels){
                    rs.add(FavoriteEntityMapper.toLabelEntity(le));
                }

            }
            return rs;
        }

        @Override
        public List<LabelEntity> getLabelsByFavorites(List<FavoriteEntity> favorites) throws RemoteException {
            List<LabelEntity> rs = new ArrayList<>();
            // A null favorites list returns an empty result without querying the store. Otherwise
            // every favorite is mapped, labels are fetched in one store call for the whole list,
            // and each label is mapped back.
            if(favorites != null){
                List<Favorite> fs = new ArrayList<>();
                for(FavoriteEntity f : favorites){
                    fs.add(FavoriteEntityMapper.toFavorite(f));
                }

                List<Label> labels = DataApplication.getInstance().getFavorite().getLabelsByFavorites(fs);
                if(labels != null){
                    for (Label le : labels){
                        rs.add(FavoriteEntityMapper.toLabelEntity(le));
                    }

                }
            }


            return rs;
        }

        @Override
        public List<FavoriteEntity> getNewFavorites() throws RemoteException {
            List<FavoriteEntity> rs = new ArrayList<>();
            List<Favorite> favs = DataApplication.getInstance().getFavorite().getNewFavorites();
            if(favs != null){
                for (Favorite f : favs){
                    rs.add(FavoriteEntityMapper.toFavoriteEntity(f));
                }

            }
            return rs;
        }

        @Override
        public List<PackageEntity> getPackagesByName(String packageName) throws RemoteException {
            List<PackageEntity> packageEntities = new ArrayList<>();
            // The package name is forwarded unchanged, and a null store result becomes an empty
            // list as in getAllPackages.
            List<Package> packages = DataApplication.getInstance().getPackage().getPackagesByName(packageName);
            if (packages != null) {
                for (Package p : packages) {
                    packageEntities.add(FavoriteEntityMapper.toPackageEntity(p));
                }
            }
            return packageEntities;
        }

        @Override
        public List<FavoriteEntity> getRecentReadFavorites() throws RemoteException {
            List<FavoriteEntity> rs = new ArrayList<>();
            List<Favorite> favs = DataApplication.getInstance().getFavorite().getRecentReadFavorites();
            if(favs != null){
                for (Favorite f : favs){
                    rs.add(FavoriteEntityMapper.toFavoriteEntity(f));
                }

            }
            return rs;
        }

        @Override
        public long getTodayFavoriteNumber() throws RemoteException {
            // Passes the store's long count through unchanged.
            return DataApplication.getInstance().getFavorite().getTodayFavoriteNumber();
        }

        @Override
        public long getTodayMusicNumber() throws RemoteException {
            // Passes the store's long count through unchanged.
            return DataApplication.getInstance().getFavorite().getTodayMusicNumber();
        }

        @Override
        public void mergeLabel(LabelEntity inLabel, LabelEntity outLabel) throws RemoteException {
            // Both labels are mapped before the call, and argument order is kept: inLabel first,
            // outLabel second.
            DataApplication.getInstance().getFavoriteImplMgr().mergeLabel(FavoriteEntityMapper.toLabel(inLabel), FavoriteEntityMapper.toLabel(outLabel));
        }

        @Override
        public void reSortLabels(int from, int to) throws RemoteException {
            // Positions are passed unchanged with no range check at this layer; reSortLabels(0, 2)
            // hands 0 and 2 straight to the manager.
            DataApplication.getInstance().getFavoriteImplMgr().reSortLabels(from,to);
        }

        @Override
        public void removeLabelFromAllFavorites(String label) throws RemoteException {
            // Takes the label as a raw string rather than a LabelEntity, so no mapping happens
            // before the manager call.
            DataApplication.getInstance().getFavoriteImplMgr().removeLabelFromAllFavorites(label);
        }

        @Override
        public void renameLabel(LabelEntity outLabel, String renameString) throws RemoteException {
            // Renaming goes through the manager with the old label mapped to a Label and the new
            // name passed as a raw string.
            DataApplication.getInstance().getFavoriteImplMgr().renameLabel(FavoriteEntityMapper.toLabel(outLabel),renameString);
        }

        @Override
        public List<FavoriteEntity> getFavoritesByIds(int[] types) throws RemoteException {
            // Uses the same boxing as getFavoritesByClassification, but the boxed array goes to
            // the store's getFavoritesByType. types must be non-null because its length is read
            // directly.
            Integer[] ss = new Integer[types.length];

            for(int i=0, len=types.length;i<len;i++) {
                ss[i] = types[i];
            }

            List<FavoriteEntity> rs = new ArrayList<>();
            List<Favorite> favs = DataApplication.getInstance().getFavorite().getFavoritesByType(ss);
            if(favs != null){
                for (Favorite f : favs){
                    rs.add(FavoriteEntityMapper.toFavoriteEntity(f));
                }

            }
            return rs;
        }

        @Override
        public void saveFavorite(FavoriteEntity favorite) throws RemoteException {
            // Saves one mapped Favorite through the store, without the null guard used by
            // saveFavorites.
            DataApplication.getInstance().getFavorite().saveFavorite(FavoriteEntityMapper.toFavorite(favorite));
        }

        @Override
        public void saveFavorites(List<FavoriteEntity> favorites) throws RemoteException {
            // A null list is skipped and the store is not called; otherwise each entity is mapped
            // in order and the whole batch is saved in one store call.
            if(favorites != null){
                List<Favorite> favs = new ArrayList<>();
                for(FavoriteEntity f : favorites) {
                    favs.add(FavoriteEntityMapper.toFavorite(f));
                }
                DataApplication.getInstance().getFavorite().saveFavorites(favs);
            }


        }

        @Override
        public long saveLabel(LabelEntity lbe) throws RemoteException {
            // Returns the store's long result to the remote caller unchanged.
            return DataApplication.getInstance().getFavorite().saveLabel(FavoriteEntityMapper.toLabel(lbe));
        }

        @Override
        public void saveLabels(List<LabelEntity> labels) throws RemoteException {
            // A non-null empty list still calls saveLabels with zero items, unlike savePackages
            // below, which skips an empty batch.
            List<Label> les = new ArrayList<>();
            if(labels != null){
                for(LabelEntity le : labels){
                    les.add(FavoriteEntityMapper.toLabel(le));
                }
                DataApplication.getInstance().getFavorite().saveLabels(les);
            }
        }

        @Override
        public void savePackages(List<PackageEntity> packages) throws RemoteException {
            // Null input leaves the mapped list empty, the same as an empty input list.
            List<Package> packageList = new ArrayList<>();
            if (packages != null) {
                for (PackageEntity packageEntity : packages) {
                    packageList.add(FavoriteEntityMapper.toPackage(packageEntity));
                }
            }
            // Whether the input was null or empty, the package store is never called with an empty
            // batch; two entities give two Package models and one savePackages call.
            if (!packageList.isEmpty()) {
                DataApplication.getInstance().getPackage().savePackages(packageList);
            }
        }

        @Override
        public List<FavoriteEntity> searchByKeyword(String keyword) throws RemoteException {
            List<FavoriteEntity> rs = new ArrayList<>();
            // The keyword is forwarded unchanged, and the search rules are applied by the store.
            List<Favorite> favs = DataApplication.getInstance().getFavorite().searchByKeyword(keyword);
            if(favs != null){
                for (Favorite f : favs){
                    rs.add(FavoriteEntityMapper.toFavoriteEntity(f));
                }

            }
            return rs;
        }

        @Override
        public void updateFavorite(FavoriteEntity favorite) throws RemoteException {
            // Updates one mapped Favorite through the store, without the null guard used by
            // updateFavorites.
            DataApplication.getInstance().getFavorite().updateFavorite(FavoriteEntityMapper.toFavorite(favorite));
        }

        @Override
        public void updateFavorites(List<FavoriteEntity> favorites) throws RemoteException {
            // A null list is skipped; otherwise every entity is mapped in input order and the
            // batch is sent in one store call.
            if(favorites != null){
                List<Favorite> favs = new ArrayList<>();
                for(FavoriteEntity f : favorites) {
                    favs.add(FavoriteEntityMapper.toFavorite(f));
                }
                DataApplication.getInstance().getFavorite().updateFavorites(favs);
            }


        }

        @Override
        public void updateLabel(LabelEntity le) throws RemoteException {
            // Maps the LabelEntity and updates it through the favorite store, the same store used
            // for saveLabel and deleteLabel.
            DataApplication.getInstance().getFavorite().updateLabel(FavoriteEntityMapper.toLabel(le));
        }
    };

    /**
     * Returns the same stub instance on every call, so all clients share one set of handlers.
     */
    public DataProvider.Stub getBinder() {
        return binder;
    }
}
