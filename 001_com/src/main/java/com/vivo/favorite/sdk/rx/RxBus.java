/*
 * Runs a process-local event bus on an RxJava serialized PublishSubject, with a bridge that sends
 * events to the app's other processes. register scans a subscriber's declared methods for
 * @Subscribe and subscribes each one to events of its first parameter type on the chosen
 * scheduler. It keeps those Subscriptions per subscriber so that unregister can cancel them.
 * post(Object) pushes straight into the subject. post(Object, String) instead wraps the event in a
 * Bundle under ARGS and sends it with ContentResolver.call to the named process's provider URI;
 * RxCall.call unpacks such a Bundle and reposts it locally.
 */
package com.vivo.favorite.sdk.rx;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.vivo.favorite.sdk.SdkApplication;

import app.favorite.provider.FavoriteUiUris;
import app.favorite.provider.NailUris;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.util.ThreadUtils;
import app.util.FavoriteLog;

import rx.Scheduler;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import app.favorite.provider.FavoriteUris;

public class RxBus implements IRx {
    private static final String TAG = "RxBus";

    private static volatile RxBus instance;
    /**
     * Serialized so onNext may be called from several threads; a PublishSubject replays nothing,
     * so a subscriber only sees events posted after it registers.
     */
    private final Subject<Object, Object> _bus = new SerializedSubject<>(PublishSubject.create());
    private final ArrayMap<Object, List<Subscription>> _subscriptionArray = new ArrayMap<>();

    private RxBus() {
    }

    public static final String MULTI_PROCESS_BUNDLE_ARGS = "ARGS";
    public static final String MULTI_PROCESS_METHOD_POST = "POST";

    public enum RunningThreadType {
        immediate,//立即
        trampoline,//排队
        newThread,//新线程
        computation,//异步计算
        io,//io密集型
        mainThread,//主线程
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    private Scheduler getScheduler(RunningThreadType runningThreadType) {
        switch (runningThreadType) {
            case immediate:
                return Schedulers.immediate();
            case trampoline:
                return Schedulers.trampoline();
            case newThread:
                return Schedulers.newThread();
            case computation:
                return Schedulers.computation();
            case io:
                return Schedulers.io();
            case mainThread:
                return AndroidSchedulers.mainThread();
            default:
                return Schedulers.immediate();
        }
    }

    private void resolverCall(Uri uri, Object event) {
        Context context = SdkApplication.getInstance().getApplication();
        // With no cached process name, the post is only logged and never sent.
        if (TextUtils.isEmpty(ThreadUtils.getCachedProcessName())) {
            FavoriteLog.debug(TAG, "resolverCall: current process" + ThreadUtils.getCachedProcessName());
            return;
        }
        try {
            Bundle bundleArgs = new Bundle();
            // The event must be Parcelable; a failing cast or provider call lands in the catch
            // below and is only logged.
            bundleArgs.putParcelable(MULTI_PROCESS_BUNDLE_ARGS, (Parcelable) event);
            // The returned Bundle is ignored, so the caller never learns whether the other process
            // received the event.
            context.getContentResolver().call(uri, MULTI_PROCESS_METHOD_POST, null, bundleArgs);
        } catch (Exception e) {
            FavoriteLog.error(TAG, "Exception", e);
        }
    }

    @Override
    public void post(Object object) {
        // Subscribers using the immediate scheduler run on the posting thread before this returns;
        // the others get the event on their own scheduler.
        _bus.onNext(object);//双进程间未实现调用
    }

    @Override
    public void post(Object event, String processName) {
        // The three checks are independent, so an unknown process name sends nothing. Only the ui
        // target is checked for being running first; the other two providers are called
        // unconditionally.
        if ("com.vivo.favorite:nail".equals(processName)) {
            resolverCall(NailUris.nailUri, event);
        }
        if ("com.vivo.favorite".equals(processName)) {
            resolverCall(FavoriteUris.favoriteUri, event);
        }
        if ("com.vivo.favorite:ui".equals(processName)) {
            if (ThreadUtils.isProcessRunning(SdkApplication.getInstance().getApplication(), processName)) {
                resolverCall(FavoriteUiUris.favoriteUiUri, event);
            }
        }
    }

    public synchronized void register(Object subscriber) {
        // getDeclaredMethods returns only methods declared by the subscriber's own class, so
        // inherited @Subscribe methods are not registered.
        Method[] methods = subscriber.getClass().getDeclaredMethods();
        // Registering the same object twice is a logged no-op, which avoids duplicate deliveries.
        if (_subscriptionArray.containsKey(subscriber)) {
            FavoriteLog.info(TAG, "observable has already register !");
            return;
        }
        boolean hasRegister = false;
        for (final Method method : methods) {
            // Each annotated method needs at least one parameter, because the first one sets the
            // event type. ofType matches by isInstance, so events of subclasses are delivered too.
            if (method.isAnnotationPresent(Subscribe.class)) {
                //获取注解的线程类型
                RxBus.Subscribe subscribe_back = method.getAnnotation(RxBus.Subscribe.class);
                //获取需要订阅什么类型的事件
                Class<?> type = method.getParameterTypes()[0];
                // onBackpressureBuffer queues events when the scheduler falls behind, instead of
                // failing the subscription with a backpressure error.
                Subscription subscription = _bus.ofType(type).onBackpressureBuffer().observeOn(getScheduler(subscribe_back.scheduler())).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        try {
                            // Makes private handler methods callable through reflection.
                            method.setAccessible(true);
                            method.invoke(subscriber, object);
                        } catch (Throwable e) {
                            // The handler's own exception is logged here, so the subscription
                            // stays active for later events.
                            FavoriteLog.error(TAG, "[register] handler error :", e.getCause() != null ? e.getCause() : e);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached only if the subject itself errors; handler exceptions are caught
                        // above and never get here.
                        FavoriteLog.error(TAG, "[register] onError :", throwable);
                    }
                });
                List<Subscription> subs;
                if (_subscriptionArray.containsKey(subscriber)) {
                    subs = _subscriptionArray.get(subscriber);
                } else {
                    subs = new ArrayList<>();
                }
                subs.add(subscription);
                // Putting the same list back is harmless; it leaves one entry per subscriber
                // holding all of its method Subscriptions.
                _subscriptionArray.put(subscriber, subs);
                hasRegister = true;
            }
        }
        // A subscriber with no @Subscribe method throws; since nothing was subscribed, nothing is
        // stored for it.
        if (!hasRegister) {
            throw new RuntimeException(subscriber.getClass().getName() + " has no any RxBuxSubscribe Event!");
        }
    }

    public synchronized void unregister(Object subscriber) {
        // Unknown or already unregistered subscribers are ignored.
        if (!_subscriptionArray.containsKey(subscriber)) {
            return;
        }
        List<Subscription> subscriptions = _subscriptionArray.get(subscriber);
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        // Removing the entry allows the same object to register again later.
        _subscriptionArray.remove(subscriber);
    }


    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Subscribe {
        // With the default immediate scheduler, the handler runs synchronously on the thread that
        // posted.
        RunningThreadType scheduler() default RunningThreadType.immediate;
    }

}
