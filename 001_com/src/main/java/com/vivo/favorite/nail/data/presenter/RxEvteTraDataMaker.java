/*
 * Builds an EvteTraData whose methods return Observables by putting a synchronous EvteTraDataImpl
 * behind a java.lang.reflect proxy. The constructor creates the impl and caches its declared
 * methods. create() returns a proxy whose handler matches each called interface method to an impl
 * method by name and exact parameter types. It then wraps a reflective call to that method in a
 * lazy Observable. The work runs on the HeavyWorker looper, and results are delivered on the main
 * thread.
 */
package com.vivo.favorite.nail.data.presenter;

import android.util.AndroidRuntimeException;

import app.util.LogUtils;

import com.vivo.favorite.nail.FavoriteNailApplication;
import com.vivo.favorite.nail.data.model.Nail;
import com.vivo.favorite.nail.data.model.EvteTra;

import dao.DaoSession;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import rx.android.schedulers.AndroidSchedulers;

import request.HeavyWorker;

/**
 * Exposes EvteTraData with Observable results by routing each interface call through a dynamic
 * proxy to the matching method of a EvteTraDataImpl.
 */
public class RxEvteTraDataMaker {

    private FavoriteNailApplication application;
    private Method[] implMethods;
    /**
     * Synchronous backend that every proxied call is forwarded to; its List, Void and Long type
     * arguments reappear wrapped in Observable in the proxy's type.
     */
    private EvteTraData<List<EvteTra>, Void, Long> dataImpl;

    public RxEvteTraDataMaker(FavoriteNailApplication application, DaoSession daoSession) {
        this.application = application;
        dataImpl = new EvteTraDataImpl(application, daoSession);
        // Read once here so each proxied call only scans this array. Only methods declared on
        // EvteTraDataImpl itself are included, not inherited ones.
        implMethods = EvteTraDataImpl.class.getDeclaredMethods();
    }

    /**
     * Each call builds a new proxy, but all proxies share dataImpl and implMethods, so they reach
     * the same impl instance.
     */
    public EvteTraData<Observable<List<EvteTra>>, Observable<Void>, Observable<Long>> create() {

        EvteTraData<Observable<List<EvteTra>>, Observable<Void>, Observable<Long>> data = (EvteTraData<Observable<List<EvteTra>>, Observable<Void>, Observable<Long>>)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{EvteTraData.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                        // Object methods such as toString, equals and hashCode run on the handler
                        // itself, so they never reach the impl or the lookup below.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }

                        // The interface method returns an Observable, so return types are not
                        // compared; an impl method matches when its name and parameter classes are
                        // equal.
                        final Method agentMethod = findImplMethod(method);
                        // With no match the caller gets null instead of an Observable, and only
                        // this error log records it.
                        if (agentMethod == null) {
                            LogUtils.error("RxEvteTraDataImplMaker", "make(), agentMethod is null! ");
                            return null;
                        }


                        Observable observable = null;
                        // The branch is picked from the text of the impl's generic return type.
                        // A type naming Nail or EvteTra, such as
                        // "java.util.List<...EvteTra>", takes the first branch. A return type
                        // naming none of these classes yields null.
                        String typeStr = agentMethod.getGenericReturnType().toString();
                        if (typeStr.contains(Nail.class.getName()) || typeStr.contains(EvteTra.class.getName())) {
                            // Observable.create is lazy: the impl method runs once per
                            // subscription, not when the proxy method is called, so subscribing
                            // twice runs it twice.
                            observable = Observable.create(new Observable.OnSubscribe<List<Nail>>() {
                                @Override
                                public void call(Subscriber<? super List<Nail>> subscriber) {
                                    invokeAndNotify(agentMethod, args, subscriber);
                                }
                            });
                        } else if (typeStr.contains(Long.class.getName())) {
                            observable = Observable.create(new Observable.OnSubscribe<Void>() {
                                @Override
                                public void call(Subscriber<? super Void> subscriber) {
                                    invokeAndNotify(agentMethod, args, subscriber);
                                }
                            });
                        } else if (typeStr.contains(Void.class.getName())) {
                            observable = Observable.create(new Observable.OnSubscribe<Void>() {
                                @Override
                                public void call(Subscriber<? super Void> subscriber) {
                                    invokeAndNotify(agentMethod, args, subscriber);
                                }
                            });
                        }

                        // In RxJava 1 the subscribeOn nearest the source decides where call()
                        // runs, so the impl method executes on the HeavyWorker looper. The later
                        // mainThread subscribeOn only moves the subscribe step, and observeOn
                        // delivers onNext, onCompleted and onError on the main thread.
                        if (observable != null) {
                            observable = observable.subscribeOn(AndroidSchedulers.from(HeavyWorker.getInstance().getLooper()))
                                    .unsubscribeOn(AndroidSchedulers.from(HeavyWorker.getInstance().getLooper()))
                                    .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
                        }

                        return observable;
                    }
                });
        return data;
    }

    /**
     * Linear scan of the cached declared methods that returns the first impl method whose raw
     * return type is List, Long or Void and whose signature matches. Impl methods with any other
     * return type are never picked, and null means no match.
     */
    private Method findImplMethod(Method method) {
        Method ret = null;
        for (Method implMethod : implMethods) {
            if ((implMethod.getReturnType() == List.class
                    || implMethod.getReturnType() == Long.class
                    || implMethod.getReturnType() == Void.class) && isSameMethod(implMethod, method)) {
                ret = implMethod;
                break;
            }
        }
        return ret;
    }

    //无论是否subscriber.UnSubscribed(),任务已经执行，无法取消
    private <T> void invokeAndNotify(Method method, Object[] args, Subscriber<T> subscriber) {
        // A subscriber already unsubscribed at this point gets no events and the impl is not
        // called.
        if (!subscriber.isUnsubscribed()) {
            T ret = null;
            // Any exception from the reflective call, including an InvocationTargetException
            // wrapping one thrown by the impl, goes to onError, and onNext is skipped.
            try {
                ret = (T) method.invoke(dataImpl, args);
            } catch (Exception e) {
                subscriber.onError(e);
                return;
            }
            // A null result, as from a Void method, is still emitted once before completion.
            subscriber.onNext(ret);
            subscriber.onCompleted();
        }
    }


    private boolean isSameMethod(Method firstMethod, Method secondMethod) {
        if (null == firstMethod || null == secondMethod) {
            throw new AndroidRuntimeException("method can be null !");
        }
        return firstMethod.getName().equals(secondMethod.getName())
                && sameParameterTypes(firstMethod.getParameterTypes(), secondMethod.getParameterTypes());
    }

    /**
     * Parameter classes are compared by identity and in order, so int and Integer differ and
     * arrays of different length never match.
     */
    private boolean sameParameterTypes(Class<?>[] firstMethodParams, Class<?>[] secondMethodParams) {
        if (firstMethodParams.length == secondMethodParams.length) {
            for (int i = 0; i < firstMethodParams.length; i++) {
                if (firstMethodParams[i] != secondMethodParams[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
