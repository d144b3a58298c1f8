package com.vivo.favorite.base.rx;

import android.util.ArrayMap;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.util.FavoriteLog;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The event bus as the module screens see it (get(), int schedulers). It is the same bus as
 * com.vivo.favorite.sdk.rx.RxBus: when that class is present, its subject is taken as this bus's
 * subject, so events posted on either reach the subscribers of both. (It is reached by name, so
 * this class does not need the sdk module to build.)
 */
public final class RxBus {
    private static final String TAG = "BaseRxBus";

    /** Scheduler values of {@link Subscribe#scheduler()}. */
    public static final int MAIN_THREAD = 0;
    public static final int IO = 1;
    public static final int COMPUTATION = 2;
    public static final int NEW_THREAD = 3;
    public static final int IMMEDIATE = 4;

    private static volatile RxBus instance;

    private static final String SHARED_BUS_CLASS = "com.vivo.favorite.sdk.rx.RxBus";

    private final Subject<Object, Object> bus = sharedBus();
    private final ArrayMap<Object, List<Subscription>> subscriptions = new ArrayMap<>();

    private RxBus() {
    }

    /** The subject of the sdk bus, or a new one when that bus is not in the app. */
    @SuppressWarnings("unchecked")
    private static Subject<Object, Object> sharedBus() {
        try {
            Class<?> cls = Class.forName(SHARED_BUS_CLASS);
            Object shared = cls.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field field = cls.getDeclaredField("_bus");
            field.setAccessible(true);
            return (Subject<Object, Object>) field.get(shared);
        } catch (Throwable e) {
            FavoriteLog.info(TAG, "no shared bus, using own: " + e);
            return new SerializedSubject<>(PublishSubject.create());
        }
    }

    public static RxBus get() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    private static Scheduler scheduler(int type) {
        switch (type) {
            case MAIN_THREAD:
                return AndroidSchedulers.mainThread();
            case IO:
                return Schedulers.io();
            case COMPUTATION:
                return Schedulers.computation();
            case NEW_THREAD:
                return Schedulers.newThread();
            default:
                return Schedulers.immediate();
        }
    }

    /** Subscribes each method annotated with {@link Subscribe} to the type of its parameter. */
    public synchronized void register(final Object subscriber) {
        if (subscriptions.containsKey(subscriber)) {
            FavoriteLog.info(TAG, "observable has already register !");
            return;
        }
        List<Subscription> subs = new ArrayList<>();
        for (final Method method : subscriber.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || method.getParameterTypes().length == 0) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            subs.add(bus.ofType(type).onBackpressureBuffer().observeOn(scheduler(subscribe.scheduler()))
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object event) {
                            try {
                                method.setAccessible(true);
                                method.invoke(subscriber, event);
                            } catch (Throwable e) {
                                FavoriteLog.error(TAG, "deliver " + event + " failed", e);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            FavoriteLog.error(TAG, "[register] onError :", throwable);
                        }
                    }));
        }
        if (!subs.isEmpty()) {
            subscriptions.put(subscriber, subs);
        }
    }

    public synchronized void unregister(Object subscriber) {
        List<Subscription> subs = subscriptions.remove(subscriber);
        if (subs == null) {
            return;
        }
        for (Subscription s : subs) {
            if (!s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
    }

    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Subscribe {
        int scheduler() default MAIN_THREAD;
    }
}
