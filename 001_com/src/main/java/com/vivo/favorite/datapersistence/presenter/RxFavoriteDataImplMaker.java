/*
 * Builds a dynamic proxy of IFavorite whose methods return RxJava Observables instead of plain
 * values. Each proxied call is matched by name and exact parameter types to a method declared on
 * FavoriteDataImpl, and that method runs against one shared FavoriteDataImpl when the Observable
 * is subscribed. The result goes to onNext followed by onCompleted, or an exception goes to
 * onError. The Observable kind is picked from the matched method's generic return type, and
 * subscription is scheduled on the HeavyWorker looper with delivery on the main thread.
 */
package com.vivo.favorite.datapersistence.presenter;

import android.util.AndroidRuntimeException;

import com.vivo.favorite.DataApplication;
import com.vivo.favorite.datapersistence.IFavorite;
import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.datapersistence.model.Label;

import request.HeavyWorker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import app.util.FavoriteLog;

import app.favorite.dao.DaoSession;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RxFavoriteDataImplMaker {

    private static final String TAG = "RxFavoriteDataImplMaker";

    /**
     * The one FavoriteDataImpl that every proxied call runs against, so any state it keeps is
     * shared across calls and across proxies from this maker.
     */
    private IFavorite<List<Favorite>, List<Label>, Long, Void> mAgentFavorite;
    private Method[] mAllAgentClassMethods;// 获取了所有的成员方法，包括私有方法

    public RxFavoriteDataImplMaker(DataApplication application, DaoSession daoSession){
        mAgentFavorite = new FavoriteDataImpl(application, daoSession);
        // Returns an array of reflected methods representing all the declared methods of the
        // underlying class represented by this Class object, including public, protected, default (package) access,
        // and private methods, but excluding inherited methods.
        mAllAgentClassMethods = FavoriteDataImpl.class.getDeclaredMethods();
    }

    /**
     * Compares Class identity position by position, so a subtype, or a primitive paired with its
     * boxed type such as int against Integer, does not match.
     */
    private boolean equalParamTypes(Class<?>[] aClassParamTypes, Class<?>[] bClassParamTypes){
        if(aClassParamTypes.length == bClassParamTypes.length){
            for (int j = 0; j < aClassParamTypes.length; j++) {
                if(aClassParamTypes[j] != bClassParamTypes[j]){
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * 在FavoriteDataImpl中查找与接口方法同名、同参数类型的方法
     */
    private Method getAgentMethod(Method targetMethod){
        // Only methods declared to return List, Long or Void are candidates; others, including
        // those returning primitive long or void, are skipped. The first match in
        // getDeclaredMethods order wins, and that order is not specified.
        for(Method srcMethod : mAllAgentClassMethods){
            if(srcMethod.getReturnType() != List.class
                    && srcMethod.getReturnType() != Long.class
                    && srcMethod.getReturnType() != Void.class){
                continue;// ignore
            }

            if(isMethodEqExceptReturnType(srcMethod, targetMethod)){
                return srcMethod;
            }
        }

        return null;
    }

    private <T> void invokeSubscriberLifeCycle(final Method agentMethod, final Object[] args, Subscriber<T> observer){
        // If the subscriber has already unsubscribed, the agent method is not invoked at all.
        if (!observer.isUnsubscribed()) {
            Object resultObj = null;
            try {
                // Runs synchronously inside the subscription; an exception thrown by the method
                // arrives wrapped in InvocationTargetException and goes to onError, skipping
                // onNext.
                resultObj = agentMethod.invoke(mAgentFavorite, args);
            } catch (Exception e) {
                observer.onError(e);
                return;
            }

            // A null result, which every Void method gives, is still passed to onNext before
            // onCompleted.
            observer.onNext((T)resultObj);
            observer.onCompleted();
        }
    }

    private boolean isMethodEqExceptReturnType(Method aMethod, Method bMethod){
        if(aMethod == null || bMethod == null) {
            // A null argument throws AndroidRuntimeException rather than returning false.
            throw new AndroidRuntimeException("method can be null !");
        }
        // 比较方法名
        if(aMethod.getName().equals(bMethod.getName())) {
            Class<?>[] aClassParamTypes = aMethod.getParameterTypes();
            Class<?>[] bClassParamTypes = bMethod.getParameterTypes();
            return equalParamTypes(aClassParamTypes, bClassParamTypes);
        }

        return false;
    }

    public IFavorite<Observable<List<Favorite>>, Observable<List<Label>>, Observable<Long>, Observable<Void>> make(){
        // Each call builds a new proxy, but all proxies from one maker share its agent instance
        // and method table.
        return (IFavorite<Observable<List<Favorite>>, Observable<List<Label>>, Observable<Long>, Observable<Void>>)Proxy.newProxyInstance(
                getClass().getClassLoader(),
                new Class[]{IFavorite.class},
                new InvocationHandler(){
                    @Override
                    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
                        // If the method is a method from Object then defer to normal invocation.
                        if (method.getDeclaringClass() == Object.class) {
                            // Invoking on this runs equals, hashCode and toString against the
                            // handler itself, not against FavoriteDataImpl.
                            return method.invoke(this, args);
                        }

                        final Method agentMethod = getAgentMethod(method);
                        if(agentMethod == null){
                            FavoriteLog.error(TAG, "make(), agentMethod is null! ");
                            // An unmatched method returns null instead of an Observable, so
                            // callers must check before subscribing.
                            return null;
                        }

                        // 按代理方法的返回类型创建对应的Observable
                        Observable observable = null;
                        // The generic type string, e.g. "java.util.List<...Favorite>", is searched
                        // for class names with Favorite checked first; the Observable type
                        // parameters exist only at compile time, so a Long method still emits its
                        // Long value, and no match leaves the result null.
                        String returnGenericStr = agentMethod.getGenericReturnType().toString();
                        if(returnGenericStr.contains(Favorite.class.getName())){
                            // Nothing runs until subscription, and each new subscriber invokes the
                            // database method again.
                            observable = Observable.create(new Observable.OnSubscribe<List<Favorite>>() {
                                @Override
                                public void call(Subscriber<? super List<Favorite>> observer) {
                                    invokeSubscriberLifeCycle(agentMethod, args, observer);
                                }
                            });
                        } else if(returnGenericStr.contains(Label.class.getName())){
                            observable = Observable.create(new Observable.OnSubscribe<List<Label>>() {
                                @Override
                                public void call(Subscriber<? super List<Label>> observer) {
                                    invokeSubscriberLifeCycle(agentMethod, args, observer);
                                }
                            });
                        } else if(returnGenericStr.contains(Long.class.getName())){
                            observable = Observable.create(new Observable.OnSubscribe<Void>() {
                                @Override
                                public void call(Subscriber<? super Void> observer) {
                                    invokeSubscriberLifeCycle(agentMethod, args, observer);
                                }
                            });
                        } else if(returnGenericStr.contains(Void.class.getName())){
                            observable = Observable.create(new Observable.OnSubscribe<Void>() {
                                @Override
                                public void call(Subscriber<? super Void> observer) {
                                    invokeSubscriberLifeCycle(agentMethod, args, observer);
                                }
                            });
                        }

                        if(observable != null){
                            // 先应用HeavyWorker线程的调度器，再应用主线程的调度器
                            observable = observable
                                    .subscribeOn(AndroidSchedulers.from(HeavyWorker.getInstance().getLooper()))
                                    .unsubscribeOn(AndroidSchedulers.from(HeavyWorker.getInstance().getLooper()))
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .observeOn(AndroidSchedulers.mainThread());
                        }

                        return observable;
                    }
                }
        );
    }
}
