/*
 * Reads the values, extras and selection of a ContentProviderOperation by calling its
 * back-reference resolve methods and reading its mSelection and mSelectionArgs fields through
 * ReflectUtils. No reflection failure is caught here; each one propagates as one of the declared
 * checked exceptions.
 */
package com.vivo.ai.gptlinksdk.skilllocal;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.ai.gptlinksdk.ReflectUtils;

import java.lang.reflect.InvocationTargetException;

public abstract class ContentProviderOperationHelper {
    public ContentProviderOperationHelper() {
    }

    public static ContentValues getContentValues(ContentProviderOperation contentProviderOperation) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // An empty result array with index 0 resolves the values against no earlier batch results.
        return (ContentValues) ReflectUtils.callObjectMethod(contentProviderOperation, "resolveValueBackReferences", new Class[]{ContentProviderResult[].class, Integer.TYPE}, new ContentProviderResult[0], 0);
    }

    /**
     * Returns the resolved extras with the selection and its arguments added under the
     * ContentResolver SQL query-argument keys. A Bundle is created only when the extras are null
     * and a selection or arguments exist. An operation with no extras, no selection and no
     * arguments therefore yields null.
     */
    public static Bundle getExtras(ContentProviderOperation contentProviderOperation) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, NoSuchFieldException {
        Class[] arrayOfClass = new Class[]{ContentProviderResult[].class, Integer.TYPE};

        ContentProviderResult[] contentProviderResult = new ContentProviderResult[]{};
        Bundle bundle = (Bundle) ReflectUtils.callObjectMethod(contentProviderOperation, "resolveExtrasBackReferences", arrayOfClass, contentProviderResult, 0);
        String selection = (String) ReflectUtils.getObjectField(contentProviderOperation, "mSelection");

        if (selection != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        }
        SparseArray sparseArray = (SparseArray) ReflectUtils.getObjectField(contentProviderOperation, "mSelectionArgs");
        if (sparseArray != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }

            contentProviderResult = new ContentProviderResult[]{};
            // The argument strings come from resolving the selection args through the operation,
            // not from the raw SparseArray, whose non-null value only shows that arguments are
            // present.
            bundle.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, (String[]) ReflectUtils.callObjectMethod(contentProviderOperation, "resolveSelectionArgsBackReferences", new Class[]{ContentProviderResult[].class, Integer.TYPE}, contentProviderResult, 0));
        }
        return bundle;
    }
}
