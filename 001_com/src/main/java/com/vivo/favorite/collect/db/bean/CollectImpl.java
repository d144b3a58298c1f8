/*
 * Exposes an asynchronous skill, asynchronousCollect. It logs the request and may call
 * dismissBlueV. It then attaches a result listener to a CollectCatchInfo, and on a pool thread
 * parses the content JSON and passes it to CollectManager.startCollect. The listener turns the
 * finished CollectEvent into a CollectImplResultBean, serialized as JSON under "rspForUpstream",
 * and reports SUCCESS or FAILED through the SkillCallback. Every status uses the instance's shared
 * asynchronousCollectRequest, which is also returned to the caller at once; its onCancel clears
 * the enable flag.
 */
package com.vivo.favorite.collect.db.bean;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;
import com.vivo.ai.gptlinksdk.IGptLinkRequest;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.collect.catcher.CollectManager;
import com.vivo.favorite.collect.data.bean.CollectCatchInfo;
import com.vivo.favorite.collect.data.bean.CollectContentInfo;
import com.vivo.favorite.collect.data.event.CollectEvent;
import com.vivo.favorite.collect.utils.CallerVerifier;
import com.vivo.favorite.common.utils.CommonUtils;
import com.vivo.intentionkit.skill.SkillCallback;
import com.vivo.intentionkit.skill.SkillRequest;
import com.vivo.intentionkit.skill.StatusCode;
import com.vivo.intentionkit.skill.annotation.ResultType;
import com.vivo.intentionkit.skill.annotation.SkillCallbackParam;
import com.vivo.intentionkit.skill.annotation.SkillDef;
import com.vivo.intentionkit.skill.annotation.SkillParam;

import java.lang.reflect.Type;
import java.util.List;

@Keep
public class CollectImpl {
    public static final String TAG = "CollectImpl";

    /**
     * Starts true for each CollectImpl instance; only asynchronousCollectRequest.onCancel sets it
     * false.
     */
    public boolean enable = true;


    /**
     * One SkillRequest per CollectImpl instance, shared by every call. asynchronousCollect returns
     * it and every notifyStatus passes it, so concurrent calls on one instance all report through
     * this same object.
     */
    public SkillRequest asynchronousCollectRequest = new SkillRequest() {
        @Override
        public void onCancel() {
            enable = false;
            LogUtils.logInfo(TAG, "Skill execution is cancelled.");
        }

        @Override
        public void onInform(Bundle info) {
            LogUtils.logInfo(TAG, "inform: info=" + info);
        }
    };

    /**
     * 蓝v消除
     */
    private void dismissBlueV(SkillCallback skillCallback, String operationId) {
        // Builds a state-hook result with retCode 0 and the given id as both serviceId and
        // operationId. It is then sent through onResult with no request and no card.
        Bundle bundle = new Bundle();
        bundle.putInt("retCode", 0);
        bundle.putString("resultType", "resultTypeStateHooks");
        bundle.putString("serviceId", operationId);
        bundle.putString("operationId", operationId);
        bundle.putInt("resultTypeStateHooks", 37);

        toDoSkillCallbackResult(skillCallback, null, false, bundle);
    }

    private void notifyCollectEvent(@SkillCallbackParam SkillCallback skillCallback, StatusCode code, Bundle bundle) {
        if (skillCallback != null) {
            try {
                skillCallback.notifyStatus(asynchronousCollectRequest, code, bundle);
            } catch (Exception e) {
                LogUtils.logVerbose(TAG, "notifyCollectEvent: callback is exception");
            }
        }
    }

    private void returnError(SkillCallback skillCallback) {
        // Posts a FAILED status to the UI thread whose body has code 0 and an empty message.
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
                CollectImplResultBean collectImplResultBean = new CollectImplResultBean();
                collectImplResultBean.setCode(0);
                collectImplResultBean.setMsg("");
                Bundle bundle = new Bundle();
                bundle.putString("rspForUpstream", JsonUtils2.toJson(collectImplResultBean));
                skillCallback.notifyStatus(asynchronousCollectRequest, StatusCode.FAILED, bundle);
            }
        });
    }

    private void toDoSkillCallbackResult(SkillCallback callback, IGptLinkRequest request, boolean ifSendCard, Bundle bundle) {
        // Returns early on a null callback. Otherwise onResult runs later on the UI thread, and
        // any exception there is logged and dropped.
        if (callback == null) {
            return;
        }
        ThreadUtils.runOnUi(() -> {
            try {
                callback.onResult(request, ifSendCard, bundle);
            } catch (Exception e) {
                LogUtils.logVerbose(TAG, "toDoSkillCallbackResult Callback Exception: " + e);
            }
        });
    }

    /**
     * Declared as an asynchronous single-result skill: content, from, packageName and actionType
     * are required, while appVersionCode and realPackageName are optional. The method returns
     * before collecting finishes.
     */
    @SkillDef(operationId = "asynchronousCollect",
            versionCode = 1,
            minAppVersionCode = 10000000,
            description = "接收收藏",
            isAsync = true,
            resultType = ResultType.Single)
    @Keep
    public SkillRequest asynchronousCollect(
            @SkillParam(description = "", required = false) int appVersionCode,
            @SkillParam(description = "", required = true) String content,
            @SkillParam(description = "", required = true) String from,
            @SkillParam(description = "", required = true) String packageName,
            @SkillParam(description = "", required = true) int actionType,
            @SkillParam(description = "", required = false) String realPackageName,
            @SkillCallbackParam SkillCallback skillCallback) {
        LogUtils.logInfo(TAG, "asynchronousCollect(): income calling from:" + from + ", content:" + content
                + ", actionType:" + actionType + ", appVersionCode:" + appVersionCode + ", packageName:" + packageName + ",realPackageName:" + realPackageName);

        //蓝v消除
        boolean isOpenBlueV = CommonUtils.isBlueVEnabled();
        // dismissBlueV is sent only when CommonUtils.isBlueVEnabled() is true and actionType is 4
        // or 9. With actionType 4 and the setting off, nothing extra is sent.
        if (isOpenBlueV && (actionType == 4 || actionType == 9)) {
            dismissBlueV(skillCallback, "asynchronousCollect");
        }

        CollectCatchInfo info = new CollectCatchInfo();
        // The listener is attached before the pool task is queued, so it is already in place when
        // startCollect runs.
        info.setEventListener(new CollectEvent.CollectEventListener() {
            @Override
            public void onCollectResult(CollectEvent event) {
                // Retry codes 1101 and 1102 return here with no status, so upstream hears nothing
                // for such an event.
                if (event.isRetryCode()) {
                    return;
                }
                CollectImplResultBean collectImplResultBean = new CollectImplResultBean();
                collectImplResultBean.setCode(event.getResultCode());
                collectImplResultBean.setMsg(event.getResultMsg());
                Bundle bundle = new Bundle();
                // Any code other than 200 is a failure. CallerVerifier.needReturnError(actionType)
                // decides whether upstream sees FAILED or SUCCESS. On the FAILED path,
                // notifyCollectEvent posts a single FAILED status.
                if (event.getResultCode() != 200) {
                    bundle.putString("rspForUpstream", JsonUtils2.toJson(collectImplResultBean));
                    if (CallerVerifier.needReturnError(actionType)) {
                        notifyCollectEvent(skillCallback, StatusCode.FAILED, bundle);
                    } else {
                        notifyCollectEvent(skillCallback, StatusCode.SUCCESS, bundle);
                    }
                    return;
                }
                CollectImplResultBean.CollectImplResult collectImplResult = new CollectImplResultBean.CollectImplResult();
                List<CollectInfoBean> collectInfoBeans = event.getCollections();
                // The record count picks the branch. More than one record links to the home
                // collect tab, and exactly one fills a detailed result. Any other count reports
                // FAILED.
                int collectCount = CollectionUtils.INSTANCE.getSize(collectInfoBeans);

                if (collectCount > 1) {
                    collectImplResult.setLink("favorite://home?from=" + from + "&pageIndexName=tabCollect");
                    collectImplResultBean.setCollectImplResult(collectImplResult);
                    bundle.putString("rspForUpstream", JsonUtils2.toJson(collectImplResultBean));
                    notifyCollectEvent(skillCallback, StatusCode.SUCCESS, bundle);
                } else if (collectCount == 1) {
                    int classification = 0;
                    CollectInfoBean collectInfoBean = collectInfoBeans.get(0);
                    classification = collectInfoBean.getClassification();
                    if (collectInfoBean == null) {
                        bundle.putString("rspForUpstream", JsonUtils2.toJson(collectImplResultBean));
                        notifyCollectEvent(skillCallback, StatusCode.FAILED, bundle);
                    } else {
                        // Numeric fields become strings: the db id through String.valueOf, and
                        // classification and type through concatenation or String.valueOf.
                        collectImplResult.setId(String.valueOf(collectInfoBean.getDbId()));
                        collectImplResult.setPath(collectInfoBean.getCachedPath());
                        collectImplResult.setTitle(collectInfoBean.getTitle());
                        collectImplResult.setAuthor(collectInfoBean.getActivityName());
                        collectImplResult.setCreateDate(collectInfoBean.getCreateTimeDes());
                        collectImplResult.setType(collectInfoBean.getClassification() + "");
                        collectImplResult.setSource(String.valueOf(collectInfoBean.getType()));
                        collectImplResult.setSourcename(collectInfoBean.getPackageLabel());
                        collectImplResult.setContent(collectInfoBean.getSummary());

                        // 调整收藏的跳转链接
                        if (classification == 6
                                || classification == 2
                                || classification == 5) {
                            collectImplResult.setLink("favorite://aisummary?from=" + from + "&dbId="
                                    + collectInfoBean.getDbId());
                            collectImplResult.setUri(collectInfoBean.getUrl());
                        } else if (classification == 1
                                || classification == 100) {
                            collectImplResult.setLink("favorite://aisummary?from=" + from + "&dbId="
                                    + collectInfoBean.getDbId());
                            collectImplResult.setUri(collectInfoBean.getOriginUrl());
                        } else {
                            // 其余的跳转首页
                            collectImplResult.setLink("favorite://home?from="
                                    + from + "&pageIndexName=tabCollect");
                            // Every other classification links to the home collect tab but still
                            // reports getUrl as uri.
                            collectImplResult.setUri(collectInfoBean.getUrl());
                        }
                        collectImplResultBean.setCollectImplResult(collectImplResult);
                        bundle.putString("rspForUpstream", JsonUtils2.toJson(collectImplResultBean));
                        notifyCollectEvent(skillCallback, StatusCode.SUCCESS, bundle);
                    }
                } else {
                    // Reached only with a 200 code, since other codes returned earlier. The
                    // upstream body therefore says code 200 with the event's message and no
                    // result, yet the status is FAILED.
                    bundle.putString("rspForUpstream", JsonUtils2.toJson(collectImplResultBean));
                    notifyCollectEvent(skillCallback, StatusCode.FAILED, bundle);
                }
            }
        });

        // Parsing and collecting run on a pool thread, so asynchronousCollect returns the request
        // without waiting for either.
        ThreadUtils.executePool(new Runnable() {
            @Override
            public void run() {
                // TypeToken captures the generic List<CollectContentInfo> type, so the parser
                // builds CollectContentInfo elements rather than untyped maps.
                Type type = new TypeToken<List<CollectContentInfo>>() {
                }.getType();
                List<CollectContentInfo> list = (List<CollectContentInfo>) JsonUtils2.fromJson(content, type);
                // If parsing yields null, collecting never starts and the listener never fires, so
                // a FAILED status is posted to the callback instead.
                if (list != null) {
                    // The info fields are filled on the pool thread, immediately before
                    // startCollect reads them.
                    info.setActionType(actionType);
                    info.setContentList(list);
                    info.setPackageName(packageName);
                    info.setRealPackageName(realPackageName);
                    CollectManager.get().startCollect(info);
                } else {
                    returnError(skillCallback);
                }
            }
        });

        // Returned immediately; results arrive later through skillCallback, either from the
        // listener or from returnError.
        return asynchronousCollectRequest;

    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing CollectImpl. It only
     * stores the content and mimetype strings.
     */
    public class CollectImplRequest {
        private String content;

        private String mimetype;

        public String getContent() {
            return content;
        }

        public String getMimetype() {
            return mimetype;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setMimetype(String mimetype) {
            this.mimetype = mimetype;
        }
    }
}
