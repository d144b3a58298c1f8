/*
 * Defines a Binder interprocess contract for reading and changing stored favorites, labels and
 * package entries, with a server-side Stub and a client-side Proxy. A client calls asInterface on
 * an IBinder: in the same process it gets the Stub subclass itself, otherwise it gets a Proxy that
 * writes the interface token and arguments into a Parcel, sends them under a numeric transaction
 * code and reads the result back. On the serving side, Stub.onTransact checks the token, reads the
 * arguments in the same order, calls the concrete subclass's method and writes a no-exception
 * header plus any result. Both sides must share the descriptor, the code table and the argument
 * order. A static default implementation can answer calls the remote side does not recognise.
 */
package favorite.data;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.LabelEntity;
import com.vivo.favorite.model.PackageEntity;

import java.util.List;

/**
 * Each abstract method below is one remote operation, and each declares RemoteException: through a
 * Proxy it becomes a Binder transaction, which can fail in transport or carry back an exception
 * recorded by the serving side.
 */
public interface DataProvider extends IInterface {
	/**
	 * Abstract server-side base. A concrete subclass implements the data methods, and this class
	 * turns incoming transactions into calls on them. Because it is a Binder, an instance can be
	 * handed to another process as an IBinder and reached there through a Proxy.
	 */
	public static abstract class Stub extends Binder implements DataProvider{
		/**
		 * Interface token. Each Proxy call writes it, and enforceInterface in onTransact checks
		 * it. The constructor also uses it as the key for queryLocalInterface. If it changes on
		 * one side only, incoming calls fail the token check.
		 */
		private static final String DESCRIPTOR = "com.vivo.favorite.data.IDataProvider";
		
		/**
		 * Each operation gets FIRST_CALL_TRANSACTION plus a fixed offset, so getAllPackages is 1
		 * and searchByKeyword is 1 + 51 = 52. Caller and callee must be built from the same table.
		 * Inserting or reordering an entry shifts every later code and sends calls to the wrong
		 * case.
		 */
		static final int TRANSACTION_getAllPackages = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_getFavoritesPage = IBinder.FIRST_CALL_TRANSACTION+1;
		static final int TRANSACTION_getPackagesByName = IBinder.FIRST_CALL_TRANSACTION+2;
		static final int TRANSACTION_savePackages = IBinder.FIRST_CALL_TRANSACTION+3;
		static final int TRANSACTION_clearPackages = IBinder.FIRST_CALL_TRANSACTION+4;
		static final int TRANSACTION_clearFavoritesAll = IBinder.FIRST_CALL_TRANSACTION+5;
		static final int TRANSACTION_addNewLabel = IBinder.FIRST_CALL_TRANSACTION+6;
		static final int TRANSACTION_removeLabelFromAllFavorites = IBinder.FIRST_CALL_TRANSACTION+7;
		static final int TRANSACTION_getFavoritesByLabel = IBinder.FIRST_CALL_TRANSACTION+8;
		static final int TRANSACTION_renameLabel = IBinder.FIRST_CALL_TRANSACTION+9;
		static final int TRANSACTION_reSortLabels = IBinder.FIRST_CALL_TRANSACTION+10;
		static final int TRANSACTION_mergeLabel = IBinder.FIRST_CALL_TRANSACTION+11;
		static final int TRANSACTION_deleteFavoriteAll = IBinder.FIRST_CALL_TRANSACTION+12;
		static final int TRANSACTION_deleteFavoritesAll = IBinder.FIRST_CALL_TRANSACTION+13;
		static final int TRANSACTION_deleteScrollShotFavorite = IBinder.FIRST_CALL_TRANSACTION+14;
		static final int TRANSACTION_deleteScrollShotFavoritePic = IBinder.FIRST_CALL_TRANSACTION+15;
		/**
		 * Offsets continue without gaps, so this entry is 1 + 16 = 17. onTransact and the matching
		 * Proxy method both refer to this constant rather than to a literal number.
		 */
		static final int TRANSACTION_getAllFavoritesWithFilter = IBinder.FIRST_CALL_TRANSACTION+16;
		static final int TRANSACTION_getFavoritesByPackageName = IBinder.FIRST_CALL_TRANSACTION+17;
		static final int TRANSACTION_getFavoritesByTitle = IBinder.FIRST_CALL_TRANSACTION+18;
		static final int TRANSACTION_getFavoritesByUrl = IBinder.FIRST_CALL_TRANSACTION+19;
		static final int TRANSACTION_saveFavorites = IBinder.FIRST_CALL_TRANSACTION+20;
		static final int TRANSACTION_saveFavorite = IBinder.FIRST_CALL_TRANSACTION+21;
		static final int TRANSACTION_updateFavorites = IBinder.FIRST_CALL_TRANSACTION+22;
		static final int TRANSACTION_updateFavorite = IBinder.FIRST_CALL_TRANSACTION+23;
		static final int TRANSACTION_deleteFavorite = IBinder.FIRST_CALL_TRANSACTION+24;
		static final int TRANSACTION_deleteFavorites = IBinder.FIRST_CALL_TRANSACTION+25;
		static final int TRANSACTION_getAllLabels = IBinder.FIRST_CALL_TRANSACTION+26;
		static final int TRANSACTION_saveLabel = IBinder.FIRST_CALL_TRANSACTION+27;
		static final int TRANSACTION_saveLabels = IBinder.FIRST_CALL_TRANSACTION+28;
		static final int TRANSACTION_deleteLabel = IBinder.FIRST_CALL_TRANSACTION+29;
		static final int TRANSACTION_deleteLabels = IBinder.FIRST_CALL_TRANSACTION+30;
		static final int TRANSACTION_getFavoritesByMD5 = IBinder.FIRST_CALL_TRANSACTION+31;
		static final int TRANSACTION_getAllUnCachedFavorites = IBinder.FIRST_CALL_TRANSACTION+32;
		static final int TRANSACTION_getFavoritesByClassification = IBinder.FIRST_CALL_TRANSACTION+33;
		static final int TRANSACTION_deleteFavoriteByCreateTime = IBinder.FIRST_CALL_TRANSACTION+34;
		static final int TRANSACTION_getTodayFavoriteNumber = IBinder.FIRST_CALL_TRANSACTION+35;
		static final int TRANSACTION_clearFavorites = IBinder.FIRST_CALL_TRANSACTION+36;
		static final int TRANSACTION_clearLabels = IBinder.FIRST_CALL_TRANSACTION+37;
		static final int TRANSACTION_getFavoriteByCreateTime = IBinder.FIRST_CALL_TRANSACTION+38;
		static final int TRANSACTION_getFavoriteByCreateTimeNoFilter = IBinder.FIRST_CALL_TRANSACTION+39;
		static final int TRANSACTION_getFavoriteIncludeDeletedByCreateTime = IBinder.FIRST_CALL_TRANSACTION+40;
		static final int TRANSACTION_getLabelByName = IBinder.FIRST_CALL_TRANSACTION+41;
		static final int TRANSACTION_updateLabel = IBinder.FIRST_CALL_TRANSACTION+42;
		static final int TRANSACTION_getLabelsByFavorites = IBinder.FIRST_CALL_TRANSACTION+43;
		static final int TRANSACTION_getAllFavoritesCount = IBinder.FIRST_CALL_TRANSACTION+44;
		static final int TRANSACTION_getNewFavorites = IBinder.FIRST_CALL_TRANSACTION+45;
		static final int TRANSACTION_getRecentReadFavorites = IBinder.FIRST_CALL_TRANSACTION+46;
		static final int TRANSACTION_getHelpFavorites = IBinder.FIRST_CALL_TRANSACTION+47;
		static final int TRANSACTION_getTodayMusicNumber = IBinder.FIRST_CALL_TRANSACTION+48;
		static final int TRANSACTION_getFavoritesByIds = IBinder.FIRST_CALL_TRANSACTION+49;
		static final int TRANSACTION_deleteFavoriteByUrl = IBinder.FIRST_CALL_TRANSACTION+50;
		/**
		 * Last code, at offset 51. Offsets run from 0 to 51 with no holes, 52 operations in all. A
		 * new operation appended after this one would take offset 52 and leave the existing codes
		 * unchanged for peers built earlier.
		 */
		static final int TRANSACTION_searchByKeyword = IBinder.FIRST_CALL_TRANSACTION+51;

		/**
		 * Registers this object as its own local interface under DESCRIPTOR. This is what lets
		 * asInterface, in the same process, return this instance instead of wrapping it in a
		 * Proxy.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Converts a raw IBinder into a DataProvider. A null binder gives null. A local object
		 * registered under DESCRIPTOR is cast and used directly. Any other binder is wrapped in a
		 * new Proxy that marshals each call.
		 */
		public static DataProvider asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// queryLocalInterface returns a non-null value only when the binder is a local object
			// that attached an interface under this exact descriptor. For a binder from another
			// process it returns null.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// The instanceof test guards the cast in case some other type was attached under the
			// same descriptor. When it passes, calls are ordinary Java calls on the
			// implementation: no Parcel is built and the caller's own argument objects reach the
			// method.
			if (((iin != null) && (iin instanceof DataProvider))) {
				return ((DataProvider) iin);
			}
			// A fresh Proxy is built on each call. It holds only the binder reference, so several
			// Proxies for one binder simply share that binder.
			return new DataProvider.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			// The Stub is itself the Binder, so it returns itself. The Proxy's version returns the
			// remote reference instead.
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// This framework-reserved code asks which interface the binder serves. It is
				// answered before any token check, and the reply holds only the descriptor.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_getAllPackages: {
					// enforceInterface reads the token at the front of data and throws
					// SecurityException if it does not equal DESCRIPTOR, so a mismatched client
					// never reaches the implementation. It must run before any argument read,
					// because the token comes first in the Parcel.
					data.enforceInterface(DESCRIPTOR);
					List<PackageEntity> result = this.getAllPackages();
					// The no-exception header must come before the result. The Proxy's
					// readException consumes this header first and only then reads the list.
					reply.writeNoException();
					// writeTypedList writes the size and then each element. A null list is written
					// as size -1, which createTypedArrayList on the Proxy side turns back into
					// null rather than an empty list.
					reply.writeTypedList(result);
					return true;
				}
				case TRANSACTION_getFavoritesPage: {
					data.enforceInterface(DESCRIPTOR);
					// These reads mirror the Proxy's writes: startPosition, then pageSize, then
					// the array. If this side swapped the two ints, a client asking for start 0
					// and size 20 would be served start 20 and size 0.
					int startPosition = data.readInt();
					int pageSize = data.readInt();
					// createIntArray returns null when the client sent a null array (length -1),
					// so the implementation can receive a null classification here.
					int[] classification = data.createIntArray();
					List<FavoriteEntity> result = this.getFavoritesPage(startPosition, pageSize, classification);
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case TRANSACTION_getPackagesByName: {
					data.enforceInterface(DESCRIPTOR);
					// The package name is the only argument. A null string written by the Proxy is
					// read back as null, not as an empty string.
					String name = data.readString();
					List<PackageEntity> result = this.getPackagesByName(name);
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case TRANSACTION_savePackages: {
					data.enforceInterface(DESCRIPTOR);
					// The list is rebuilt element by element through PackageEntity.CREATOR, so a
					// remote caller's objects arrive as new instances. A null list arrives as
					// null.
					List<PackageEntity> packageEntityList = data.createTypedArrayList(PackageEntity.CREATOR);
					this.savePackages(packageEntityList);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_clearPackages: {
					data.enforceInterface(DESCRIPTOR);
					// Operations with no arguments and no result still send a reply. It holds only
					// the no-exception header, which the Proxy reads so that a failure on this
					// side surfaces as an exception in the caller.
					this.clearPackages();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_clearFavoritesAll: {
					data.enforceInterface(DESCRIPTOR);
					this.clearFavoritesAll();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_addNewLabel: {
					data.enforceInterface(DESCRIPTOR);
					// A single string argument. A null name from the client reaches addNewLabel as
					// null.
					String name = data.readString();
					this.addNewLabel(name);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_removeLabelFromAllFavorites: {
					data.enforceInterface(DESCRIPTOR);
					// Same wire format as addNewLabel (one string, no result); only the called
					// method differs.
					String name = data.readString();
					this.removeLabelFromAllFavorites(name);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getFavoritesByLabel: {
					data.enforceInterface(DESCRIPTOR);
					// Takes a label name and replies with a list of FavoriteEntity. The
					// no-exception header comes before the list, as in every result-bearing case.
					String labelName = data.readString();
					List<FavoriteEntity> result = this.getFavoritesByLabel(labelName);
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case TRANSACTION_renameLabel: {
					data.enforceInterface(DESCRIPTOR);
					LabelEntity labelEntity;
					// Nullable-parcelable convention: the Proxy writes 1 followed by the object,
					// or 0 alone for null. The marker must be read before createFromParcel;
					// otherwise the marker int would be parsed as the start of the LabelEntity.
					if ((0 != data.readInt())) {
						labelEntity = LabelEntity.CREATOR.createFromParcel(data);
					}else {
						labelEntity = null;
					}
					// newName follows the label's own fields. This read lines up only if
					// LabelEntity.CREATOR consumes exactly what writeToParcel wrote, or nothing at
					// all when the marker was 0.
					String newName = data.readString();
					this.renameLabel(labelEntity, newName);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_reSortLabels: {
					data.enforceInterface(DESCRIPTOR);
					// Two plain ints, read in the order the Proxy writes them: source position
					// first, target position second.
					int fromPostion = data.readInt();
					int toPostion = data.readInt();
					this.reSortLabels(fromPostion, toPostion);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_mergeLabel: {
					data.enforceInterface(DESCRIPTOR);
					// Two nullable labels, each with its own 1/0 marker. The first marker and its
					// object are read fully before the second marker, matching the Proxy's write
					// order. For example, a non-null first label and a null second label arrive as
					// 1, the first label's fields, then 0.
					LabelEntity label1;
					if ((0 != data.readInt())) {
						label1 = LabelEntity.CREATOR.createFromParcel(data);
					}else {
						label1 = null;
					}
					LabelEntity label2;
					if ((0 != data.readInt())) {
						label2 = LabelEntity.CREATOR.createFromParcel(data);
					}else {
						label2 = null;
					}
					this.mergeLabel(label1, label2);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_deleteFavoriteAll: {
					data.enforceInterface(DESCRIPTOR);
					// Same 1/0 marker decoding as for labels, but through FavoriteEntity.CREATOR.
					// A 0 marker passes null to deleteFavoriteAll.
					FavoriteEntity favoriteEntity;
					if ((0 != data.readInt())) {
						favoriteEntity = FavoriteEntity.CREATOR.createFromParcel(data);
					}else {
						favoriteEntity = null;
					}
					this.deleteFavoriteAll(favoriteEntity);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_deleteFavoritesAll: {
					data.enforceInterface(DESCRIPTOR);
					// Lists carry no separate presence marker, unlike single entities. The size
					// header itself encodes null as -1.
					List<FavoriteEntity> favoriteEntityList = data.createTypedArrayList(FavoriteEntity.CREATOR);
					this.deleteFavoritesAll(favoriteEntityList);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_deleteScrollShotFavorite: {
					data.enforceInterface(DESCRIPTOR);
					// Single nullable FavoriteEntity, decoded the same way as in deleteFavoriteAll
					// but dispatched to deleteScrollShotFavorite.
					FavoriteEntity favoriteEntity;
					if ((0 != data.readInt())) {
						favoriteEntity = FavoriteEntity.CREATOR.createFromParcel(data);
					}else {
						favoriteEntity = null;
					}
					this.deleteScrollShotFavorite(favoriteEntity);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_deleteScrollShotFavoritePic: {
					data.enforceInterface(DESCRIPTOR);
					// Same argument shape as the previous case; only the target method,
					// deleteScrollShotFavoritePic, differs.
					FavoriteEntity favoriteEntity;
					if ((0 != data.readInt())) {
						favoriteEntity = FavoriteEntity.CREATOR.createFromParcel(data);
					}else {
						favoriteEntity = null;
					}
					this.deleteScrollShotFavoritePic(favoriteEntity);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getAllFavoritesWithFilter: {
					data.enforceInterface(DESCRIPTOR);
					// Takes no arguments; the reply carries the returned list of favorites after
					// the exception header.
					List<FavoriteEntity> result = this.getAllFavoritesWithFilter();
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case TRANSACTION_getFavoritesByPackageName: {
					data.enforceInterface(DESCRIPTOR);
					// A string key is the only argument, and the result is a typed list. The
					// getFavoritesByTitle and getFavoritesByUrl cases below share this shape.
					String packageName = data.readString();
					List<FavoriteEntity> result = this.getFavoritesByPackageName(packageName);
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case TRANSACTION_getFavoritesByTitle: {
					data.enforceInterface(DESCRIPTOR);
					String currTitle = data.readString();
					List<FavoriteEntity> result = this.getFavoritesByTitle(currTitle);
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case TRANSACTION_getFavoritesByUrl: {
					data.enforceInterface(DESCRIPTOR);
					String url = data.readString();
					List<FavoriteEntity> result = this.getFavoritesByUrl(url);
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case TRANSACTION_saveFavorites: {
					data.enforceInterface(DESCRIPTOR);
					// A list argument and no result. The reply holds only the header, which still
					// lets an exception from saveFavorites reach the caller.
					List<FavoriteEntity> favoriteEntityList = data.createTypedArrayList(FavoriteEntity.CREATOR);
					this.saveFavorites(favoriteEntityList);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_saveFavorite: {
					data.enforceInterface(DESCRIPTOR);
					// Single nullable favorite. A 0 marker means saveFavorite is called with null.
					FavoriteEntity favoriteEntity;
					if ((0 != data.readInt())) {
						favoriteEntity = FavoriteEntity.CREATOR.createFromParcel(data);
					}else {
						favoriteEntity = null;
					}
					this.saveFavorite(favoriteEntity);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_updateFavorites: {
					data.enforceInterface(DESCRIPTOR);
					// Same list-in, nothing-out format as saveFavorites, dispatched to
					// updateFavorites.
					List<FavoriteEntity> favoriteEntityList = data.createTypedArrayList(FavoriteEntity.CREATOR);
					this.updateFavorites(favoriteEntityList);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_updateFavorite: {
					data.enforceInterface(DESCRIPTOR);
					// Single nullable favorite for updateFavorite, decoded with the usual 1/0
					// marker.
					FavoriteEntity favoriteEntity;
					if ((0 != data.readInt())) {
						favoriteEntity = FavoriteEntity.CREATOR.createFromParcel(data);
					}else {
						favoriteEntity = null;
					}
					this.updateFavorite(favoriteEntity);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_deleteFavorite: {
					data.enforceInterface(DESCRIPTOR);
					// Single nullable favorite for deleteFavorite. Its wire format is the same as
					// the deleteFavoriteAll case, with a different code.
					FavoriteEntity favoriteEntity;
					if ((0 != data.readInt())) {
						favoriteEntity = FavoriteEntity.CREATOR.createFromParcel(data);
					}else {
						favoriteEntity = null;
					}
					this.deleteFavorite(favoriteEntity);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_deleteFavorites: {
					data.enforceInterface(DESCRIPTOR);
					// List form of the delete, with no result and the list size header standing in
					// for a null marker.
					List<FavoriteEntity> favoriteEntityList = data.createTypedArrayList(FavoriteEntity.CREATOR);
					this.deleteFavorites(favoriteEntityList);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getAllLabels: {
					data.enforceInterface(DESCRIPTOR);
					// Returns the label list. A null return from getAllLabels is written as size
					// -1 and arrives at the client as null.
					List<LabelEntity> result = this.getAllLabels();
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case TRANSACTION_saveLabel: {
					data.enforceInterface(DESCRIPTOR);
					LabelEntity labelEntity;
					if ((0 != data.readInt())) {
						labelEntity = LabelEntity.CREATOR.createFromParcel(data);
					}else {
						labelEntity = null;
					}
					// One of four operations that return a long. The value follows the
					// no-exception header, and the Proxy reads it with readLong.
					long result = this.saveLabel(labelEntity);
					reply.writeNoException();
					reply.writeLong(result);
					return true;
				}
				case TRANSACTION_saveLabels: {
					data.enforceInterface(DESCRIPTOR);
					// A list of labels in, nothing out, decoded through LabelEntity.CREATOR.
					List<LabelEntity> labelEntityList = data.createTypedArrayList(LabelEntity.CREATOR);
					this.saveLabels(labelEntityList);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_deleteLabel: {
					data.enforceInterface(DESCRIPTOR);
					// Single nullable label for deleteLabel, decoded with the same 1/0 marker as
					// saveLabel.
					LabelEntity labelEntity;
					if ((0 != data.readInt())) {
						labelEntity = LabelEntity.CREATOR.createFromParcel(data);
					}else {
						labelEntity = null;
					}
					this.deleteLabel(labelEntity);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_deleteLabels: {
					data.enforceInterface(DESCRIPTOR);
					// List form of label deletion, with the same wire format as saveLabels.
					List<LabelEntity> labelEntityList = data.createTypedArrayList(LabelEntity.CREATOR);
					this.deleteLabels(labelEntityList);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getFavoritesByMD5: {
					data.enforceInterface(DESCRIPTOR);
					// The string is passed through unchanged as an opaque key; neither side
					// inspects its contents.
					String favoritesByMD5 = data.readString();
					List<FavoriteEntity> result = this.getFavoritesByMD5(favoritesByMD5);
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case TRANSACTION_getAllUnCachedFavorites: {
					data.enforceInterface(DESCRIPTOR);
					// No arguments; only the list result crosses back.
					List<FavoriteEntity> result = this.getAllUnCachedFavorites();
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case TRANSACTION_getFavoritesByClassification: {
					data.enforceInterface(DESCRIPTOR);
					// The int array is passed unchanged to the implementation, and null (length
					// -1) arrives as null.
					int[] javoritesByClassification = data.createIntArray();
					List<FavoriteEntity> result = this.getFavoritesByClassification(javoritesByClassification);
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case TRANSACTION_deleteFavoriteByCreateTime: {
					data.enforceInterface(DESCRIPTOR);
					// The create time travels as a 64-bit long, the same width the Proxy writes,
					// so the value is not narrowed on the way.
					long createTime = data.readLong();
					this.deleteFavoriteByCreateTime(createTime);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getTodayFavoriteNumber: {
					data.enforceInterface(DESCRIPTOR);
					// No arguments; the long result is written after the header, matching readLong
					// in the Proxy.
					long result = this.getTodayFavoriteNumber();
					reply.writeNoException();
					reply.writeLong(result);
					return true;
				}
				case TRANSACTION_clearFavorites: {
					data.enforceInterface(DESCRIPTOR);
					// No arguments and no result; only the header is returned.
					this.clearFavorites();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_clearLabels: {
					data.enforceInterface(DESCRIPTOR);
					// Same empty-request, header-only-reply shape as clearFavorites.
					this.clearLabels();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getFavoriteByCreateTime: {
					data.enforceInterface(DESCRIPTOR);
					// A single long in, a typed list out.
					long createTime = data.readLong();
					List<FavoriteEntity> result = this.getFavoriteByCreateTime(createTime);
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case TRANSACTION_getFavoriteByCreateTimeNoFilter: {
					data.enforceInterface(DESCRIPTOR);
					// Same request shape as the previous case. Only the code, and therefore the
					// method called, differs.
					long createTime = data.readLong();
					List<FavoriteEntity> result = this.getFavoriteByCreateTimeNoFilter(createTime);
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case TRANSACTION_getFavoriteIncludeDeletedByCreateTime: {
					data.enforceInterface(DESCRIPTOR);
					// createLongArray mirrors writeLongArray in the Proxy: the length, then the
					// elements, with -1 meaning null. A client array of two times arrives as a new
					// two-element array.
					long[] createTimes = data.createLongArray();
					List<FavoriteEntity> result = this.getFavoriteIncludeDeletedByCreateTime(createTimes);
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case TRANSACTION_getLabelByName: {
					data.enforceInterface(DESCRIPTOR);
					String name = data.readString();
					// Called without the this qualifier, which resolves to the same subclass
					// method as the other cases.
					List<LabelEntity> result = getLabelByName(name);
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case TRANSACTION_updateLabel: {
					data.enforceInterface(DESCRIPTOR);
					LabelEntity labelEntity;
					// Single nullable label for updateLabel, using the 1/0 marker.
					if ((0 != data.readInt())) {
						labelEntity = LabelEntity.CREATOR.createFromParcel(data);
					}else {
						labelEntity = null;
					}
					this.updateLabel(labelEntity);
					reply.writeNoException();
					return  true;
				}
				case TRANSACTION_getLabelsByFavorites: {
					data.enforceInterface(DESCRIPTOR);
					// The only case that takes a list of one entity type and returns a list of
					// another: FavoriteEntity elements go in, LabelEntity elements come out.
					List<FavoriteEntity> favoriteEntityList = data.createTypedArrayList(FavoriteEntity.CREATOR);
					List<LabelEntity> result = this.getLabelsByFavorites(favoriteEntityList);
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case TRANSACTION_getAllFavoritesCount: {
					data.enforceInterface(DESCRIPTOR);
					// No arguments; the count comes back as a long after the header.
					long result = this.getAllFavoritesCount();
					reply.writeNoException();
					reply.writeLong(result);
					return true;
				}
				case TRANSACTION_getNewFavorites: {
					data.enforceInterface(DESCRIPTOR);
					// No arguments. The three cases from here on that take no input and return
					// favorites share this exact format.
					List<FavoriteEntity> result = this.getNewFavorites();
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case TRANSACTION_getRecentReadFavorites:{
					data.enforceInterface(DESCRIPTOR);
					// Same empty request and list reply as getNewFavorites, dispatched to
					// getRecentReadFavorites.
					List<FavoriteEntity> result = this.getRecentReadFavorites();
					reply.writeNoException();
					reply.writeTypedList(result);
					return  true;
				}
				case TRANSACTION_getHelpFavorites: {
					data.enforceInterface(DESCRIPTOR);
					// Same format again, answered by getHelpFavorites.
					List<FavoriteEntity> result = this.getHelpFavorites();
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case TRANSACTION_getTodayMusicNumber: {
					data.enforceInterface(DESCRIPTOR);
					// The fourth long-returning operation, with the same header-then-long reply as
					// getTodayFavoriteNumber.
					long result = this.getTodayMusicNumber();
					reply.writeNoException();
					reply.writeLong(result);
					return true;
				}
				case TRANSACTION_getFavoritesByIds: {
					data.enforceInterface(DESCRIPTOR);
					// An int array of ids in, a list of favorites out. A null array is read as
					// null.
					int[] ids = data.createIntArray();
					List<FavoriteEntity> favoriteEntityList = this.getFavoritesByIds(ids);
					reply.writeNoException();
					reply.writeTypedList(favoriteEntityList);
					return true;
				}
				case TRANSACTION_deleteFavoriteByUrl: {
					data.enforceInterface(DESCRIPTOR);
					// A single string in, nothing out. The URL string is handed over unchanged.
					String url = data.readString();
					this.deleteFavoriteByUrl(url);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_searchByKeyword: {
					data.enforceInterface(DESCRIPTOR);
					// The query string is read as sent, including null, and the matching list is
					// written back.
					String query = data.readString();
					List<FavoriteEntity> result = this.searchByKeyword(query);
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
			}
			// Codes not matched above go to Binder's own handling, which covers framework-reserved
			// codes and returns false for the rest. The Proxy treats that false as the signal to
			// try the default implementation.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements DataProvider {
			/**
			 * The only state: the binder of the serving object, fixed at construction. Concurrent
			 * calls each obtain their own Parcels and share nothing else.
			 */
			private IBinder remote;
			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				// Returns the wrapped binder, so code holding this Proxy can pass the underlying
				// remote object onward.
				return this.remote;
			}

			@Override
			public List<PackageEntity> getAllPackages() throws RemoteException {
				// Parcel.obtain takes instances from a pool, and both must go back through
				// recycle. The finally block does this on every exit: a normal return, the early
				// return through the default implementation, or a thrown exception.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<PackageEntity> result;
				try {
					// The token goes first so that the Stub's enforceInterface can check it before
					// reading any arguments.
					data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 makes this a synchronous two-way call: the thread blocks until the
					// reply Parcel is filled. A false return means the remote onTransact did not
					// recognise the code.
					boolean status = this.remote.transact(TRANSACTION_getAllPackages, data, reply, 0);
					// The default implementation is used only when the transact reported the code
					// as unhandled and an implementation has been set. If none is set, execution
					// goes on to read the reply as usual.
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getAllPackages();
					}
					// readException reads the header the Stub wrote. A recorded remote exception
					// is rethrown here, so the result is read only after a successful remote call.
					reply.readException();
					// Rebuilds the list through PackageEntity.CREATOR. The returned list and its
					// elements are new objects owned by the caller, and a size of -1 from the Stub
					// yields null.
					result = reply.createTypedArrayList(PackageEntity.CREATOR);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public List<FavoriteEntity> getFavoritesPage(int startPosition, int pageSize, int[] classification) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<FavoriteEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// These writes define the wire format: startPosition, pageSize, then
					// classification. onTransact reads them back in this order, so a change on one
					// side must be made on the other as well.
					data.writeInt(startPosition);
					data.writeInt(pageSize);
					// writeIntArray writes the length and then each element, and a null array
					// becomes length -1. For a classification of {2, 5}, the data after the two
					// ints is 2, 2, 5.
					data.writeIntArray(classification);
					// Uses remote without the this qualifier; it is the same field the other
					// methods read.
					boolean status = remote.transact(TRANSACTION_getFavoritesPage, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						// The fallback receives the caller's original arguments, not the Parcel,
						// so it sees the caller's own array object.
						return DataProvider.Stub.getDefaultImpl().getFavoritesPage(startPosition, pageSize, classification);
					}else {
						reply.readException();
						result = reply.createTypedArrayList(FavoriteEntity.CREATOR);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public List<PackageEntity> getPackagesByName(String packageName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<PackageEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null packageName is sent as a null string and arrives as null on the
					// serving side.
					data.writeString(packageName);
					boolean status = this.remote.transact(TRANSACTION_getPackagesByName, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getPackagesByName(packageName);
					}else {
						reply.readException();
						result = reply.createTypedArrayList(PackageEntity.CREATOR);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public void savePackages(List<PackageEntity> packageEntityList) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The whole list is written inline in one Parcel. A list too large for the
					// Binder transaction buffer makes transact throw a RemoteException rather than
					// return false.
					data.writeTypedList(packageEntityList);
					boolean status = this.remote.transact(TRANSACTION_savePackages, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						// For void calls, the fallback finishing is the whole outcome. The early
						// return skips readException, because no Stub filled this reply.
						DataProvider.Stub.getDefaultImpl().savePackages(packageEntityList);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void clearPackages() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Only the token is sent; the reply carries just the exception header.
					boolean status = this.remote.transact(TRANSACTION_clearPackages, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().clearPackages();
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void clearFavoritesAll() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Empty request, header-only reply, same as clearPackages but under its own
					// code.
					boolean status = this.remote.transact(TRANSACTION_clearFavoritesAll, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().clearFavoritesAll();
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void addNewLabel(String labelName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The label name is the single argument, written after the token.
					data.writeString(labelName);
					boolean status = this.remote.transact(TRANSACTION_addNewLabel, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().addNewLabel(labelName);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void removeLabelFromAllFavorites(String labelName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Same one-string request as addNewLabel. The codes keep the two operations
					// apart on the serving side.
					data.writeString(labelName);
					boolean status = this.remote.transact(TRANSACTION_removeLabelFromAllFavorites, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().removeLabelFromAllFavorites(labelName);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public List<FavoriteEntity> getFavoritesByLabel(String labelName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<FavoriteEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// One string in, and the list is read from the reply after readException.
					data.writeString(labelName);
					boolean status = this.remote.transact(TRANSACTION_getFavoritesByLabel, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getFavoritesByLabel(labelName);
					}else {
						reply.readException();
						result = reply.createTypedArrayList(FavoriteEntity.CREATOR);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return  result;
			}

			@Override
			public void renameLabel(LabelEntity labelEntity, String newName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Writes the 1/0 presence marker that the Stub reads before deciding whether
					// to call LabelEntity.CREATOR. With flags 0, writeToParcel puts the label's
					// fields directly after the marker.
					if ((null != labelEntity)) {
						data.writeInt(1);
						labelEntity.writeToParcel(data, 0);
					}else {
						data.writeInt(0);
					}
					// newName is written after the label, where the Stub reads it: right after the
					// label's fields, or right after a 0 marker.
					data.writeString(newName);
					boolean status = this.remote.transact(TRANSACTION_renameLabel, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().renameLabel(labelEntity, newName);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void reSortLabels(int fromPostion, int toPostion) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Source position first, then target position. For a move from position 3 to
					// 0, the data after the token holds 3 then 0.
					data.writeInt(fromPostion);
					data.writeInt(toPostion);
					boolean status = this.remote.transact(TRANSACTION_reSortLabels, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().reSortLabels(fromPostion, toPostion);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void mergeLabel(LabelEntity labelEntity1, LabelEntity labelEntity2) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Each label gets its own marker, so all four null/non-null combinations can
					// be sent. For example, two nulls give 0, 0 after the token.
					if ((null != labelEntity1)) {
						data.writeInt(1);
						labelEntity1.writeToParcel(data, 0);
					}else {
						data.writeInt(0);
					}
					if ((null != labelEntity2)) {
						data.writeInt(1);
						labelEntity2.writeToParcel(data, 0);
					}else {
						data.writeInt(0);
					}
					boolean status = this.remote.transact(TRANSACTION_mergeLabel, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().mergeLabel(labelEntity1, labelEntity2);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void deleteFavoriteAll(FavoriteEntity favoriteEntity) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Presence marker for a single FavoriteEntity, matching the Stub's decoding
					// for this code.
					if ((null != favoriteEntity)) {
						data.writeInt(1);
						favoriteEntity.writeToParcel(data, 0);
					}else{
						data.writeInt(0);
					}
					boolean status = this.remote.transact(TRANSACTION_deleteFavoriteAll, data, reply, 0);
					// Uses if/else instead of an early return. When the default implementation
					// runs, readException is skipped; otherwise it runs. The effect matches the
					// early-return form used by the other void methods.
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().deleteFavoriteAll(favoriteEntity);
					}else {
						reply.readException();
					}
				}finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void deleteFavoritesAll(List<FavoriteEntity> favoriteEntityList) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The list size header doubles as the null marker, so no separate 1/0 int is
					// written.
					data.writeTypedList(favoriteEntityList);
					boolean status = this.remote.transact(TRANSACTION_deleteFavoritesAll, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().deleteFavoritesAll(favoriteEntityList);
					}else {
						reply.readException();
					}
				}finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void deleteScrollShotFavorite(FavoriteEntity favoriteEntity) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Same marker-then-fields encoding as deleteFavoriteAll, sent under the
					// scroll-shot code.
					if ((null != favoriteEntity)) {
						data.writeInt(1);
						favoriteEntity.writeToParcel(data, 0);
					}else {
						data.writeInt(0);
					}
					boolean status = this.remote.transact(TRANSACTION_deleteScrollShotFavorite, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().deleteScrollShotFavorite(favoriteEntity);
					}else {
						reply.readException();
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void deleteScrollShotFavoritePic(FavoriteEntity favoriteEntity) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Same single-favorite encoding, sent under its own code, so the Stub calls
					// deleteScrollShotFavoritePic.
					if ((null != favoriteEntity)) {
						data.writeInt(1);
						favoriteEntity.writeToParcel(data, 0);
					}else {
						data.writeInt(0);
					}
					boolean status = this.remote.transact(TRANSACTION_deleteScrollShotFavoritePic, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().deleteScrollShotFavoritePic(favoriteEntity);
					}else {
						reply.readException();
					}
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			@Override
			public List<FavoriteEntity> getAllFavoritesWithFilter() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<FavoriteEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// No arguments follow the token; the favorites list is read back from the
					// reply.
					boolean status = this.remote.transact(TRANSACTION_getAllFavoritesWithFilter, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getAllFavoritesWithFilter();
					}else {
						reply.readException();
						result = reply.createTypedArrayList(FavoriteEntity.CREATOR);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public List<FavoriteEntity> getFavoritesByPackageName(String packageName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<FavoriteEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The package name is written as a string; null is carried as null.
					data.writeString(packageName);
					boolean status = this.remote.transact(TRANSACTION_getFavoritesByPackageName, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getFavoritesByPackageName(packageName);
					}else {
						reply.readException();
						result = reply.createTypedArrayList(FavoriteEntity.CREATOR);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public List<FavoriteEntity> getFavoritesByTitle(String currTitle) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<FavoriteEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// One string written after the token. The Stub reads it as currTitle.
					data.writeString(currTitle);
					boolean status = this.remote.transact(TRANSACTION_getFavoritesByTitle, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getFavoritesByTitle(currTitle);
					}else {
						reply.readException();
						result = reply.createTypedArrayList(FavoriteEntity.CREATOR);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public List<FavoriteEntity> getFavoritesByUrl(String url) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<FavoriteEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The url string is written unchanged, with no encoding or trimming on this
					// side.
					data.writeString(url);
					boolean status = this.remote.transact(TRANSACTION_getFavoritesByUrl, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getFavoritesByUrl(url);
					}else {
						reply.readException();
						result = reply.createTypedArrayList(FavoriteEntity.CREATOR);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public void saveFavorites(List<FavoriteEntity> favoriteEntityList) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The list is written inline; the Stub rebuilds it with
					// FavoriteEntity.CREATOR.
					data.writeTypedList(favoriteEntityList);
					boolean status = this.remote.transact(TRANSACTION_saveFavorites, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().saveFavorites(favoriteEntityList);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void saveFavorite(FavoriteEntity favoriteEntity) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Presence marker and fields for the favorite to save; null sends a lone 0.
					if ((null != favoriteEntity)) {
						data.writeInt(1);
						favoriteEntity.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					boolean status = this.remote.transact(TRANSACTION_saveFavorite, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().saveFavorite(favoriteEntity);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void updateFavorites(List<FavoriteEntity> favoriteEntityList) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Same list encoding as saveFavorites, under the update code.
					data.writeTypedList(favoriteEntityList);
					boolean status = this.remote.transact(TRANSACTION_updateFavorites, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().updateFavorites(favoriteEntityList);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void updateFavorite(FavoriteEntity favoriteEntity) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Same marker encoding as saveFavorite, under the update code.
					if ((null != favoriteEntity)) {
						data.writeInt(1);
						favoriteEntity.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					boolean status = this.remote.transact(TRANSACTION_updateFavorite, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().updateFavorite(favoriteEntity);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void deleteFavorite(FavoriteEntity favoriteEntity) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Marker encoding for a single favorite to delete.
					if ((null != favoriteEntity)) {
						data.writeInt(1);
						favoriteEntity.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					boolean status = this.remote.transact(TRANSACTION_deleteFavorite, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().deleteFavorite(favoriteEntity);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void deleteFavorites(List<FavoriteEntity> favoriteEntityList) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// List encoding for several favorites to delete in one transaction.
					data.writeTypedList(favoriteEntityList);
					boolean status = this.remote.transact(TRANSACTION_deleteFavorites, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().deleteFavorites(favoriteEntityList);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public List<LabelEntity> getAllLabels() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<LabelEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// No arguments; the reply holds the header and a LabelEntity list.
					boolean status = this.remote.transact(TRANSACTION_getAllLabels, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getAllLabels();
					}else {
						reply.readException();
						result = reply.createTypedArrayList(LabelEntity.CREATOR);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public long saveLabel(LabelEntity labelEntity) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				long result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Marker and label fields; the call's long result is read after the transact.
					if ((null != labelEntity)) {
						data.writeInt(1);
						labelEntity.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					boolean status = this.remote.transact(TRANSACTION_saveLabel, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().saveLabel(labelEntity);
					}else {
						reply.readException();
						// The long follows the exception header. result is assigned only on this
						// path, and the fallback path returns directly, so the final return always
						// has a value.
						result = reply.readLong();
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public void saveLabels(List<LabelEntity> labelEntityList) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A list of labels, written with its size header.
					data.writeTypedList(labelEntityList);
					boolean status = this.remote.transact(TRANSACTION_saveLabels, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().saveLabels(labelEntityList);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void deleteLabel(LabelEntity labelEntity) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Marker-encoded single label for deletion.
					if ((null != labelEntity)) {
						data.writeInt(1);
						labelEntity.writeToParcel(data, 0);
					}else {
						data.writeInt(0);
					}
					boolean status = this.remote.transact(TRANSACTION_deleteLabel, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().deleteLabel(labelEntity);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void deleteLabels(List<LabelEntity> labelEntityList) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// List of labels for deletion, in the same format as saveLabels.
					data.writeTypedList(labelEntityList);
					boolean status = this.remote.transact(TRANSACTION_deleteLabels, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().deleteLabels(labelEntityList);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public List<FavoriteEntity> getFavoritesByMD5(String favoritesByMD5) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<FavoriteEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The string is sent as an opaque value; the Stub passes it on as given.
					data.writeString(favoritesByMD5);
					boolean status = this.remote.transact(TRANSACTION_getFavoritesByMD5, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getFavoritesByMD5(favoritesByMD5);
					}else {
						reply.readException();
						result = reply.createTypedArrayList(FavoriteEntity.CREATOR);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public List<FavoriteEntity> getAllUnCachedFavorites() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<FavoriteEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Only the token is sent; the favorites list comes back.
					boolean status = this.remote.transact(TRANSACTION_getAllUnCachedFavorites, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getAllUnCachedFavorites();
					}else {
						reply.readException();
						result = reply.createTypedArrayList(FavoriteEntity.CREATOR);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public List<FavoriteEntity> getFavoritesByClassification(int[] javoritesByClassification) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<FavoriteEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The int array is written with its length, so the Stub recovers the exact
					// array, or null.
					data.writeIntArray(javoritesByClassification);
					boolean status = this.remote.transact(TRANSACTION_getFavoritesByClassification, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getFavoritesByClassification(javoritesByClassification);
					}else {
						reply.readException();
						result = reply.createTypedArrayList(FavoriteEntity.CREATOR);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public void deleteFavoriteByCreateTime(long createTime) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The create time is written as a long, and the reply carries only the
					// exception header.
					data.writeLong(createTime);
					boolean status = this.remote.transact(TRANSACTION_deleteFavoriteByCreateTime, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().deleteFavoriteByCreateTime(createTime);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public long getTodayFavoriteNumber() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				long result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// No arguments; the count is read with readLong once readException has passed.
					boolean status = this.remote.transact(TRANSACTION_getTodayFavoriteNumber, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getTodayFavoriteNumber();
					} else {
						reply.readException();
						result = reply.readLong();
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public void clearFavorites() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Empty request; the reply is read only to surface a remote exception.
					boolean status = this.remote.transact(TRANSACTION_clearFavorites, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().clearFavorites();
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void clearLabels() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Same format as clearFavorites, under the label-clearing code.
					boolean status = this.remote.transact(TRANSACTION_clearLabels, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().clearLabels();
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public List<FavoriteEntity> getFavoriteByCreateTime(long createTime) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<FavoriteEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// One long in, a favorites list out.
					data.writeLong(createTime);
					boolean status = this.remote.transact(TRANSACTION_getFavoriteByCreateTime, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getFavoriteByCreateTime(createTime);
					}else {
						reply.readException();
						result = reply.createTypedArrayList(FavoriteEntity.CREATOR);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public List<FavoriteEntity> getFavoriteByCreateTimeNoFilter(long createTime) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<FavoriteEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Same request shape as getFavoriteByCreateTime. Only the transaction code
					// differs, and it selects getFavoriteByCreateTimeNoFilter on the serving side.
					data.writeLong(createTime);
					boolean status = this.remote.transact(TRANSACTION_getFavoriteByCreateTimeNoFilter, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getFavoriteByCreateTimeNoFilter(createTime);
					}else {
						reply.readException();
						result = reply.createTypedArrayList(FavoriteEntity.CREATOR);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public List<FavoriteEntity> getFavoriteIncludeDeletedByCreateTime(long[] createTimes) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<FavoriteEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// writeLongArray sends the length then each time; null is sent as length -1.
					data.writeLongArray(createTimes);
					boolean status = this.remote.transact(TRANSACTION_getFavoriteIncludeDeletedByCreateTime, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getFavoriteIncludeDeletedByCreateTime(createTimes);
					}else {
						reply.readException();
						result = reply.createTypedArrayList(FavoriteEntity.CREATOR);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public List<LabelEntity> getLabelByName(String name) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<LabelEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The name is the single argument, and a LabelEntity list is read back.
					data.writeString(name);
					boolean status = this.remote.transact(TRANSACTION_getLabelByName, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getLabelByName(name);
					}else {
						reply.readException();
						result = reply.createTypedArrayList(LabelEntity.CREATOR);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public void updateLabel(LabelEntity labelEntity) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Marker encoding for the label to update.
					if ((null != labelEntity)) {
						data.writeInt(1);
						labelEntity.writeToParcel(data, 0);
					}else {
						data.writeInt(0);
					}
					boolean status = this.remote.transact(TRANSACTION_updateLabel, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().updateLabel(labelEntity);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public List<LabelEntity> getLabelsByFavorites(List<FavoriteEntity> favoriteEntityList) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<LabelEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Favorites go out as a typed list, and LabelEntity elements are read back
					// from the reply.
					data.writeTypedList(favoriteEntityList);
					boolean status = this.remote.transact(TRANSACTION_getLabelsByFavorites, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getLabelsByFavorites(favoriteEntityList);
					}else {
						reply.readException();
						result = reply.createTypedArrayList(LabelEntity.CREATOR);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public long getAllFavoritesCount() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				long result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// No arguments; if the transact is handled, the long count follows the header.
					boolean status = this.remote.transact(TRANSACTION_getAllFavoritesCount, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getAllFavoritesCount();
					}
					reply.readException();
					result = reply.readLong();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public List<FavoriteEntity> getNewFavorites() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<FavoriteEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// No arguments. Unlike the calls above, this one reads the reply after the if
					// block rather than in an else branch; the behaviour is the same.
					boolean status = this.remote.transact(TRANSACTION_getNewFavorites, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getNewFavorites();
					}
					reply.readException();
					result = reply.createTypedArrayList(FavoriteEntity.CREATOR);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public List<FavoriteEntity> getRecentReadFavorites() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<FavoriteEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Same shape as getNewFavorites: token only out, a favorites list back.
					boolean status = this.remote.transact(TRANSACTION_getRecentReadFavorites, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getRecentReadFavorites();
					}
					reply.readException();
					result = reply.createTypedArrayList(FavoriteEntity.CREATOR);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public List<FavoriteEntity> getHelpFavorites() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<FavoriteEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Same empty-request, list-reply shape, under the help code.
					boolean status = this.remote.transact(TRANSACTION_getHelpFavorites, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getHelpFavorites();
					}
					reply.readException();
					result = reply.createTypedArrayList(FavoriteEntity.CREATOR);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public long getTodayMusicNumber() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				long result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Header then long, read the same way as getTodayFavoriteNumber.
					boolean status = this.remote.transact(TRANSACTION_getTodayMusicNumber, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getTodayMusicNumber();
					}
					reply.readException();
					result = reply.readLong();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public List<FavoriteEntity> getFavoritesByIds(int[] ids) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<FavoriteEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The id array is written with its length prefix, matching createIntArray on
					// the Stub.
					data.writeIntArray(ids);
					boolean status = this.remote.transact(TRANSACTION_getFavoritesByIds, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().getFavoritesByIds(ids);
					}else {
						reply.readException();
						result = reply.createTypedArrayList(FavoriteEntity.CREATOR);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public void deleteFavoriteByUrl(String url) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The url is written as a string, and the reply holds only the exception
					// header.
					data.writeString(url);
					boolean status = this.remote.transact(TRANSACTION_deleteFavoriteByUrl, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						DataProvider.Stub.getDefaultImpl().deleteFavoriteByUrl(url);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public List<FavoriteEntity> searchByKeyword(String query) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<FavoriteEntity> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The query string is sent unchanged, and the matching favorites are read back
					// as a typed list.
					data.writeString(query);
					boolean status = this.remote.transact(TRANSACTION_searchByKeyword, data, reply, 0);
					if (!status && DataProvider.Stub.getDefaultImpl() != null) {
						return DataProvider.Stub.getDefaultImpl().searchByKeyword(query);
					}else {
						reply.readException();
						result = reply.createTypedArrayList(FavoriteEntity.CREATOR);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

            /**
             * Public, static and shared by all Proxies in the process. Proxy methods call it only
             * after a transact returns false. It is null until assigned, and while it is null the
             * fallback branches are skipped.
             */
            public static DataProvider defaultImpl;
		}

        // Fallback used by the proxy when the remote side does not handle a transaction
        public static DataProvider getDefaultImpl() {
            // Reads the Proxy's static field. Because the method is on Stub, Proxy methods reach
            // it as DataProvider.Stub.getDefaultImpl.
            return Stub.Proxy.defaultImpl;
        }
	}
	/**
	 * Each contract method is bound to the transaction code of the same name. Through a Proxy,
	 * list and parcelable results are new objects built from the reply, and a null list from the
	 * serving side comes back as null.
	 */
	public List<PackageEntity> getAllPackages() throws RemoteException;
	/**
	 * startPosition and pageSize are passed through as given; neither the Proxy nor the Stub
	 * checks their range.
	 */
	public List<FavoriteEntity> getFavoritesPage(int startPosition, int pageSize, int[] classification) throws RemoteException;
	public List<PackageEntity> getPackagesByName(String packageName) throws RemoteException;
	public void savePackages(List<PackageEntity> packageEntityList) throws RemoteException;
	public void clearPackages() throws RemoteException;
	public void clearFavoritesAll() throws RemoteException;
	public void addNewLabel(String labelName) throws RemoteException;
	public void removeLabelFromAllFavorites(String labelName) throws RemoteException;
	public List<FavoriteEntity> getFavoritesByLabel(String labelName) throws RemoteException;
	/**
	 * The label travels with a presence marker, so null is allowed on the wire, and newName
	 * follows it.
	 */
	public void renameLabel(LabelEntity labelEntity, String newName) throws RemoteException;
	public void reSortLabels(int fromPostion, int toPostion) throws RemoteException;
	/**
	 * Both labels are nullable on the wire, each with its own marker.
	 */
	public void mergeLabel(LabelEntity labelEntity1, LabelEntity labelEntity2) throws RemoteException;
	public void deleteFavoriteAll(FavoriteEntity favoriteEntity) throws RemoteException;
	public void deleteFavoritesAll(List<FavoriteEntity> favoriteEntityList) throws RemoteException;
	public void deleteScrollShotFavorite(FavoriteEntity favoriteEntity) throws RemoteException;
	public void deleteScrollShotFavoritePic(FavoriteEntity favoriteEntity) throws RemoteException;
	public List<FavoriteEntity> getAllFavoritesWithFilter() throws RemoteException;
	public List<FavoriteEntity> getFavoritesByPackageName(String packageName) throws RemoteException;
	public List<FavoriteEntity> getFavoritesByTitle(String currTitle) throws RemoteException;
	public List<FavoriteEntity> getFavoritesByUrl(String url) throws RemoteException;
	public void saveFavorites(List<FavoriteEntity> favoriteEntityList) throws RemoteException;
	public void saveFavorite(FavoriteEntity favoriteEntity) throws RemoteException;
	public void updateFavorites(List<FavoriteEntity> favoriteEntityList) throws RemoteException;
	public void updateFavorite(FavoriteEntity favoriteEntity) throws RemoteException;
	public void deleteFavorite(FavoriteEntity favoriteEntity) throws RemoteException;
	public void deleteFavorites(List<FavoriteEntity> favoriteEntityList) throws RemoteException;
	public List<LabelEntity> getAllLabels() throws RemoteException;
	/**
	 * Returns the long the implementation produced, carried back unchanged through the reply.
	 */
	public long saveLabel(LabelEntity labelEntity) throws RemoteException;
	public void saveLabels(List<LabelEntity> labelEntityList) throws RemoteException;
	public void deleteLabel(LabelEntity labelEntity) throws RemoteException;
	public void deleteLabels(List<LabelEntity> labelEntityList) throws RemoteException;
	public List<FavoriteEntity> getFavoritesByMD5(String favoritesByMD5) throws RemoteException;
	public List<FavoriteEntity> getAllUnCachedFavorites() throws RemoteException;
	public List<FavoriteEntity> getFavoritesByClassification(int[] javoritesByClassification) throws RemoteException;
	public void deleteFavoriteByCreateTime(long createTime) throws RemoteException;
	/**
	 * One of the four long-returning operations; the value is read with readLong after the
	 * exception header.
	 */
	public long getTodayFavoriteNumber() throws  RemoteException;
	public void clearFavorites() throws RemoteException;
	public void clearLabels() throws RemoteException;
	public List<FavoriteEntity> getFavoriteByCreateTime(long createTime) throws RemoteException;
	public List<FavoriteEntity> getFavoriteByCreateTimeNoFilter(long createTime) throws RemoteException;
	/**
	 * Declared with the array syntax long createTimes[], which is the same type as the long[] used
	 * by the Stub and Proxy.
	 */
	public List<FavoriteEntity> getFavoriteIncludeDeletedByCreateTime(long createTimes[]) throws RemoteException;
	public List<LabelEntity> getLabelByName(String name) throws RemoteException;
	public void updateLabel(LabelEntity labelEntity)throws RemoteException;
	/**
	 * Takes favorites and returns labels, the only operation whose input and output element types
	 * differ.
	 */
	public List<LabelEntity> getLabelsByFavorites(List<FavoriteEntity> favoriteEntityList) throws RemoteException;
	public long getAllFavoritesCount() throws RemoteException;
	public List<FavoriteEntity> getNewFavorites() throws RemoteException;

	public List<FavoriteEntity> getRecentReadFavorites() throws RemoteException;

	public List<FavoriteEntity> getHelpFavorites() throws RemoteException;

	public long getTodayMusicNumber() throws RemoteException;

	/**
	 * The ids go over as an int array with a length prefix, and null is allowed.
	 */
	public List<FavoriteEntity> getFavoritesByIds(int[] ids)throws RemoteException;

	public void deleteFavoriteByUrl(String url) throws RemoteException;

	/**
	 * Keyword search; the query string is sent unchanged, and null is carried as null.
	 */
	public List<FavoriteEntity> searchByKeyword(String query) throws RemoteException;
}
