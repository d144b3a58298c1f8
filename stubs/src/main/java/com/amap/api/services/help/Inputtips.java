/* Stand-in for the map SDK's Inputtips: place suggestions for a keyword, handed on to Android's
   Geocoder (name search) on a background thread; results come back on the main thread. */
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private static final int MAX_TIPS = 10;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "map-search");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InputtipsQuery query;
    private volatile InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setQuery(InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public List<Tip> requestInputtips() throws AMapException {
        if (query == null || TextUtils.isEmpty(query.getKeyword())) {
            throw new AMapException("empty keyword", AMapException.CODE_AMAP_INVALID_PARAMS);
        }
        if (context == null || !Geocoder.isPresent()) {
            throw new AMapException("no geocoder", AMapException.CODE_AMAP_SERVICE_NOT_AVAILABLE);
        }
        List<Address> addresses;
        try {
            addresses = new Geocoder(context).getFromLocationName(query.getKeyword(), MAX_TIPS);
        } catch (Exception e) {
            throw new AMapException(String.valueOf(e), AMapException.CODE_AMAP_SERVICE_NOT_AVAILABLE);
        }
        List<Tip> tips = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                Tip tip = new Tip();
                String name = address.getFeatureName();
                tip.setName(TextUtils.isEmpty(name) ? address.getAddressLine(0) : name);
                tip.setAddress(address.getAddressLine(0));
                if (address.hasLatitude() && address.hasLongitude()) {
                    tip.setPoint(new LatLonPoint(address.getLatitude(), address.getLongitude()));
                }
                tips.add(tip);
            }
        }
        return tips;
    }

    public void requestInputtipsAsyn() {
        EXECUTOR.execute(() -> {
            List<Tip> tips = new ArrayList<>();
            int code;
            try {
                tips = requestInputtips();
                code = AMapException.CODE_AMAP_SUCCESS;
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            final List<Tip> finalTips = tips;
            final int finalCode = code;
            mainHandler.post(() -> {
                InputtipsListener l = listener;
                if (l != null) {
                    l.onGetInputtips(finalTips, finalCode);
                }
            });
        });
    }
}
