/*
 * Runs a batch of content provider operations passed in a Bundle and reports the outcome through a
 * callback. execute checks the incoming retCode and context and unpacks the operations from the
 * "result" array. It then either asks the caller for permissions first or goes straight to
 * onExecute, which defaults to applyBatch. applyBatch splits the operations into plain queries and
 * modifications. It runs the queries one by one through applyQueries and the rest as one batch
 * through applyModification, then puts query rows under "queryResults" and modification results
 * under "result". The Bundle built in execute is filled along the way and copied into the reply.
 */
package com.vivo.ai.gptlinksdk.skilllocal;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.ai.gptlinksdk.IGptLinkCallback;
import com.vivo.ai.gptlinksdk.IGptLinkRequest;
import com.vivo.ai.gptlinksdk.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SkillLocalProvider implements SkillLocalExecute {
    private static final String TAG = "SkillLocalProvider";
    /**
     * Underscore followed by the tag, giving "_SkillLocalProvider".
     */
    public static final String FUNCID = "_" + TAG;

    /**
     * Sends every operation as one batch to a single unstable client acquired for the first
     * operation's URI, so all operations are expected to target that provider. The returned array
     * lines up index for index with the list. An empty list returns an empty array without
     * acquiring a client, and a checked failure comes back wrapped in a RuntimeException.
     */
    @SuppressLint("NewApi")
    protected static ContentProviderResult[] applyModification(Context context, ArrayList<ContentProviderOperation> operations) {
        if (operations.size() == 0) {
            return new ContentProviderResult[0];
        } else {
            try {
                Uri uri = operations.get(0).getUri();
                ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(uri);

                ContentProviderResult[] results;
                try {
                    results = client.applyBatch(operations);
                } catch (Throwable primary) {
                    // If the batch call throws, this closes the client and keeps any close failure
                    // as suppressed on the original error, as a try-with-resources block would.
                    if (client != null) {
                        try {
                            client.close();
                        } catch (Throwable closeError) {
                            primary.addSuppressed(closeError);
                        }
                    }
                    throw primary;
                }

                client.close();
                return results;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs each operation as a separate query through one client acquired for the first
     * operation's URI. It flattens every row of every query into a single list of string-valued
     * ContentValues, so the list alone does not show which operation a row came from. An empty
     * list returns an empty list without acquiring a client.
     */
    @SuppressLint("NewApi")
    protected static List<ContentValues> applyQueries(Context context, List<ContentProviderOperation> operations) {
        if (operations.size() == 0) {
            return Collections.emptyList();
        } else {
            try {
                Uri uri = operations.get(0).getUri();
                ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(uri);

                ArrayList<ContentValues> results;
                try {
                    results = new ArrayList<>();
                    Iterator<ContentProviderOperation> iterator = operations.iterator();

                    while (iterator.hasNext()) {
                        ContentProviderOperation operation = iterator.next();
                        // Reset for each operation, so a projection taken from one query's columns
                        // never carries over into the next.
                        String[] projection = null;
                        // The keys of the operation's values, if any, become the query projection
                        ContentValues contentValues = ContentProviderOperationHelper.getContentValues(operation);
                        if (contentValues != null && contentValues.size() > 0) {
                            ArrayList<String> keys = new ArrayList<>();
                            Iterator<Map.Entry<String, Object>> entryIterator = contentValues.valueSet().iterator();

                            while (entryIterator.hasNext()) {
                                Map.Entry<String, Object> entry = entryIterator.next();
                                keys.add(entry.getKey());
                            }

                            projection = keys.toArray(new String[0]);
                        }

                        Bundle extras = ContentProviderOperationHelper.getExtras(operation);
                        LogUtils.d(TAG, "applyQueries extras=" + extras + " projection=" + projection);

                        // Uses the query overload that takes query arguments as a Bundle, with no
                        // cancellation signal; this overload is what the NewApi suppression
                        // covers.
                        Cursor cursor = client.query(operation.getUri(), projection, extras, null);
                        try {
                            while (cursor.moveToNext()) {
                                // With no explicit projection, the first row's column names are
                                // taken once and reused for the remaining rows of this query.
                                if (projection == null) {
                                    projection = cursor.getColumnNames();
                                }

                                ContentValues values = new ContentValues(projection.length);

                                // Each column is read as a string by position. For example, an
                                // explicit projection [name, id] turns a row into {name: column 0,
                                // id: column 1}.
                                for (int column = 0; column < projection.length; ++column) {
                                    values.put(projection[column], cursor.getString(column));
                                }

                                results.add(values);
                            }
                        } catch (Throwable primary) {
                            // Applies the same close-and-suppress handling to each cursor that the
                            // outer block applies to the client.
                            if (cursor != null) {
                                try {
                                    cursor.close();
                                } catch (Throwable closeError) {
                                    primary.addSuppressed(closeError);
                                }
                            }
                            throw primary;
                        }
                        cursor.close();
                    }
                } catch (Throwable primary) {
                    if (client != null) {
                        try {
                            client.close();
                        } catch (Throwable closeError) {
                            primary.addSuppressed(closeError);
                        }
                    }
                    throw primary;
                }

                if (client != null) {
                    client.close();
                }

                return results;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Casts every element of the "result" array to ContentProviderOperation. A missing or empty
     * array yields null, which execute treats as nothing to run.
     */
    private ContentProviderOperation[] parseOperationArr(Bundle bundle) {
        Parcelable[] parcelables = bundle.getParcelableArray("result");
        ContentProviderOperation[] operations;
        if (parcelables != null && parcelables.length > 0) {
            operations = Arrays.stream(parcelables).map((parcelable) -> {
                return (ContentProviderOperation) parcelable;
            }).toArray((size) -> {
                return new ContentProviderOperation[size];
            });
        } else {
            operations = null;
        }

        return operations;
    }

    /**
     * Slots in the parcelables array line up with the incoming operations. Only modification slots
     * get filled, so query slots stay null and their rows are reported separately under
     * "queryResults".
     */
    protected void applyBatch(Context context, ContentProviderOperation[] operations, Bundle bundle, IGptLinkCallback callback) {
        Parcelable[] parcelables = new Parcelable[operations.length];
        ContentProviderResult[] modResults = null;
        int retCode = 0;
        Exception error = null;

        try {
            List<Integer> queryIndexes = new ArrayList<>();
            ArrayList<ContentProviderOperation> queries = new ArrayList<>();
            List<Integer> modIndexes = new ArrayList<>();
            ArrayList<ContentProviderOperation> mods = new ArrayList<>();
            // Defaults to true when the key is absent; in that case assert queries go with the
            // modifications and are asserted inside the batch.
            boolean doAssertQuery = bundle.getBoolean("isDoAssertQuery", true);

            // Assert queries are run as plain queries unless the caller asks for them to be asserted
            for (int index = 0; index < operations.length; ++index) {
                ContentProviderOperation operation = operations[index];
                if (operation.isAssertQuery() && !doAssertQuery) {
                    queryIndexes.add(index);
                    queries.add(operation);
                } else {
                    modIndexes.add(index);
                    mods.add(operation);
                }
            }

            LogUtils.d(TAG, "applyBatch queries=" + queries);
            LogUtils.d(TAG, "applyBatch mods=" + mods);
            LogUtils.d(TAG, "applyBatch queries.size=" + queries.size() + " mods.size=" + mods.size());
            // Queries run before the batch, so they see provider state from before any
            // modification in the same request.
            List<ContentValues> queryResults = applyQueries(context, queries);
            LogUtils.d(TAG, "applyBatch queryResults=" + queryResults);
            if (queryResults != null && queryResults.size() > 0) {
                // Written into the caller's bundle so that the later putAll carries the rows into
                // the reply. Nothing is added when no rows came back.
                bundle.putParcelableArrayList("queryResults", (ArrayList<ContentValues>) queryResults);
            }

            modResults = applyModification(context, mods);
            // Guards the index mapping below. A result count that differs from the number of
            // modifications becomes a failure instead of misplaced or missing results.
            if (modIndexes.size() > 0 && (modResults == null || modResults.length != modIndexes.size())) {
                throw new IllegalStateException("mod return size not match");
            }

            // Puts each result back at its original position. For example, with operations
            // [assertQuery, insert, update] and isDoAssertQuery false, modIndexes is [1, 2].
            // modResults[0] lands in slot 1 and modResults[1] in slot 2, while slot 0 stays null.
            for (int index = 0; index < modIndexes.size(); ++index) {
                parcelables[modIndexes.get(index)] = modResults[index];
            }
        } catch (Exception e) {
            error = e;
            LogUtils.e(TAG, "applyBatch failed", e);
            // An exception from either stage, including the wrapped ones from the helpers, ends up
            // as this single nonzero code, with its text sent under "log".
            retCode = 111;
        }

        if (callback != null) {
            Bundle retBundle = new Bundle(2);
            // The reply starts as a copy of the request data. On success, "result" is overwritten
            // with the operation results. On failure, the incoming operations array stays under
            // "result" next to "log".
            retBundle.putAll(bundle);
            retBundle.putInt("retCode", retCode);
            if (retCode == 0) {
                retBundle.putParcelableArray("result", parcelables);
            } else {
                retBundle.putString("log", error.toString());
            }

            try {
                LogUtils.d(TAG, "applyBatch retBundle=" + retBundle);
                callback.onResult(null, true, retBundle);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * Anything other than a non-null context with retCode 0 is reported back as a failure. A
     * missing retCode counts as 1, which also takes the failure path.
     */
    @Override
    public void execute(Context context, Bundle bundle, IGptLinkCallback callback) {
        LogUtils.d(TAG, "execute start");
        Bundle retBundle = new Bundle();
        // Set before the bundle is copied, so a "resultType" already in the bundle replaces
        // "provider".
        retBundle.putString("resultType", "provider");
        retBundle.putAll(bundle);
        int retCode = bundle.getInt("retCode", 1);
        if (context != null && retCode == 0) {
            String[] permissions = bundle.getStringArray("permission");
            ContentProviderOperation[] operations = this.parseOperationArr(bundle);
            if (operations != null && operations.length > 0) {
                // A permission request is sent only when permissions are listed and a callback
                // exists to carry it. Otherwise the operations run right away.
                if (permissions != null && permissions.length > 0 && callback != null) {
                    Bundle permissionBundle = new Bundle();
                    permissionBundle.putString("resultType", "resultTypeRequestPermission");
                    permissionBundle.putStringArray("permission", permissions);
                    // Runs the batch once the caller reports the permissions as granted
                    IGptLinkRequest request = new IGptLinkRequest.Default() {
                        @Override
                        public void inform(boolean granted, Bundle info) throws RemoteException {
                            LogUtils.d(SkillLocalProvider.TAG, "inform info=" + info);
                            // A null info leaves the request unanswered: neither the batch nor a
                            // callback runs.
                            if (info != null) {
                                int informCode = info.getInt("retCode", 1);
                                if (informCode == 0) {
                                    SkillLocalProvider.this.applyBatch(context, operations, retBundle, callback);
                                } else {
                                    LogUtils.d(SkillLocalProvider.TAG, "permission denied");
                                    if (callback != null) {
                                        // Reports the code from info, not the original one,
                                        // together with the fixed "permission denied" log.
                                        retBundle.putInt("retCode", informCode);
                                        retBundle.putString("log", "permission denied");
                                        callback.onResult(null, true, retBundle);
                                    }
                                }
                            }

                        }
                    };

                    try {
                        // The prompt goes out with the request object and false, while every other
                        // onResult call in this class passes null and true. The batch itself waits
                        // for inform.
                        callback.onResult(request, false, permissionBundle);
                    } catch (RemoteException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    this.onExecute(context, retBundle, callback, operations);
                }
            } else if (callback != null) {
                // With no operations to run, success is reported at once, with the request data
                // copied back unchanged.
                retBundle.putInt("retCode", 0);

                try {
                    callback.onResult(null, true, retBundle);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
            }
        } else {
            retBundle.putInt("retCode", retCode);
            // A "log" already present in the incoming bundle is kept. A new one is built from the
            // context and retCode only when it is empty.
            if (TextUtils.isEmpty(retBundle.getString("log"))) {
                retBundle.putString("log", "context=" + context + ", retCode=" + retCode);
            }

            if (callback != null) {
                try {
                    callback.onResult(null, true, retBundle);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
            }
        }

    }

    /**
     * Hook that lets subclasses run the operations another way. By default it runs the batch with
     * no permission step.
     */
    protected void onExecute(Context context, Bundle bundle, IGptLinkCallback callback, ContentProviderOperation[] operations) {
        this.applyBatch(context, operations, bundle, callback);
    }
}
