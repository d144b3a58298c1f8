package com.vivo.contentcatcher.sdk.helper.rx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vivo.contentcatcher.sdk.util.ContentLog;

import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Process-wide event bus of the plug-in. Each method of a subscriber annotated with Subscribe
 * receives the posted events of its first parameter's type, on the scheduler it names.
 */
public class RxBus {
    private static final String TAG = "RxBus";

    private static volatile RxBus instance;
    /** Serialized so events posted from several threads reach subscribers one at a time. */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());
    private final Map<Object, List<Subscription>> subscriptions = new HashMap<>();

    public enum RunningThreadType {
        immediate,
        trampoline,
        newThread,
        computation,
        io,
        mainThread,
    }

    private RxBus() {
    }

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

    private Scheduler getScheduler(RunningThreadType type) {
        switch (type) {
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
            case immediate:
            default:
                return Schedulers.immediate();
        }
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * Registering the same subscriber twice is a no-op. A subscriber without any Subscribe method
     * is rejected with an exception.
     */
    public synchronized void register(final Object subscriber) {
        if (subscriptions.containsKey(subscriber)) {
            ContentLog.logInfo(TAG, "[register] already registered: " + subscriber);
            return;
        }
        List<Subscription> subs = new ArrayList<>();
        for (final Method method : subscriber.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || method.getParameterTypes().length == 0) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            method.setAccessible(true);
            subs.add(bus.ofType(type).onBackpressureBuffer().observeOn(getScheduler(subscribe.scheduler()))
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object event) {
                            try {
                                method.invoke(subscriber, event);
                            } catch (Throwable e) {
                                ContentLog.logError(TAG, "[register] handler error: " + (e.getCause() != null ? e.getCause() : e));
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ContentLog.logError(TAG, "[register] onError: " + throwable);
                        }
                    }));
        }
        if (subs.isEmpty()) {
            throw new RuntimeException(subscriber.getClass().getName() + " has no RxBus.Subscribe method");
        }
        subscriptions.put(subscriber, subs);
    }

    /** Unknown subscribers are ignored, so calling this twice is harmless. */
    public synchronized void unregister(Object subscriber) {
        List<Subscription> subs = subscriptions.remove(subscriber);
        if (subs == null) {
            return;
        }
        for (Subscription subscription : subs) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Subscribe {
        RunningThreadType scheduler() default RunningThreadType.immediate;
    }
}
