package com.vivo.favorite.collect.catcher.html.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.vivo.favorite.collect.catcher.bean.html.ConfigActivityBean;
import com.vivo.favorite.collect.data.bean.CollectCatchInfo;
import com.vivo.favorite.collect.db.greendao.gen.DaoMaster;
import com.vivo.favorite.collect.db.greendao.gen.DaoSession;
import com.vivo.favorite.common.db.greendao.GreenDaoOpenHelper;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import vivo.accessibilityenhance.server.AccessibilityEnhanceInfo;
import vivo.accessibilityenhance.server.IEnhanceCallback;
import vivo.accessibilityenhance.server.IEnhanceService;

/**
 * A page grabbed by a page action whose config reads the title from the page's intent text (type 0)
 * gets that text as its title: the intent text is asked for before the title is parsed from it.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class HtmlCollectProcessorTest {

    private static final ComponentName PAGE = new ComponentName("com.example.reader", "com.example.reader.ArticleActivity");

    /** The accessibility-enhance service: answers the page-url request with the intent text, others with nothing. */
    private static final class PageService extends IEnhanceService.Stub {
        @Override
        public void requestEnhance(Bundle request, IEnhanceCallback callback) throws RemoteException {
            AccessibilityEnhanceInfo info = new AccessibilityEnhanceInfo();
            info.setComponentName(PAGE);
            info.setData(new Bundle());
            if ("grabOriginPageUrl".equals(request.getString("actionType"))) {
                info.getData().putString("content", "Lemon tart recipe");
            }
            callback.onResult(info);
        }
    }

    @Test
    public void titleIsParsedFromThePagesIntentText() {
        UiProcess.start();
        ConfigActivityBean config = new ConfigActivityBean();
        config.setPackageName(PAGE.getPackageName());
        config.setUrlIndex("[]");
        config.setTitleIndex("[{\"activity\":\"" + PAGE.getClassName() + "\",\"type\":0}]");
        ((DaoSession) GreenDaoOpenHelper.get().getDaoSession(DaoMaster.class)).getConfigActivityBeanDao().insert(config);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("vivo.accessibility.enhance.server").setPackage("com.vivo.accessibilityenhance"),
                new ComponentName("com.vivo.accessibilityenhance", "EnhanceService"), new PageService());

        HtmlCollectTaskInfo task = new HtmlCollectTaskInfo(PAGE);
        CollectCatchInfo catchInfo = new CollectCatchInfo();
        catchInfo.setActionType(4);
        task.setCatchInfo(catchInfo);
        TestObserver<HtmlCollectTaskInfo> done = HtmlCollectProcessor.INSTANCE.catchHtmlTask(task).subscribeOn(Schedulers.io()).test();
        for (int i = 0; i < 100 && !done.awaitTerminalEvent(100, TimeUnit.MILLISECONDS); i++) {
            ShadowLooper.idleMainLooper();
        }

        assertTrue(done.isTerminated());
        assertEquals("Lemon tart recipe", task.getConfigResult().getTitle());
    }
}
