/*
 * Checks whether a producer package has registered a content provider under its package name plus
 * ".vipc", retrying through its own ExponentialBackoff on the shared Handler. Each run either
 * reports the result as a message to that Handler or schedules the next retry, so the same Handler
 * both runs the task and receives its outcome. startCheck begins the sequence, stopCheck cancels
 * pending runs, and recycle stops the backoff and drops every reference.
 */
package vipc.client;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.vivo.vipc.common.database.constants.VipcDbConstants;

public class ProducerCheckTask implements Runnable {


    private Context context;


    private String producerPackage;


    private String authority;


    private Handler handler;

    private ExponentialBackoff backoff;

    private ProducerCheckTask(Context context, String producerPackage, Handler handler, long maximumDelay, int maximumBackoffs) {
        this.context = context;
        this.producerPackage = producerPackage;
        // Example: package "a.b" gives the authority "a.b.vipc".
        authority = this.producerPackage + ".vipc";
        this.handler = handler;
        // The backoff reposts this object itself, so each retry calls run again.
        backoff = ExponentialBackoff.create(handler, this, maximumDelay, maximumBackoffs);

    }

    public static ProducerCheckTask create(@NonNull Context context, @NonNull String producerPackage, @NonNull Handler handler, long maximumDelay, int maximumBackoffs) {
        return new ProducerCheckTask(context, producerPackage, handler, maximumDelay, maximumBackoffs);
    }

    public void recycle() {
        VipcLog.debug("CheckProducerRunnable", "recycle");
        if (null != backoff) {
            // Stopping before recycling removes any pending run while the backoff still holds its
            // handler.
            backoff.stop();
            backoff.recycle();
            backoff = null;
        }
        if (null != context) {
            context = null;
        }
        if (null != producerPackage) {
            producerPackage = null;
        }
        if (null != authority) {
            authority = null;
        }
        if (null != handler) {
            handler = null;
        }
    }


    public void startCheck() {
        VipcLog.debug("CheckProducerRunnable", "startCheck: for " + producerPackage);
        if (backoff != null) {
            backoff.start();
        }
    }


    public void stopCheck() {
        VipcLog.debug("CheckProducerRunnable", "stopCheck: for " + producerPackage);
        if (backoff != null) {
            backoff.stop();
        }
    }

    @Override
    public void run() {
        MessageArgs args;
        int event;
        // 验证生产方是否注册
        boolean isProviderExists = VipcDbConstants.checkProviderExist(context, authority);
        // Provider found: sends event 10002 with argi1 1002 and the package name in arg1.
        if (isProviderExists) {
            VipcLog.debug("CheckProducerRunnable", "run: producer exist for " + producerPackage);
            args = MessageArgs.obtain();
            args.argi1 = 1002;
            args.arg1 = producerPackage;
            event = 10002;
        } else if (backoff != null && backoff.isInRange()) {
            VipcLog.debug("CheckProducerRunnable", "run: producer not exist and retry for " + producerPackage);
            // 重试
            backoff.notifyFailed();
            return;
        } else if (handler == null) {
            VipcLog.error("CheckProducerRunnable", "unexpected state, maybe we're already recycled");
            return;
        } else {
            VipcLog.debug("CheckProducerRunnable", "run: producer not exist and retry max failed " + producerPackage);
            args = MessageArgs.obtain();
            args.argi1 = 1002;
            args.argi2 = -2;
            args.argi3 = -1;
            args.arg1 = producerPackage;
            event = 10001;
        }

        handler.obtainMessage(event, args).sendToTarget();
    }

    @Override
    public String toString() {
        return "CheckProducerRunnable{" +
                "mContext=" + context +
                ", mProducerPkgName='" + producerPackage + '\'' +
                ", mAuthority='" + authority + '\'' +
                '}';
    }
}
