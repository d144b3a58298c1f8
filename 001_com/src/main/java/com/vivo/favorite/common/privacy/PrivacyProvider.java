/*
 * Serves two read-only status rows through a content provider: the privacy consent state, and the
 * auto-generate-memory switch with its open time. query matches the URI, reads settings through
 * SettingsUtils2 and returns a one-row MatrixCursor; any other URI throws. update writes nothing:
 * it checks the calling package and, for the privacy URI, sends a change notification so observers
 * query again. delete, insert and getType do nothing.
 */
package com.vivo.favorite.common.privacy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;

import app.AppContext;

/**
 * Description: 隐私信息通信类
 */

public class PrivacyProvider extends ContentProvider {
  /**
   * Code 1 is privacy_state and code 2 is auto_generate_memory_state, both under one authority;
   * any other URI gives -1.
   */
  private static final UriMatcher uriMatcher;

  static {
    uriMatcher = new UriMatcher(-1);
    uriMatcher.addURI("com.vivo.favorite.common.PrivacyProvider", "privacy_state", 1);
    uriMatcher.addURI("com.vivo.favorite.common.PrivacyProvider", "auto_generate_memory_state", 2);
  }
  /**
   * Returns null instead of throwing when the calling package cannot be read, and update then
   * rejects that caller.
   */
  private String getCallingPackageName() {
    String pkgName = null;
    try {
      pkgName = getCallingPackage();
    } catch (Exception e) {
      LogUtils.logVerbose("PrivacyProvider", "getCallingPackageNoException error:" + e);
    }
    return pkgName;
  }

  @Override
  public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
    return 0;
  }

  @Nullable
  @Override
  public String getType(@NonNull Uri uri) {
    return null;
  }

  @Nullable
  @Override
  public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
    return null;
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Nullable
  @Override
  public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
      @Nullable String[] selectionArgs, @Nullable String sortOrder) {
    // State mapping: agreed gives 1, unset gives 0, declined gives -1, and neither agreed, unset
    // nor declined gives -2. Agreement is checked first, so it wins if several checks hold.
    if (uriMatcher.match(uri) == 1) {
      int state = 0;
      if (SettingsUtils2.isPrivacyAgreed(AppContext.getContext())) {
        state = 1;
      } else {
        if (!SettingsUtils2.isPrivacyUnset(AppContext.getContext())) {
          if (SettingsUtils2.isPrivacyDeclined(AppContext.getContext())) {
            state = -1;
          }
          else {
            state = -2;
          }
        }
      }
      String[] colums = {"privacyState"};
      MatrixCursor cursor = new MatrixCursor(colums);
      Object[] rows = {state};
      cursor.addRow(rows);
      return cursor;
    } else if (uriMatcher.match(uri) == 2){
      // The enabled switch is reported as 0 or 1, with the open time as a long in the same row.
      int state = SettingsUtils2.isAutoGenerateMemoryEnabled() ? 1 : 0;
      long openTime = SettingsUtils2.getAutoGenerateMemoryOpenTime();
      String[] columns = {"autoGenerateMemoryState", "autoGenerateMemoryOpenTime"};
      MatrixCursor cursor = new MatrixCursor(columns);
      Object[] rows = {state, openTime};
      cursor.addRow(rows);
      return cursor;
    } else {
      // An unknown URI throws rather than returning an empty cursor.
      throw new IllegalArgumentException("Unknown Uri:" + uri.toString());
    }
  }

  @Override
  public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
      @Nullable String[] selectionArgs) {
    // Any other caller gets -1 and no notification is sent.
    if(!"com.vivo.favorite".equals(getCallingPackageName())) {
      return -1;
    }
    if(uriMatcher.match(uri) == 1) {
      // Only the privacy URI triggers notifyChange; URI 2 and unmatched URIs still return 1
      // without notifying.
      getContext().getContentResolver().notifyChange(uri, null);
    }
    return 1;
  }
}
