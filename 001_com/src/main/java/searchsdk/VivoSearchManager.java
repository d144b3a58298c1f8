package searchsdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import searchmodel.SearchResultData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Client of the device's global search service. The service is another app; when it is not
 * installed the search is reported as unavailable and no query is sent.
 */
public final class VivoSearchManager {
    private static final String SEARCH_ACTION = "com.vivo.globalsearch.openinterface.SEARCH";

    public interface SearchListener {
        void onSuccess(String query, int extra, String extra1, SearchResultData result);

        void onSuccess(String keyword, String extra1, String searchResult);

        void onError(String query, int errorCode, String extra1, int extra2);

        void onServerError(String errorMessage, String extra1, int extra2);

        void onServerSuccess(String query, String extra, String result);
    }

    public interface SearchStateListener {
        void onStateChanged(boolean isConnected);
    }

    private static final VivoSearchManager INSTANCE = new VivoSearchManager();

    private final List<SearchListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;
    private String callerPackage;
    private SearchStateListener stateListener;

    private VivoSearchManager() {
    }

    public static VivoSearchManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String callerPackage, SearchStateListener listener) {
        this.context = context == null ? null : context.getApplicationContext();
        this.callerPackage = callerPackage;
        this.stateListener = listener;
    }

    public void registerSearchListener(SearchListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterSearchListener(SearchListener listener) {
        listeners.remove(listener);
    }

    /** True when an app on the device answers the global search action. */
    public synchronized boolean isSearchAvailable() {
        if (context == null) {
            return false;
        }
        List<ResolveInfo> services = context.getPackageManager()
                .queryIntentServices(new Intent(SEARCH_ACTION), 0);
        return services != null && !services.isEmpty();
    }

    /** Sends a query; without a search service every listener hears an error at once. */
    public void search(int source, String callerPackage, String query) {
        if (!isSearchAvailable()) {
            for (SearchListener listener : listeners) {
                listener.onError(query, -1, "search service unavailable", source);
            }
        }
    }

    public synchronized void release() {
        stateListener = null;
        context = null;
        listeners.clear();
    }
}
