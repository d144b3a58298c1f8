/*
 * Builds an IDataAccess whose methods return cold Observables by putting a dynamic proxy in front
 * of a private DataAccessImpl. On each proxy call, the handler finds the DataAccessImpl method
 * with the same name and exact parameter types. It picks the Observable element type from that
 * method's generic return type and returns an Observable that calls the method by reflection once
 * per subscription. The call runs on the HeavyWorker looper, and results are delivered on the main
 * thread. Nothing is invoked on the agent until something subscribes.
 */
package com.vivo.favorite.dataaccess;

import android.content.Context;
import android.util.AndroidRuntimeException;

import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.LabelEntity;
import com.vivo.favorite.model.PackageEntity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import favorite.data.DataProvider;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import util.LogUtils;
import request.HeavyWorker;

public class RxDataAccessMaker {
    private static final String TAG = "RxDataAccessMaker";

    /**
     * This maker's own DataAccessImpl, separate from the one DataAccessManager keeps, built with
     * the provider passed in.
     */
    private IDataAccess<List<PackageEntity>, List<FavoriteEntity>,
            List<LabelEntity>, Long, Void> mAgentDataAccess;

    // declared methods of DataAccessImpl, matched by name and parameter types
    private Method[] mAllAgentClassMethods;

    public RxDataAccessMaker(Context context, DataProvider dataProvider) {
        mAgentDataAccess = new DataAccessImpl(context, dataProvider);
        // getDeclaredMethods includes private methods but not inherited ones, so an operation
        // implemented only in a superclass of DataAccessImpl is never matched.
        mAllAgentClassMethods = DataAccessImpl.class.getDeclaredMethods();
    }

    private boolean equalParamTypes(Class<?>[] paramTypes1, Class<?>[] paramTypes2) {
        if (paramTypes1.length == paramTypes2.length) {
            for (int i = 0; i < paramTypes1.length; i++) {
                // Classes are compared by identity, so int and Integer differ and int[] matches
                // only int[]. For example, getFavoritesPage needs exactly (int, int, int[]).
                if (paramTypes1[i] != paramTypes2[i]) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    private boolean isMethodEqExceptReturnType(Method method1, Method method2) {
        if (method1 == null || method2 == null) {
            throw new AndroidRuntimeException("method can be null !");
        }
        if (method1.getName().equals(method2.getName()) &&
                equalParamTypes(method1.getParameterTypes(), method2.getParameterTypes())) {

            return true;
        }

        return false;
    }

    private Method getAgentMethod(Method rxAccessMethod) {
        for (Method method : mAllAgentClassMethods) {
            // The return type must be exactly List, Long or Void. A DataAccessImpl method declared
            // to return ArrayList or long, for example, would not match, and the proxy call would
            // yield null. The first match in declared order wins.
            if ((method.getReturnType() == List.class || method.getReturnType() == Long.class || method.getReturnType() == Void.class)
                    && isMethodEqExceptReturnType(method, rxAccessMethod)) {

                return method;
            }
        }

        return null;
    }

    private <T> void invokeSubscriberLifeCycle(Method agentMethod, Object[] args, Subscriber<T> subscriber) {
        if (!subscriber.isUnsubscribed()) {
            T type = null;
            try {
                // The cast is unchecked and erased, so T only follows the branch chosen in make.
                type = (T) agentMethod.invoke(mAgentDataAccess, args);
            } catch (Exception e) {
                subscriber.onError(e);
                return;
            }
            // Void and null results are still emitted as a single null onNext before onCompleted.
            subscriber.onNext(type);
            subscriber.onCompleted();
        }
    }

    IDataAccess<Observable<List<PackageEntity>>, Observable<List<FavoriteEntity>>,
            Observable<List<LabelEntity>>, Observable<Long>, Observable<Void>> make() {

        return (IDataAccess<Observable<List<PackageEntity>>, Observable<List<FavoriteEntity>>,
                    Observable<List<LabelEntity>>, Observable<Long>, Observable<Void>>)
                    Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class[] {IDataAccess.class},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
                                // Object methods such as toString and hashCode are answered by the
                                // handler itself and skip the agent lookup.
                                if (method.getDeclaringClass() == Object.class) {
                                    return method.invoke(this, args);
                                }

                                final Method agentMethod = getAgentMethod(method);
                                if (agentMethod == null) {
                                    LogUtils.error(TAG, "make(), agentMethod is null! ");
                                    return null;
                                }

                                // For example, getAllPackages gives a string containing the
                                // PackageEntity class name and takes the first branch.
                                // getAllFavoritesCount gives "class java.lang.Long" and takes the
                                // fourth, since the entity checks come first.
                                final String rxReturnTypeGenericName = agentMethod.getGenericReturnType().toString();
                                Observable rxObservable = null;
                                if (rxReturnTypeGenericName.contains(PackageEntity.class.getName())) {
                                    rxObservable = Observable.create(new Observable.OnSubscribe<List<PackageEntity>>() {
                                        @Override
                                        public void call(Subscriber<? super List<PackageEntity>> subscriber) {
                                            invokeSubscriberLifeCycle(agentMethod, args, subscriber);
                                        }
                                    });
                                } else if (rxReturnTypeGenericName.contains(FavoriteEntity.class.getName())) {
                                    rxObservable = Observable.create(new Observable.OnSubscribe<List<FavoriteEntity>>() {
                                        @Override
                                        public void call(Subscriber<? super List<FavoriteEntity>> subscriber) {
                                            invokeSubscriberLifeCycle(agentMethod, args, subscriber);
                                        }
                                    });
                                } else if (rxReturnTypeGenericName.contains(LabelEntity.class.getName())) {
                                    rxObservable = Observable.create(new Observable.OnSubscribe<List<LabelEntity>>() {
                                        @Override
                                        public void call(Subscriber<? super List<LabelEntity>> subscriber) {
                                            invokeSubscriberLifeCycle(agentMethod, args, subscriber);
                                        }
                                    });
                                } else if (rxReturnTypeGenericName.contains(Long.class.getName())) {
                                    rxObservable = Observable.create(new Observable.OnSubscribe<Long>() {
                                        @Override
                                        public void call(Subscriber<? super Long> subscriber) {
                                            invokeSubscriberLifeCycle(agentMethod, args, subscriber);
                                        }
                                    });
                                } else if (rxReturnTypeGenericName.contains(Void.class.getName())) {
                                    rxObservable = Observable.create(new Observable.OnSubscribe<Void>() {
                                        @Override
                                        public void call(Subscriber<? super Void> subscriber) {
                                            invokeSubscriberLifeCycle(agentMethod, args, subscriber);
                                        }
                                    });
                                }

                                // The inner subscribeOn, nearest the source, decides where the
                                // agent runs, so the call happens on the HeavyWorker looper. The
                                // outer subscribeOn to the main thread only moves the subscribe
                                // step. observeOn then delivers onNext, onError and onCompleted on
                                // the main thread.
                                if (rxObservable != null) {
                                    return rxObservable
                                            .subscribeOn(AndroidSchedulers.from(HeavyWorker.getInstance().getLooper()))
                                            .unsubscribeOn(AndroidSchedulers.from(HeavyWorker.getInstance().getLooper()))
                                            .subscribeOn(AndroidSchedulers.mainThread())
                                            .observeOn(AndroidSchedulers.mainThread());
                                }
                                // Reached when the generic return type names none of the five
                                // expected types, for example a List of some other entity.
                                return null;
                            }
                        });
    }
}
