/*
 * Exposes PackageDataImpl through a dynamic IPackage proxy whose methods return Observables of
 * List<Package> or Void. For every call on the proxy, the handler finds the implementation method
 * with the same name and exact parameter types among those declared with return type List or Void.
 * It wraps that method in a deferred Observable. Subscribing runs the method on the HeavyWorker
 * looper and delivers the result or error on the main thread. The proxy returns null when no
 * method matches or the return type names neither Package nor Void.
 */
package com.vivo.favorite.datapersistence.presenter;

import android.util.AndroidRuntimeException;

import com.vivo.favorite.DataApplication;
import com.vivo.favorite.datapersistence.IPackage;
import com.vivo.favorite.datapersistence.model.Package;

import request.HeavyWorker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import app.favorite.dao.DaoSession;

import rx.Observable;
import rx.Subscriber;

import rx.android.schedulers.AndroidSchedulers;

public class RxPackageDataImplMaker {
    private static final String TAG = "RxFavoriteDataImplMaker";
    private IPackage<List<Package>, Void> mAgentPackage;
    /**
     * Declared methods of PackageDataImpl, read once at construction and searched linearly on
     * every proxied call.
     */
    private Method[] mAllAgentClassMethods;

    public RxPackageDataImplMaker(DataApplication dataApplication, DaoSession daoSession) {
        mAgentPackage = new PackageDataImpl(dataApplication, daoSession);
        mAllAgentClassMethods = PackageDataImpl.class.getDeclaredMethods();
    }
    /**
     * Exact identity match per position; a primitive and its boxed type do not match, and lengths
     * must be equal.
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
    private Method getAgentMethod(Method method) {
        for(Method agent : mAllAgentClassMethods) {
            // Only a declared return type of exactly List or Void qualifies; the first qualifying
            // method with equal name and parameters is used.
            if (agent.getReturnType() == List.class || agent.getReturnType() == Void.class) {
                if (isMethodEqExceptReturnType(agent, method)) return agent;
            }
        }
        return null;
    }
    /**
     * Converts one synchronous reflective call into a complete Rx sequence: either onNext plus
     * onCompleted, or onError alone. An already-unsubscribed subscriber causes an early return
     * without touching the data layer.
     */
    private <T> void invokeSubscriberLifeCycle(Method method, Object[] args, Subscriber<T> subscriber) {
        if (subscriber.isUnsubscribed()) return;
        Object res = null;
        try {
            res = method.invoke(mAgentPackage, args);
        } catch (Exception e) {
            // Failures from inside the target method arrive as InvocationTargetException, not as
            // the underlying exception.
            subscriber.onError(e);
            return;
        }
        // Void methods yield null here, emitted as a single null item.
        subscriber.onNext((T)res);
        subscriber.onCompleted();
    }
    private boolean isMethodEqExceptReturnType(Method method, Method method2) {
        // Either argument being null raises an exception instead of returning false.
        if (method == null || method2 == null) {
            throw new AndroidRuntimeException("method can be null !");
        }
        return method.getName().equals(method2.getName()) &&
                equalParamTypes(method.getParameterTypes(), method2.getParameterTypes());
    }
    /**
     * A fresh proxy is created per call, sharing this maker's single PackageDataImpl.
     */
    public IPackage<Observable<List<Package>>, Observable<Void>> make() {
        Object o = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IPackage.class},
                                              new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    // Calls declared by Object are answered by the handler itself, so they do not
                    // reach PackageDataImpl.
                    return method.invoke(this, args);
                }
                final Method agentMethod = getAgentMethod(method);
                if (agentMethod == null) return null;

                Observable exec = null;
                // Matching is textual: a type string containing the Package class name, such as a
                // List of Package, takes the first branch, and "class java.lang.Void" takes the
                // second.
                String typeName = agentMethod.getGenericReturnType().toString();

                if (typeName.contains(Package.class.getName())) {
                    exec = Observable.create(new Observable.OnSubscribe<List<Package>>() {
                        @Override
                        public void call(Subscriber<? super List<Package>> subscriber) {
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
                // The first subscribeOn, closest to the source, places the reflective call on the
                // HeavyWorker looper. The second only affects the subscribe hop. Emissions are
                // moved to the main thread, and unsubscribe runs on the HeavyWorker looper.
                if (exec != null) return exec
                        .subscribeOn(AndroidSchedulers.from(HeavyWorker.getInstance().getLooper()))
                        .unsubscribeOn(AndroidSchedulers.from(HeavyWorker.getInstance().getLooper()))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        ;
                return null;
            }
        });
        return (IPackage<Observable<List<Package>>, Observable<Void>>)o;
    }
}
