/*
 * Wraps NailDataImpl in a dynamic proxy so that each INail call returns an Observable instead of
 * running at once. When a proxy method is invoked, the handler looks up the NailDataImpl method
 * with the same name and parameter types and picks the wrapping from that method's generic return
 * type. The returned Observable, once subscribed, invokes the method reflectively on the
 * HeavyWorker looper and delivers the result on the main thread. The NailDataImpl instance and its
 * declared-method array are built once in the constructor and shared by every proxy call.
 */
package com.vivo.favorite.nail.data.presenter;

import android.util.AndroidRuntimeException;

import com.vivo.favorite.nail.FavoriteNailApplication;
import com.vivo.favorite.nail.data.model.Nail;

import request.HeavyWorker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import app.util.FavoriteLog;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import dao.DaoSession;

public class RxNailDataImplMaker {

    private static final String TAG = "RxNailDataImplMaker";

    private INail<List<Nail>, Void, Long> mAgentFavorite;
    private Method[] mAllAgentClassMethods;//代理类的所有方法
    private FavoriteNailApplication mApplication;

    /**
     * 初始化
     */
    public RxNailDataImplMaker(FavoriteNailApplication context, DaoSession daoSession) {
        this.mApplication = context;
        mAgentFavorite = new NailDataImpl(context, daoSession);
        // getDeclaredMethods also lists the private checkThread and same-named forms of the
        // interface methods that return Object. getAgentMethod's return-type filter skips both.
        mAllAgentClassMethods = mAgentFavorite.getClass().getDeclaredMethods();
    }

    /**
     * 入口函数
     * 使用动态代理，代理所有方法，根据代理类中对应方法的返回值类型找到合适的方法调用，并包装返回异步Observable。
     * 在使用动态代理时，我们需要关注一下代理{@link InvocationHandler#invoke(Object, Method, Object[])}其中
     * 的proxy，method，args这三个参数的含义，proxy是代理对象本身，method是接口中的方法，args是方法接口中的参数。
     * <p>
     * 该接口的实现者动态找到 NailDataImpl 里对应的方法，并invoke。
     *
     * @return 返回一个接口，作为外部接口使用
     */

    public INail<Observable<List<Nail>>, Observable<Void>, Observable<Long>> make() {
        return (INail<Observable<List<Nail>>, Observable<Void>, Observable<Long>>) Proxy
                .newProxyInstance(
                        getClass().getClassLoader(),
                        new Class[]{INail.class},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {

                                // Object methods such as toString or hashCode run on this handler,
                                // not on NailDataImpl.
                                if (method.getDeclaringClass() == Object.class) {
                                    return method.invoke(this, args);
                                }

                                //找到代理类里面的对应方法，在AgentClass中
                                final Method agentMethod = getAgentMethod(method);
                                // An unmatched method makes the proxy return null, with only a log
                                // line.
                                if (agentMethod == null) {
                                    FavoriteLog.log(TAG, "make(), agentMethod is null! ");
                                    return null;
                                }

                                Observable observable = null;
                                final Observable finalObservable;
                                //代理类中对应方法的返回值类型
                                String fullTypeName = agentMethod.getGenericReturnType().toString();
                                // The order of checks matters. getAllNails' type prints as
                                // java.util.List<com.vivo.favorite.nail.data.model.Nail>, which
                                // contains the Nail name. saveNail's type prints as class
                                // java.lang.Long, and the Void methods print as class
                                // java.lang.Void.
                                if (fullTypeName.contains(Nail.class.getName())) {
                                    observable = Observable.create(new Observable.OnSubscribe<List<Nail>>() {
                                        @Override
                                        public void call(Subscriber<? super List<Nail>> subscriber) {
                                            invokeSubscriberLifeCycle(agentMethod, args, subscriber);
                                        }
                                    });
                                } else if (fullTypeName.contains(Long.class.getName())) {
                                    observable = Observable.create(new Observable.OnSubscribe<Void>() {
                                        @Override
                                        public void call(Subscriber<? super Void> subscriber) {
                                            invokeSubscriberLifeCycle(agentMethod, args, subscriber);
                                        }
                                    });
                                } else if (fullTypeName.contains(Void.class.getName())) {
                                    observable = Observable.create(new Observable.OnSubscribe<Void>() {
                                        @Override
                                        public void call(Subscriber<? super Void> subscriber) {
                                            invokeSubscriberLifeCycle(agentMethod, args, subscriber);
                                        }
                                    });
                                } else {
                                    //其他类型没有识别
                                    observable = null;
                                }
                                finalObservable = observable;

                                if (finalObservable != null) {
                                    // NailDataImpl 的方法本身是同步的且不能在主线程调用，所以需要切换线程
                                    return finalObservable.subscribeOn(AndroidSchedulers.from(HeavyWorker.getInstance().getLooper()))
                                            .unsubscribeOn(AndroidSchedulers.from(HeavyWorker.getInstance().getLooper()))
                                            .subscribeOn(AndroidSchedulers.mainThread())
                                            .observeOn(AndroidSchedulers.mainThread());
                                }
                                return null;
                            }
                        });
    }


    /**
     * AgentClass中通过反射调用对应方法
     */
    private <T> void invokeSubscriberLifeCycle(Method method, Object[] args, Subscriber<T> subscriber) {

        // A subscriber that unsubscribed before the worker reached it gets no call, no result and
        // no completion.
        if (subscriber.isUnsubscribed()) {
            return;
        }
        Object result = null;
        try {

            // Exceptions thrown out of the target, such as NailDataImpl's main-thread check,
            // arrive wrapped in InvocationTargetException and go to onError. Errors caught inside
            // NailDataImpl do not; they show up as an empty list, null or -1.
            result = method.invoke(mAgentFavorite, args);
        } catch (Exception e) {
            subscriber.onError(e);
            return;
        }

        // The Void methods emit a single null before completing.
        subscriber.onNext((T) result);
        subscriber.onCompleted();

    }

    /**
     * 找到代理类里面的对应方法
     */

    private Method getAgentMethod(Method method) {
        // The first match wins, and the return-type check keeps only methods declared with List,
        // Long or Void.
        for (Method subMet : mAllAgentClassMethods) {
            if ((subMet.getReturnType() == List.class ||
                    subMet.getReturnType() == Long.class ||
                    subMet.getReturnType() == Void.class)
                    && isMethodEqExceptReturnType(subMet, method)) {
                return subMet;
            }
        }
        return null;
    }


    private boolean isMethodEqExceptReturnType(Method agentMethod, Method superMethod) {
        if (agentMethod == null || superMethod == null) {
            throw new AndroidRuntimeException("method can be null !");
        }

        return agentMethod.getName().equals(superMethod.getName()) && equalParamTypes(agentMethod.getParameterTypes(),
                superMethod.getParameterTypes());
    }

    private boolean equalParamTypes(Class<?>[] m1Params, Class<?>[] m2Params) {
        // Types are compared by identity, so primitive long and boxed Long differ;
        // getNailsByCreateId(long) matches only a long parameter.
        if (m1Params.length == m2Params.length) {
            for (int i = 0; i < m1Params.length; i++) {
                if (m1Params[i] != m2Params[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }


}
