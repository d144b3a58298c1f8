/*
 * Reports three switch states as 0 or 1 in a single row for the sp_data_exist URI, chosen by its
 * type query parameter. Type 1 reads the first two switches and leaves the input method column 0,
 * type 2 reads all three, and any other non-empty type gives all zeros. An empty or missing type,
 * or an unmatched URI, returns a null cursor. The write methods do nothing.
 */
package com.vivo.favorite.common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;

/**
 * Description: 隐私信息通信类
 */

public class SpPrivateDataProvider extends ContentProvider {
  /**
   * This log tag is not the class name, so search logs by this value.
   */
  private static final String TAG = "MemoryDataProvider";
  private static final UriMatcher uriMatcher;
  private static final String[] COLUMNS = {"vivo_remember_app_switch", "launch_show_autofill_switch", "launch_show_input_method_switch"};
  private static final String PATH_SP_PRIVATE = "sp_data_exist";

  static {
    uriMatcher = new UriMatcher(-1);
    uriMatcher.addURI("com.vivo.favorite.PrivateData", PATH_SP_PRIVATE, 1);
  }

  @Override
  public int delete(Uri uri, String s, String[] strings) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues contentValues) {
    return null;
  }

  @Override
  public boolean onCreate() {
    return false;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    MatrixCursor cursor;
    if(uriMatcher.match(uri) == 1) {
      String[] colums = COLUMNS;
      // For example, sp_data_exist?type=1 with only the remember switch on gives the row {1, 0,
      // 0}; type=2 also reads the input method switch.
      String type = uri.getQueryParameter("type");
      int  value0 = 0;
      int value1 = 0;
      int  value2 = 0;
      // An empty or missing type returns null, whereas an unrecognised type still returns an
      // all-zero row.
      if(TextUtils.isEmpty(type)) {
        return null;
      }
      switch (type) {
        case "1" :
          value0 = SettingsUtils2.isRememberAppSwitchOn() ? 1 : 0;
          value1 = SettingsUtils2.isLaunchShowAutofillSwitchOn() ? 1 : 0;
          value2 = 0;
          break;
        case "2" :
          value0 = SettingsUtils2.isRememberAppSwitchOn() ? 1 : 0;
          value1 = SettingsUtils2.isLaunchShowAutofillSwitchOn() ? 1 : 0;
          value2 = SettingsUtils2.isLaunchShowInputMethodSwitchOn() ? 1 : 0;
          break;
        // Unrecognised types still produce a row, with all three values 0.
        default:
            value0 = 0;
            value1 = 0;
            value2 = 0;
      }
      cursor = new MatrixCursor(colums);
      Object[] row = {value0, value1, value2};
      LogUtils.logInfo(TAG, uri + ",value[0] = "+value0 + ",value[1] = "+value1 + ",value[2] = "+value2 + ",type = " + type);
      cursor.addRow(row);
      return cursor;
    }
    // An unmatched URI returns null instead of throwing.
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
