package addressdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import pinyin.PinyinUtils;

/**
 * Loads the places of the address picker from the app's asset torviria_address.json: an array of
 * {"name": ..., "children": [...]} nested down to the districts. Each level is grouped by the
 * upper-case first letter of the names' pinyin, letters in order. The result is kept after the
 * first load; without the asset the data is empty.
 */
public final class AddressDataLoader {
    private static final String TAG = "AddressDataLoader";
    static final String ASSET = "torviria_address.json";
    private static final AddressDataLoader INSTANCE = new AddressDataLoader();

    public interface LoadCallback {
        void onAddressDataLoaded(ArrayMap<String, List<AddressItem>> addressData);
    }

    private volatile ArrayMap<String, List<AddressItem>> cache;

    private AddressDataLoader() {
    }

    public static AddressDataLoader getInstance() {
        return INSTANCE;
    }

    /** Loads on a background thread and answers on the main thread. */
    public void load(final Context context, final LoadCallback callback) {
        final Context app = context.getApplicationContext();
        new Thread(() -> {
            final ArrayMap<String, List<AddressItem>> data = getAddressData(app);
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onAddressDataLoaded(data));
            }
        }, TAG).start();
    }

    /** The places, read now when they were not loaded before. */
    public ArrayMap<String, List<AddressItem>> getAddressData(Context context) {
        ArrayMap<String, List<AddressItem>> data = cache;
        if (data != null) {
            return data;
        }
        synchronized (this) {
            if (cache == null) {
                cache = read(context);
            }
            return cache;
        }
    }

    private static ArrayMap<String, List<AddressItem>> read(Context context) {
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return group(new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Log.w(TAG, "no address data: " + e);
            return new ArrayMap<>();
        }
    }

    static ArrayMap<String, List<AddressItem>> group(JSONArray array) throws org.json.JSONException {
        List<AddressItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            JSONArray children = o.optJSONArray("children");
            items.add(new AddressItem(o.getString("name"), children == null || children.length() == 0 ? null : group(children)));
        }
        return byLetter(items);
    }

    /** Groups the items under the first letter of their pinyin, letters in alphabetical order. */
    public static ArrayMap<String, List<AddressItem>> byLetter(List<AddressItem> items) {
        ArrayMap<String, List<AddressItem>> unsorted = new ArrayMap<>();
        for (AddressItem item : items) {
            String py = PinyinUtils.toPinyin(item.getName(), "");
            String letter = py.isEmpty() ? "#" : py.substring(0, 1).toUpperCase(Locale.ROOT);
            if (!Character.isLetter(letter.charAt(0))) {
                letter = "#";
            }
            List<AddressItem> list = unsorted.get(letter);
            if (list == null) {
                list = new ArrayList<>();
                unsorted.put(letter, list);
            }
            list.add(item);
        }
        List<String> letters = new ArrayList<>(unsorted.keySet());
        Collections.sort(letters);
        ArrayMap<String, List<AddressItem>> sorted = new ArrayMap<>();
        for (String l : letters) {
            sorted.put(l, unsorted.get(l));
        }
        return sorted;
    }
}
