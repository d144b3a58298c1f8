/*
 * Wraps a FavoriteDataImplManager built from the application and DaoSession in a dynamic proxy of
 * IFavoriteManager whose methods return RxJava Observables instead of plain results. On each proxy
 * call the handler finds a method of the implementation with the same name and parameter types
 * whose declared return type is List or Void. It then returns an Observable that invokes that
 * method only when subscribed. The reflective call runs on the HeavyWorker looper and results
 * arrive on the Android main thread; unmatched calls return null.
 */
package com.vivo.favorite.datapersistence.presenter;

import android.util.AndroidRuntimeException;

import com.vivo.favorite.DataApplication;
import com.vivo.favorite.datapersistence.IFavoriteManager;
import com.vivo.favorite.datapersistence.model.Favorite;

import request.HeavyWorker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import app.favorite.dao.DaoSession;

import rx.Observable;
import rx.Subscriber;

import rx.android.schedulers.AndroidSchedulers;

public class RxFavoriteDataImplManagerMaker {
    private static final String TAG = "RxFavoriteDataImplManagerMaker";
    private IFavoriteManager<List<Favorite>, Void> mAgentFavoriteMgr;
    /**
     * Filled once in the constructor and scanned on every proxy call; holds only methods declared
     * by FavoriteDataImplManager itself, not inherited ones.
     */
    private Method[] mAllAgentClassMethods;

    public RxFavoriteDataImplManagerMaker(DataApplication dataApplication, DaoSession daoSession) {
        mAgentFavoriteMgr = new FavoriteDataImplManager(dataApplication, daoSession);
        mAllAgentClassMethods = FavoriteDataImplManager.class.getDeclaredMethods();
    }
    /**
     * Parameter types are compared by identity, so int and Integer, or a class and its subclass,
     * count as different; arrays of unequal length are never equal.
     */
    private boolean equalParamTypes(Class<?>[] params1, Class<?>[] params2) {
        if (params1.length == params2.length) {
            for (int i = 0; i < params1.length; i++) {
                if (params1[i] != params2[i])
                    return false;
            }
            return true;
        }
        return false;
    }
    /**
     * 在被代理对象的方法中查找返回 List 或 Void、且与 method 同名同参数的方法
     */
    private Method getAgentMethod(Method method) {
        for(Method agent : mAllAgentClassMethods) {
            // The raw return type must be exactly List or Void, so a method returning ArrayList or
            // primitive void is skipped even when name and parameters agree.
            if (agent.getReturnType() == List.class || agent.getReturnType() == Void.class) {
                if (isMethodEqExceptReturnType(agent, method)) return agent;
            }
        }
        return null;
    }
    /**
     * Runs the matched method synchronously on the wrapped manager and maps the outcome onto the
     * subscriber: a result becomes one onNext then onCompleted, and a thrown exception becomes
     * onError with no item. Nothing is invoked if the subscriber has already unsubscribed.
     */
    private <T> void invokeSubscriberLifeCycle(Method method, Object[] args, Subscriber<T> subscriber) {
        if (subscriber.isUnsubscribed()) return;
        Object res = null;
        try {
            res = method.invoke(mAgentFavoriteMgr, args);
        } catch (Exception e) {
            subscriber.onError(e);
            return;
        }
        // For a Void method res is null, so the subscriber gets a single null item before
        // completion.
        subscriber.onNext((T)res);
        subscriber.onCompleted();
    }
    private boolean isMethodEqExceptReturnType(Method method, Method method2) {
        // Null input is rejected with an exception rather than treated as a non-match.
        if (method == null || method2 == null) {
            throw new AndroidRuntimeException("method can be null !");
        }
        return method.getName().equals(method2.getName()) &&
                equalParamTypes(method.getParameterTypes(), method2.getParameterTypes());
    }
    /**
     * Each call builds a new proxy, but all proxies from one maker share the same wrapped manager.
     */
    public IFavoriteManager<Observable<List<Favorite>>, Observable<Void>> make() {
        Object o = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IFavoriteManager.class},
                                              new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    // Object methods such as toString, equals and hashCode are dispatched to this
                    // handler object, not to the wrapped manager.
                    return method.invoke(this, args);
                }
                final Method agentMethod = getAgentMethod(method);
                if (agentMethod == null) return null;

                Observable exec = null;
                // The branch is chosen by text search in the generic return type, e.g.
                // "java.util.List<com.vivo.favorite.datapersistence.model.Favorite>" contains the
                // Favorite class name and takes the first branch, while "class java.lang.Void"
                // takes the second.
                String typeName = agentMethod.getGenericReturnType().toString();

                if (typeName.contains(Favorite.class.getName())) {
                    exec = Observable.create(new Observable.OnSubscribe<List<Favorite>>() {
                        @Override
                        public void call(Subscriber<? super List<Favorite>> subscriber) {
                            invokeSubscriberLifeCycle(agentMethod, args, subscriber);
                        }
                    });
                } else if (typeName.contains(Void.class.getName())) {
                    exec = Observable.create(new Observable.OnSubscribe<Void>() {
                        @Override
                        public void call(Subscriber<? super Void> subscriber) {
                            invokeSubscriberLifeCycle(agentMethod, args, subscriber);
                        }
                    });
                }
                // The subscribeOn nearest the source wins, so OnSubscribe, and with it the
                // database call, runs on the HeavyWorker looper; the later mainThread subscribeOn
                // only moves the subscribe hop. Items are observed on the main thread and
                // unsubscription happens on the HeavyWorker looper.
                if (exec != null) return exec
                        .subscribeOn(AndroidSchedulers.from(HeavyWorker.getInstance().getLooper()))
                        .unsubscribeOn(AndroidSchedulers.from(HeavyWorker.getInstance().getLooper()))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        ;
                return null;
            }
        });
        return (IFavoriteManager<Observable<List<Favorite>>, Observable<Void>>)o;
    }
}
