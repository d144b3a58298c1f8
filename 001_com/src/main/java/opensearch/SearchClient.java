/*
 * Process-wide singleton that keeps a binding to a remote search service and relays data
 * operations and search results for one package. init stores the context, package name and state
 * listener, then binds. onServiceConnected wraps the binder, notifies the state listener and
 * registers searchListener, whose onSearchComplete parses results for this package and passes them
 * to callback when one is set. Data calls are skipped, with only a log line, while service is
 * null. A disconnect schedules rebinds through the main-looper handler using message 1001. release
 * clears callback, unregisters, unbinds and drops service and context, after which binding does
 * nothing until init runs again.
 */
package opensearch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;

import java.util.ArrayList;

import globalsearch.data.SearchData;
import globalsearch.data.SearchDataUtil;
import log.Logger;

public class SearchClient {
    private static SearchClient instance;
    private Context context;
    /**
     * Main-looper handler whose only message, 1001, triggers bindService.
     */
    Handler handler;
    /**
     * elapsedRealtime of the last rebind scheduling; 0 until the first disconnect.
     */
    private long lastBindTime;
    private String packageName;
    /**
     * Counts rapid disconnects within the current 20-minute window, not failed bind attempts.
     */
    private int retryCount;
    /**
     * Null while unbound; every data call checks it before any IPC.
     */
    OpenService service;
    private ServiceConnection serviceConnection;
    OpenSearchListener searchListener;
    private ServiceStateListener stateListener;
    private SearchCallback callback;

    private SearchClient() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                Logger.debug("OpenSearch.VivoSearch", "onServiceConnected");
                SearchClient.this.service = OpenService.Stub.asInterface(binder);
                if (SearchClient.this.stateListener != null) {
                    SearchClient.this.stateListener.onServiceStateChanged(true);
                }

                try {
                    // A registration failure is only logged; service stays set, so data calls
                    // still go through but no results arrive.
                    SearchClient.this.service.registerListener(SearchClient.this.searchListener);
                } catch (RemoteException e) {
                    Logger.error("OpenSearch.VivoSearch", "onServiceConnected: register listener!", e);
                }

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Logger.debug("OpenSearch.VivoSearch", "onServiceDisConnected");
                // Cleared before notifying, so calls made from the state listener see the service
                // as gone.
                SearchClient.this.service = null;
                if (SearchClient.this.stateListener != null) {
                    SearchClient.this.stateListener.onServiceStateChanged(false);
                }
                SearchClient.this.scheduleRebind();

            }
        };
        searchListener = new OpenSearchListener.Stub() {
            @Override
            public void onSearchComplete(boolean success, String keyword, String resultPackage, String result, int errorCode) throws RemoteException {
                Logger.debug("OpenSearch.VivoSearch", "onSearchComplete: Success = " + success + " keyword = " + keyword + ", packageName = " + resultPackage + "\n result = " + result);
                // Results for other packages, or with a null package, are dropped.
                if (resultPackage != null && resultPackage.equals(SearchClient.this.packageName)) {
                    if (SearchClient.this.callback != null) {
                        if (success) {
                            // A successful result is a JSON string turned into SearchData before
                            // delivery.
                            SearchData searchData = SearchDataUtil.parseJsonString(result);
                            SearchClient.this.callback.onSearchSucceeded(keyword, searchData);
                        } else {
                            SearchClient.this.callback.onSearchFailed(keyword, errorCode);
                        }
                    }
                }

            }

            @Override
            public void onSearchUpdate(boolean success, String keyword, int count, String result, int errorCode) throws RemoteException {
            }
        };
        packageName = null;
        callback = null;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // Only message 1001 is acted on; others fall through to the default handling.
                if (message.what == 1001) {
                    bindService();
                }
            }
        };
        lastBindTime = 0L;
        retryCount = 0;
        this.service = null;
    }

    private void bindService() {
        Logger.debug("OpenSearch.VivoSearch", "bindService: mService is null ? " + (this.service == null));
        // An existing connection is kept; binding only happens while service is null.
        if (this.service == null) {
            Intent intent = new Intent();
            intent.setAction("com.vivo.globalsearch.OpenService");
            intent.setPackage("com.vivo.globalsearch");
            if (this.context != null) {
                // Context.BIND_AUTO_CREATE starts the service if it is not
                // running. Does nothing while there is no context, before init or after release.
                this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }

    }

    public static SearchClient getInstance() {
        if (instance == null) {
            // The lock is taken only while the first instance may still be missing.
            synchronized (SearchClient.class) {
                if (instance == null) {
                    instance = new SearchClient();
                }
            }
        }

        return instance;
    }

    // Retries every second up to ten times within 20 minutes, then waits 20 minutes.
    private void scheduleRebind() {
        // Trace: with lastBindTime at 0, the first disconnect falls to the else branch once 20
        // minutes have passed since boot, and rebinds in 1 s. Later disconnects under 20 minutes
        // apart raise retryCount; counts 1 to 9 rebind after 1 s, and the 10th resets it to 0 and
        // waits 1,200,000 ms.
        if (SystemClock.elapsedRealtime() - this.lastBindTime < 1200000L) {
            Logger.debug("OpenSearch.VivoSearch", "tryReBindService: time try  " + this.retryCount);
            ++this.retryCount;
            if (this.retryCount < 10) {
                if (this.handler != null) {
                    // Dropping any queued 1001 first keeps at most one rebind pending.
                    this.handler.removeMessages(1001);
                    this.handler.sendEmptyMessageDelayed(1001, 1000L);
                }
            } else {
                this.retryCount = 0;
                if (this.handler != null) {
                    this.handler.removeMessages(1001);
                    this.handler.sendEmptyMessageDelayed(1001, 1200000L);
                }
            }
        } else {
            Logger.debug("OpenSearch.VivoSearch", "tryReBindService: restart now");
            this.retryCount = 0;
            if (this.handler != null) {
                this.handler.removeMessages(1001);
                this.handler.sendEmptyMessageDelayed(1001, 1000L);
            }
        }

        // Updated on every call, so the 20-minute window runs from the previous disconnect, not
        // the first.
        this.lastBindTime = SystemClock.elapsedRealtime();
    }

    public void addSearchData(SearchData searchData) {
        Logger.debug("OpenSearch.VivoSearch", "addSearchData: mService is null ? " + (this.service == null));
        if (this.service != null) {
            try {
                // SearchData crosses the process boundary as a JSON string.
                this.service.addSearchData(SearchDataUtil.toJsonString(searchData));
            } catch (RemoteException e) {
                Logger.error("OpenSearch.VivoSearch", "", e);
            }
        }
    }

    public void release() {
        // Cleared first, so no result reaches the old callback even if unregistering fails.
        this.callback = null;
        if (this.service != null) {
            try {
                // If this throws, unbindService is skipped, yet service and context are still
                // cleared below.
                this.service.unregisterListener(this.searchListener);
                if (this.context != null) {
                    this.context.unbindService(this.serviceConnection);
                }
            } catch (RemoteException e) {
                Logger.error("OpenSearch.VivoSearch", "", e);
            }
        }

        this.service = null;
        this.context = null;
    }

    public void deleteAllSearchData() {
        Logger.debug("OpenSearch.VivoSearch", "deleteAllSearchData: mService is null ? " + (this.service == null));
        if (this.service != null) {
            try {
                // Uses the package name given to init; it is null before init.
                this.service.deleteAllSearchData(this.packageName);
            } catch (RemoteException e) {
                Logger.error("OpenSearch.VivoSearch", "", e);
            }
        }

    }

    public void deleteSearchData(ArrayList<String> items) {
        Logger.debug("OpenSearch.VivoSearch", "deleteSearchData: mService is null ? " + (this.service == null));
        // A null or empty list returns before any IPC.
        if (items != null && items.size() != 0) {
            if (this.service != null) {
                try {
                    this.service.deleteSearchItems(this.packageName, items);
                } catch (RemoteException e) {
                    Logger.error("OpenSearch.VivoSearch", "", e);
                }
            }
        }
    }

    /**
     * Must run before any data call; the package name also filters incoming results.
     */
    public void init(Context context, String packageName, ServiceStateListener stateListener) {
        Logger.debug("OpenSearch.VivoSearch", "init");
        this.context = context;
        this.packageName = packageName;
        this.stateListener = stateListener;
        this.bindService();
    }

    public void updateSearchData(SearchData searchData) {
        Logger.debug("OpenSearch.VivoSearch", "updateSearchData: mService is null ? " + (this.service == null));
        if (this.service != null) {
            try {
                this.service.updateSearchData(SearchDataUtil.toJsonString(searchData));
            } catch (RemoteException e) {
                Logger.error("OpenSearch.VivoSearch", "", e);
            }
        }
    }

    /**
     * Receives results for this client's package, on the binder thread that delivered them.
     */
    public interface SearchCallback {
        void onSearchFailed(String keyword, int errorCode);

        void onSearchSucceeded(String keyword, SearchData searchData);
    }

    /**
     * Told true on connect and false on disconnect.
     */
    public interface ServiceStateListener {
        void onServiceStateChanged(boolean connected);
    }
}
