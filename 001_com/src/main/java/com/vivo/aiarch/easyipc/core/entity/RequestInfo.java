/*
 * Snapshot of an incoming request handed to service interceptors. It holds the calling uid and pid
 * taken from Binder, together with the package, request type and class name from the request's
 * ServiceConfig, the method name and the request's version code. All values are copied into fields
 * at construction. The setters therefore change only this object and leave the RequestEntity
 * untouched.
 */
package com.vivo.aiarch.easyipc.core.entity;

import android.os.Binder;

import androidx.annotation.Keep;

/**
 * 被拦截的请求信息，包括调用服务时以参数形式提供的信息和调用者信息
 *
 */
@Keep
public class RequestInfo {

    /**
     * Package name from the service config; IpcService reports this same value as the client name.
     */
    private String mPkgName;
    private int    mCallingUid;
    private int    mCallingPid;
    private int    mRequestType;

    private String mRequestClassName;
    private String mRequestMethodName;
    /**
     * Read from the RequestEntity itself, not from its ServiceConfig.
     */
    private int    mEasyIpcVersionCode;

    /**
     * Must run on the binder thread serving the incoming transaction; elsewhere
     * Binder.getCallingUid and getCallingPid give this process's own ids instead of the client's.
     */
    public RequestInfo(RequestEntity requestEntity) {
        this.mCallingUid = Binder.getCallingUid();
        this.mCallingPid = Binder.getCallingPid();
        this.mPkgName = requestEntity.getServiceConfig().getPkgName();
        this.mRequestType = requestEntity.getServiceConfig().getRequestType();
        this.mRequestClassName = requestEntity.getServiceConfig().getClassName();
        // Stores only the method's name, so overloads with the same name cannot be told apart
        // here.
        this.mRequestMethodName = requestEntity.getMethod().getName();
        this.mEasyIpcVersionCode = requestEntity.getVersionCode();
    }

    public int getCallingPid() {
        return mCallingPid;
    }

    public int getCallingUid() {
        return mCallingUid;
    }

    public int getEasyIpcVersionCode() {
        return mEasyIpcVersionCode;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public String getRequestClassName() {
        return mRequestClassName;
    }

    public String getRequestMethodName() {
        return mRequestMethodName;
    }

    public int getRequestType() {
        return mRequestType;
    }


    /**
     * Overwrites only this snapshot; the running request keeps its own data.
     */
    public void setCallingPid(int callingPid) {
        mCallingPid = callingPid;
    }

    public void setCallingUid(int callingUid) {
        mCallingUid = callingUid;
    }

    public void setEasyIpcVersionCode(int easyIpcVersionCode) {
        mEasyIpcVersionCode = easyIpcVersionCode;
    }

    public void setPkgName(String pkgName) {
        mPkgName = pkgName;
    }

    public void setRequestClassName(String requestClassName) {
        mRequestClassName = requestClassName;
    }

    public void setRequestMethodName(String requestMethodName) {
        mRequestMethodName = requestMethodName;
    }

    public void setRequestType(int requestType) {
        mRequestType = requestType;
    }

}
