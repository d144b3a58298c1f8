/*
 * Exposes Nail and EvteTra storage through one NailProvider.NailProviderStub instance that
 * getBinder hands out. Each stub method converts incoming entity objects to model objects with
 * NailConverter, calls the matching operation on the EvteTra or Nail store from the
 * FavoriteNailApplication singleton, and converts any results back to entities. The stub holds no
 * state of its own, so every call reads and writes through the application's stores.
 */
package app.nail;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.favorite.model.NailEntity;
import com.vivo.favorite.model.EvteTraEntity;
import com.vivo.favorite.nail.FavoriteNailApplication;
import com.vivo.favorite.nail.NailProvider;
import com.vivo.favorite.nail.data.model.Nail;
import com.vivo.favorite.nail.data.model.EvteTra;

import java.util.ArrayList;
import java.util.List;

/**
 * Nail数据的对外接口类
 *
 */
public class NailServiceWrapper {

    private Context context;

    /**
     * Created once with the wrapper and final, so every getBinder call returns this same object.
     */
    private final NailProvider.NailProviderStub binder = new NailProvider.NailProviderStub() {

        @Override
        public void deleteAllNailHistories() throws RemoteException {
            FavoriteNailApplication.getInstance().getEvteTra().deleteAllNailHistories();
        }

        @Override
        public void deleteNailHistories(List<EvteTraEntity> nailHistories) throws RemoteException {
            // Every element is converted before the store is called, so a null element throws
            // before any delete starts.
            List<EvteTra> list = NailConverter.toEvteTraList(nailHistories);
            FavoriteNailApplication.getInstance().getEvteTra().deleteNailHistories(list);
        }

        @Override
        public void deleteEvteTra(EvteTraEntity evteTra) throws RemoteException {
            EvteTra data = NailConverter.toEvteTra(evteTra);
            // Passes the converted record to deleteEvteTra as it stands.
            FavoriteNailApplication.getInstance().getEvteTra().deleteEvteTra(data);
        }

        @Override
        public List<NailEntity> getNailEntities(long createId) throws RemoteException {
            // Nails are looked up by createId and returned as new entity objects, and the store's
            // list goes straight to the converter, which iterates it.
            List<Nail> items = FavoriteNailApplication.getInstance().getNail().getNailsByCreateId(createId);
            return NailConverter.toNailEntityList(items);
        }

        @Override
        public List<EvteTraEntity> getAllNailHistories() throws RemoteException {
            List<EvteTraEntity> EvteTraEntityList = new ArrayList<>();
            List<EvteTra> evteTraList = FavoriteNailApplication.getInstance().getEvteTra().getAllNailHistories();
            // A null result from the store becomes an empty list here rather than a null reply.
            if(evteTraList != null) {
                for(EvteTra item : evteTraList) {
                    EvteTraEntityList.add(NailConverter.toEvteTraEntity(item));
                }
            }
            return EvteTraEntityList;
        }

        @Override
        public List<EvteTraEntity> getNailHistoriesByCreateId(long createId) throws RemoteException {
            // Converts the store's list for the given createId into new entities in the same
            // order.
            List<EvteTraEntity> evteTraEntityList = NailConverter.toEvteTraEntityList(FavoriteNailApplication.getInstance().getEvteTra().getNailHistoriesByCreateId(createId));
            return evteTraEntityList;
        }

        @Override
        public long saveEvteTra(EvteTraEntity evteTra) throws RemoteException {
            // The entity is copied into a fresh EvteTra first, so the store receives a copy rather
            // than the caller's object.
            EvteTra data = NailConverter.toEvteTra(evteTra);
            // The id that saveEvteTra returns goes back to the caller unchanged.
            long id = FavoriteNailApplication.getInstance().getEvteTra().saveEvteTra(data);
            return id;
        }

        @Override
        public void updateNailHistories(List<EvteTraEntity> nailHistories) throws RemoteException {
            List<EvteTra> list = NailConverter.toEvteTraList(nailHistories);
            FavoriteNailApplication.getInstance().getEvteTra().updateNailHistories(list);
        }

        @Override
        public void updateEvteTra(EvteTraEntity evteTra) throws RemoteException {
            EvteTra data = NailConverter.toEvteTra(evteTra);
            // Passes the converted record to updateEvteTra as it stands.
            FavoriteNailApplication.getInstance().getEvteTra().updateEvteTra(data);
        }

        @Override
        public void updateEvteTraIsAddFavoriteByCreateId(long createId, int isAddFavorite) throws RemoteException {
            // Flag updates by createId or url pass straight through with no conversion, since only
            // primitives and a string are involved.
            FavoriteNailApplication.getInstance().getEvteTra().updateEvteTraIsAddFavoriteByCreateId(createId, isAddFavorite);
        }

        @Override
        public void updateEvteTraIsAddFavoriteByUrl(String url, int isAddFavorite) throws RemoteException {
            FavoriteNailApplication.getInstance().getEvteTra().updateEvteTraIsAddFavoriteByUrl(url, isAddFavorite);
        }
    };

    public NailServiceWrapper(Context context) {
        this.context = context;
    }

    public NailProvider.NailProviderStub getBinder() {
        return binder;
    }
}
