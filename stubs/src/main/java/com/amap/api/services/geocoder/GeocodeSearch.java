/* Stand-in for the map SDK's GeocodeSearch: reverse geocoding handed on to Android's Geocoder on
   a background thread; the result comes back on the main thread. Without a geocoder on the
   device the listener gets CODE_AMAP_SERVICE_NOT_AVAILABLE. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "map-search");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("context is null");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Resolves the query's point to an address. */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        if (query == null || query.getPoint() == null) {
            throw new AMapException("query point is null", AMapException.CODE_AMAP_INVALID_PARAMS);
        }
        if (!Geocoder.isPresent()) {
            throw new AMapException("no geocoder", AMapException.CODE_AMAP_SERVICE_NOT_AVAILABLE);
        }
        List<Address> addresses;
        try {
            addresses = new Geocoder(context).getFromLocation(query.getPoint().getLatitude(),
                    query.getPoint().getLongitude(), 1);
        } catch (Exception e) {
            throw new AMapException(String.valueOf(e), AMapException.CODE_AMAP_SERVICE_NOT_AVAILABLE);
        }
        if (addresses == null || addresses.isEmpty()) {
            throw new AMapException("no address", AMapException.CODE_AMAP_NO_RESULT);
        }
        return toRegeocodeAddress(addresses.get(0));
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        EXECUTOR.execute(() -> {
            RegeocodeResult result = null;
            int code;
            try {
                result = new RegeocodeResult(query, getFromLocation(query));
                code = AMapException.CODE_AMAP_SUCCESS;
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            final RegeocodeResult finalResult = result;
            final int finalCode = code;
            mainHandler.post(() -> {
                OnGeocodeSearchListener l = listener;
                if (l != null) {
                    l.onRegeocodeSearched(finalResult, finalCode);
                }
            });
        });
    }

    static RegeocodeAddress toRegeocodeAddress(Address address) {
        RegeocodeAddress result = new RegeocodeAddress();
        StringBuilder line = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (address.getAddressLine(i) != null) {
                line.append(address.getAddressLine(i));
            }
        }
        result.setFormatAddress(line.toString());
        result.setProvince(nonNull(address.getAdminArea()));
        result.setCity(nonNull(address.getLocality()));
        result.setDistrict(nonNull(address.getSubAdminArea()));
        result.setTownship(nonNull(address.getSubLocality()));
        return result;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
