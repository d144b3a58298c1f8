package support;

import android.content.Context;

import com.vivo.favorite.memory.R;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.HttpUrl;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;

import app.AppContext;

/**
 * Asks the medal server for the icon URL of a game medal. The server address is the setting
 * memory_medal_server_url; the reply's "data" field holds the icon URL.
 */
public final class MedalService {
    private static volatile MedalService instance;
    private final OkHttpClient client = new OkHttpClient();

    private MedalService() {
    }

    public static MedalService getInstance() {
        if (instance == null) {
            synchronized (MedalService.class) {
                if (instance == null) {
                    instance = new MedalService();
                }
            }
        }
        return instance;
    }

    public void requestMedalIcon(String medalId, Callback callback) {
        Context context = AppContext.getContext();
        HttpUrl url = HttpUrl.parse(context.getString(R.string.memory_medal_server_url));
        if (url == null) {
            return;
        }
        Request request = new Request.Builder()
                .url(url.newBuilder().addQueryParameter("medalId", medalId).build())
                .build();
        client.newCall(request).enqueue(callback);
    }
}
