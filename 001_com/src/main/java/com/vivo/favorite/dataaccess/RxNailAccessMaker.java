/*
 * Builds a dynamic proxy of INailAccess whose calls return cold Observables instead of running
 * data access directly. Each proxied call is matched by name and exact parameter types to a method
 * declared by NailAccessImpl. The matched method runs on one shared NailAccessImpl instance, and
 * only when the Observable is subscribed. The method table is read once in the constructor and
 * reused for every lookup. The delegate work runs on the HeavyWorker looper, and results arrive on
 * the main thread.
 */
package com.vivo.favorite.dataaccess;

import android.content.Context;
import android.util.AndroidRuntimeException;

import com.vivo.favorite.model.NailEntity;
import com.vivo.favorite.model.EvteTraEntity;
import com.vivo.favorite.nail.NailProvider;

import request.HeavyWorker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import util.LogUtils;

import rx.android.schedulers.AndroidSchedulers;

import rx.Observable;
import rx.Subscriber;

/**
 * 为 INailAccess 生成返回 Observable 的动态代理，实际调用委托给 NailAccessImpl 中同名同参数的方法
 */
public class RxNailAccessMaker {
    private static final String TAG = "RxNailAccessMaker";

    private INailAccess<List<EvteTraEntity>, Long, Void, List<NailEntity>> mAgentNailAccess;
    private Method[] mAllAgentClassMethods;

    public RxNailAccessMaker(Context context, NailProvider nailProvider) {
        mAgentNailAccess = new NailAccessImpl(context, nailProvider);
        // Only methods declared by NailAccessImpl itself are listed, not inherited ones, and the
        // array order is unspecified, so getAgentMethod takes the first match in whatever order
        // this returns.
        mAllAgentClassMethods = NailAccessImpl.class.getDeclaredMethods();
    }

    /**
     * 比较两个参数类型数组中的元素类型是否逐一相同。
     *
     * @param aParaType 第一个参数类型数组
     * @param bParaType 第二个参数的类型数组
     * @return 比较结果，一样返回true，不一样返回 false
     */
    private boolean equalParamTypes(Class<?>[] aParaType, Class<?>[] bParaType) {
        // Class objects are compared by identity, so a primitive and its box differ: (long)
        // against (Long) gives false, as do arrays of different lengths.
        if (aParaType.length == bParaType.length) {
            for (int i = 0; i < aParaType.length; i++) {
                if (aParaType[i] != bParaType[i])
                    return false;
            }
            return true;
        }
        return false;
    }

    private Method getAgentMethod(Method dataAccessInterfaceMethod) {
        Method agentMethod = null;
        for (Method agentClassMethod : mAllAgentClassMethods) {
            // Only methods whose declared return type is exactly List, Long or Void are
            // candidates. A method with the same name and parameters but any other return type,
            // such as Object, is skipped, so the match cannot land on it.
            if (agentClassMethod.getReturnType() != List.class && agentClassMethod.getReturnType() != Long.class && agentClassMethod.getReturnType() != Void.class)
                continue;

            if (isMethodEqExceptReturnType(agentClassMethod, dataAccessInterfaceMethod)) {
                agentMethod = agentClassMethod;
                break;
            }
        }
        // Null when no candidate matches; make() logs that and returns null to the proxy caller.
        return agentMethod;
    }

    private <T> void invokeSubscriberLifeCycle(Method method, Object[] args, Subscriber<T> subscriber) {
        // A subscriber that has already unsubscribed gets nothing, and no data access runs.
        if (!subscriber.isUnsubscribed()) {
            Object result = null;
            try {
                result = method.invoke(mAgentNailAccess, args);
            } catch (Exception e) {
                subscriber.onError(e);
                return;
            }
            // Emits exactly one value and then completes; a Void method emits null. Errors thrown
            // by onNext or onCompleted are outside the try and are not routed to onError.
            subscriber.onNext((T) result);
            subscriber.onCompleted();
        }
    }

    private boolean isMethodEqExceptReturnType(Method aMethod, Method bMethod) {
        if (aMethod == null || bMethod == null) {
            throw new AndroidRuntimeException("method can be null !");
        }

        if (aMethod.getName().equals(bMethod.getName()) && equalParamTypes(aMethod.getParameterTypes(), bMethod.getParameterTypes())) {
            return true;
        }
        return false;
    }

    INailAccess<Observable<List<EvteTraEntity>>, Observable<Long>, Observable<Void>, Observable<List<NailEntity>>> make() {
        INailAccess instance = (INailAccess) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{INailAccess.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // equals, hashCode and toString are answered by the InvocationHandler
                        // object itself, not by the delegate.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }

                        final Method agentMethod = getAgentMethod(method);
                        if (agentMethod == null) {
                            LogUtils.error(TAG, "make(), agentMethod is null! ");
                            return null;
                        }
                        // The generic return type string, e.g.
                        // java.util.List<com.vivo.favorite.model.EvteTraEntity>, is matched by
                        // substring in this order: EvteTraEntity, Long, Void, NailEntity. The
                        // first hit picks the branch, and no hit leaves observable null.
                        String agentMethodReturnType = agentMethod.getGenericReturnType().toString();
                        Observable observable = null;
                        if (agentMethodReturnType.contains(EvteTraEntity.class.getName())) {
                            // Observable.create defers the call until subscription, and each new
                            // subscriber runs the delegate method again with the same captured
                            // args.
                            observable = Observable.create(new Observable.OnSubscribe<List<EvteTraEntity>>() {
                                @Override
                                public void call(Subscriber<? super List<EvteTraEntity>> subscriber) {
                                    invokeSubscriberLifeCycle(agentMethod, args, subscriber);
                                }
                            });
                        } else  if (agentMethodReturnType.contains(Long.class.getName())) {
                            observable = Observable.create(new Observable.OnSubscribe<Long>() {
                                @Override
                                public void call(Subscriber<? super Long> subscriber) {
                                    invokeSubscriberLifeCycle(agentMethod, args, subscriber);
                                }
                            });
                        } else  if (agentMethodReturnType.contains(Void.class.getName())) {
                            observable = Observable.create(new Observable.OnSubscribe<Void>() {
                                @Override
                                public void call(Subscriber<? super Void> subscriber) {
                                    invokeSubscriberLifeCycle(agentMethod, args, subscriber);
                                }
                            });
                        } else if (agentMethodReturnType.contains(NailEntity.class.getName())) {
                            observable = Observable.create(new Observable.OnSubscribe<Void>() {
                                @Override
                                public void call(Subscriber<? super Void> subscriber) {
                                    invokeSubscriberLifeCycle(agentMethod, args, subscriber);
                                }
                            });
                        }

                        Object result = null;
                        if (observable != null) {
                            // In RxJava 1 the subscribeOn nearest the source decides where
                            // OnSubscribe runs, so the delegate call executes on the HeavyWorker
                            // looper. observeOn then delivers onNext, onError and onCompleted on
                            // the main thread.
                            observable = observable.subscribeOn(AndroidSchedulers.from(HeavyWorker.getInstance().getLooper()))
                                    .unsubscribeOn(AndroidSchedulers.from(HeavyWorker.getInstance().getLooper()))
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .observeOn(AndroidSchedulers.mainThread());
                            result = observable;
                        }
                        return result;
                    }
                });
        return instance;
    }
}
