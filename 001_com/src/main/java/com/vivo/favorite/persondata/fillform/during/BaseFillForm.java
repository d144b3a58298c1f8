/*
 * Holds the shared state and lifecycle for one form-filling run over accessibility nodes. Callers
 * inject the node maps keyed by AiResultPositionBean, the page type data, fill mode, package name
 * and a FillFormCallback through the setters, then call start and later stop. start registers the
 * instance on the RxBus and records the time; stop unregisters it and reports that time with
 * pageName to the callback. Subclasses read the protected fields and the shared interruptEvent.
 */
package com.vivo.favorite.persondata.fillform.during;

import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.rx.RxEvent;
import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;
import com.vivo.favorite.persondata.fillform.AccessEnhanceManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public abstract class BaseFillForm {

    protected Map<AiResultPositionBean,AccessibilityNodeInfo> fillNodeMap;
    protected Map<AiResultPositionBean,AccessibilityNodeInfo> nodeMap;
    protected FillFormCallback interruptListener;
    protected int fillMode;
    protected String pageName;
    protected AccessEnhanceManager.PageType pageType;
    /**
     * Written only by start, so it stays 0 if stop runs without a prior start.
     */
    private long startTime;
    protected String packageName;
    protected AccessEnhanceManager.GetPageTypeResult pageTypeResult;
    /**
     * The AtomicReference lets the current event be replaced as one atomic step; it begins as type
     * 2 with a null message.
     */
    protected volatile AtomicReference<FillFormInterruptEvent> interruptEvent = new AtomicReference<>(new FillFormInterruptEvent(2,null));

    public BaseFillForm() {

    }

    /**
     * Registration happens first, so events addressed to this object can be received from here
     * until stop unregisters it.
     */
    public void start(List<AiResultPositionBean> gptNodes){
        RxBus.get().register(this);
        startTime = System.currentTimeMillis();
    }

    /**
     * Unregisters before the callback runs; the listener is optional, and pageName is passed as
     * its actionLog argument.
     */
    public void stop(){
        RxBus.get().unregister(this);
        if(interruptListener != null){
            interruptListener.onFinish(startTime,pageName);
        }
    }

    public void setPageTypeResult(AccessEnhanceManager.GetPageTypeResult pageTypeResult){
        this.pageTypeResult = pageTypeResult;
    }

    /**
     * Stores the caller's map reference as given, so later changes the caller makes to it are seen
     * here.
     */
    public void setFillNodeMap(Map<AiResultPositionBean,AccessibilityNodeInfo> fillNodeMap){
        this.fillNodeMap = fillNodeMap;
    }

    public void setNodeMap(Map<AiResultPositionBean,AccessibilityNodeInfo> nodeMap){
        this.nodeMap = nodeMap;
    }

    public void setInterruptListener(FillFormCallback fillFormCallback){
        interruptListener = fillFormCallback;
    }

    public void setPackageName(String packageName){
        this.packageName = packageName;
    }

    public void setPageType(AccessEnhanceManager.PageType pageType){
        this.pageType = pageType;
    }

    public void setFillMode(int fillMode){this.fillMode = fillMode;}

    public interface FillFormCallback{
        void onFinish(long startTime, String actionLog);
    }
    /**
     * The tag passed to RxEvent is empty; type and message are fixed at construction and have no
     * setters.
     */
    public static class FillFormInterruptEvent extends RxEvent {
         /** 中断类型 */
        private int type;
         /** 消息传递的字段 */
        private String message;

        public FillFormInterruptEvent(int type, String message) {
            super("");
            this.type = type;
            this.message = message;
        }

        public int getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }
    }
}
