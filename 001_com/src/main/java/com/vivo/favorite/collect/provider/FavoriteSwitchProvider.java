/*
 * Exposes favorite-related switch states to other apps through a ContentProvider on one fixed
 * authority. Each query path returns a one-column, one-row cursor whose value is read from
 * SettingsUtils2 at call time, as 1 or 0, or for the whitelist path as a JSON string. Only the
 * favorite switch path accepts updates, and only from one calling package; a successful write
 * stores the setting, notifies observers of the URI and posts a FavoriteSwitchEvent.
 */
package com.vivo.favorite.collect.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.copilot.FavoriteSwitchEvent;
import com.vivo.favorite.common.sync.bean.BundleAppBean;
import com.vivo.favorite.common.sync.bean.SyncMemoryDataManager;
import com.vivo.favorite.common.utils.SettingsUtils2;

import java.util.ArrayList;

public class FavoriteSwitchProvider extends ContentProvider {
    /**
     * Built with -1, which is UriMatcher.NO_MATCH, so any URI not registered below matches -1 and
     * falls through to the unknown-URI errors.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    static {
        // Registration order does not matter, only the codes do: query handles codes 1 to 6 while
        // update accepts only code 1.
        uriMatcher.addURI("com.vivo.favorite.switch", "favoriteSwitch_State", 1);
        uriMatcher.addURI("com.vivo.favorite.switch", "copySwitch_State", 2);
        uriMatcher.addURI("com.vivo.favorite.switch", "syncMemory_State", 5);
        uriMatcher.addURI("com.vivo.favorite.switch", "syncMemory_white_app_States", 6);
        uriMatcher.addURI("com.vivo.favorite.switch", "doublePressSwitch_State", 3);
        uriMatcher.addURI("com.vivo.favorite.switch", "personalizedSwitch_State", 4);
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Each branch matches the URI again and builds its own cursor whose single column is named
        // after the path segment.
        if (uriMatcher.match(uri) == 1) {
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"favoriteSwitch_State"});
            matrixCursor.addRow(new Object[]{getFavoriteSwitchState()});
            return matrixCursor;
        }
        if (uriMatcher.match(uri) == 2) {
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"copySwitch_State"});
            matrixCursor.addRow(new Object[]{SettingsUtils2.isCopySwitchOn() ? 1 : 0});
            return matrixCursor;
        }
        if (uriMatcher.match(uri) == 3) {
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"doublePressSwitch_State"});
            matrixCursor.addRow(new Object[]{SettingsUtils2.isDoublePressSwitchOn() ? 1 : 0});
            return matrixCursor;
        }
        if (uriMatcher.match(uri) == 4) {
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"personalizedSwitch_State"});
            matrixCursor.addRow(new Object[]{SettingsUtils2.isPersonalizedSwitchOn() ? 1 : 0});
            return matrixCursor;
        }
        if (uriMatcher.match(uri) == 5) {
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"syncMemory_State"});
            int memoryOpenState = SettingsUtils2.getMemoryOpenState(getContext(), -1);
            int syncMemoryState = SettingsUtils2.getSyncMemoryState(getContext(), -1);
            // Reports 1 only when both reads return exactly 1; with -1 passed as the second
            // argument to each read, a pair of 1 and -1 gives 0, as does 0 and 1.
            int isSyncMemoryState = (memoryOpenState == 1 && syncMemoryState == 1) ? 1 : 0;
            matrixCursor.addRow(new Object[]{isSyncMemoryState});
            return matrixCursor;
        }
        if (uriMatcher.match(uri) != 6) {
            throw new IllegalArgumentException("Unknown Uri:" + uri.toString());
        }
        ArrayList<BundleAppBean> whiteAppBeans = getWhiteAppBeans();
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"syncMemory_white_app_States"});
        // The whole whitelist goes into one cell as a single JSON string, so a caller must parse
        // it to get each package and its flag.
        matrixCursor.addRow(new Object[]{JsonUtils2.toJson(whiteAppBeans)});
        return matrixCursor;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Every path except the favorite switch one throws here, including the registered
        // read-only paths.
        if (uriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown Uri:" + uri.toString());
        }
        String callingPackage = getCallingPackageName();
        // A null caller, which getCallingPackageName yields on failure, also fails this equals
        // check and gets -1 with nothing changed.
        if (!"com.vivo.ai.gptagent".equals(callingPackage)) {
            return -1;
        }
        if (contentValues != null) {
            try {
                // getAsInteger returns null when the key is absent or not convertible; unboxing it
                // in the comparison then throws, which the catch turns into -1. Any number other
                // than 1, say 0 or 2, turns the switch off.
                Integer asInteger = contentValues.getAsInteger("favoriteSwitch_State");
                SettingsUtils2.setFavoriteSwitchOn(asInteger == 1);
                // The setting is written before observers are notified and the event is posted, so
                // anyone reacting to either reads the new value.
                getContext().getContentResolver().notifyChange(uri, null);
                RxBus.get().post(new FavoriteSwitchEvent("FavoriteSwitchProvider", asInteger));
                LogUtils.info("FavoriteSwitchProvider", "update callingPackage:" + callingPackage + "  favoriteSwitchState:" + asInteger);
                return 1;
            } catch (Exception e) {
                LogUtils.info("FavoriteSwitchProvider", "update error:" + e);
                return -1;
            }
        }
        return -1;
    }

    private int getFavoriteSwitchState() {
        return SettingsUtils2.isFavoriteSwitchOn() ? 1 : 0;
    }

    /**
     * Builds one bean per package in the whitelist, pairing the name with its enabled flag; an
     * empty whitelist gives an empty list.
     */
    private ArrayList<BundleAppBean> getWhiteAppBeans() {
        ArrayList<BundleAppBean> arrayList = new ArrayList<>();
        for (String packageName : SyncMemoryDataManager.get().getWhiteAppList(getContext())) {
            arrayList.add(new BundleAppBean(packageName, SettingsUtils2.isWhiteAppEnabled(getContext(), packageName)));
        }
        return arrayList;
    }

    /**
     * getCallingPackage can throw SecurityException; any exception is logged and folded into null
     * so update simply rejects the call.
     */
    private String getCallingPackageName() {
        String callingPackage;
        try {
            callingPackage = getCallingPackage();
        } catch (Exception e) {
            LogUtils.info("FavoriteSwitchProvider", "getCallingPackageNoException error:" + e);
            callingPackage = null;
        }
        return callingPackage;
    }
}
