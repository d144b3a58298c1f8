package rxhelper;

import com.vivo.favorite.base.net.data.ResponseInfo;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Runs a server call on an io thread and hands its payload to the observer there.
 */
public final class RxHelper {

    private RxHelper() {
    }

    /**
     * The observer gets the answer's data when the HTTP call succeeded and the answer's code is 0;
     * a failed call, another code or a missing payload goes to onError.
     */
    public static <T> void subscribe(Single<Response<ResponseInfo<T>>> call, SingleObserver<? super T> observer) {
        call.map(response -> {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("http " + response.code() + " " + response.message());
            }
            ResponseInfo<T> info = response.body();
            if (info == null || info.getCode() != 0 || info.getData() == null) {
                throw new IllegalStateException("server answer " + (info == null ? "empty"
                        : info.getCode() + " " + info.getMsg()));
            }
            return info.getData();
        }).subscribeOn(Schedulers.io())
                .subscribe(observer);
    }
}
