package com.vivo.favorite.api.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Parcel;

import com.vivo.favorite.hiboard.AuthCallback;
import com.vivo.favorite.hiboard.HiBoardExport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.util.FavoriteSwitchPrefsUtil;

/**
 * The home screen binds vivo.favorite.hiboardservice to learn whether saving is authorized (1 no, 2 yes) and to store
 * the user's answer. Only a caller signed with the platform key is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportServiceTest {

    private static final int HOME_UID = 10077;
    private static final int OTHER_UID = 10078;

    private static void install(String packageName, int uid, String signature, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[] {new Signature(signature)};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        if (uid != 0) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setNameForUid(uid, packageName);
        }
    }

    private static HiBoardExport bind() {
        Intent intent = new Intent("vivo.favorite.hiboardservice");
        IBinder binder = Robolectric.buildService(ExportService.class, intent).create().get().onBind(intent);
        return HiBoardExport.HiBoardExportStub.asInterface(binder);
    }

    private static Integer askStatus(HiBoardExport hiBoard, long waitMillis) throws Exception {
        BlockingQueue<Integer> answers = new LinkedBlockingQueue<>();
        hiBoard.authCallbackAndExposure("save", "home", new AuthCallback.AuthCallbackStub() {
            @Override
            public void onAuthStatus(int status) {
                answers.add(status);
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        });
        return answers.poll(waitMillis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void homeScreenLearnsAndStoresTheAuthorization() throws Exception {
        install("android", 0, "0a0b0c0d", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.home", HOME_UID, "0a0b0c0d", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.other", OTHER_UID, "0e0f", 0);
        assertTrue("the other actions get no binder", new ExportService().onBind(new Intent("other")) == null);
        FavoriteSwitchPrefsUtil.revokeFavoriteAuth();

        ShadowBinder.setCallingUid(OTHER_UID);
        assertNull("an app without the platform key is not answered", askStatus(bind(), 1000));

        ShadowBinder.setCallingUid(HOME_UID);
        HiBoardExport hiBoard = bind();
        assertEquals(Integer.valueOf(1), askStatus(hiBoard, 10_000));
        hiBoard.saveAuthStateAndClick(true, "agree", "home");
        long deadline = System.currentTimeMillis() + 10_000;
        while (!FavoriteSwitchPrefsUtil.isFavoriteAuth() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(Integer.valueOf(2), askStatus(hiBoard, 10_000));
    }

    /** A callback handed to another process hears the status that process sends to the callback's binder. */
    @Test
    public void callbackHearsTheStatusSentToItsBinder() throws Exception {
        BlockingQueue<Integer> answers = new LinkedBlockingQueue<>();
        IBinder callback = new AuthCallback.AuthCallbackStub() {
            @Override
            public void onAuthStatus(int status) {
                answers.add(status);
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.vivo.favorite.hiboard.IHiBoardAuthCallback");
        data.writeInt(2);
        assertTrue(callback.transact(1, data, reply, 0));
        reply.readException();
        assertEquals(Integer.valueOf(2), answers.poll());
        data.recycle();
        reply.recycle();
    }
}
