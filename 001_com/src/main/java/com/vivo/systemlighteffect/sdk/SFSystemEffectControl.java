/*
 * Singleton that sends light-effect commands to the system compositor and passes light parameters
 * to a view's root. It looks up the SurfaceFlinger binder through a reflective
 * ServiceManager.getService call and caches it. startAnim, startSyncAnim and stopAnim each
 * serialize their resource map into a Parcel headed by the ISurfaceComposer interface token, then
 * send it as a one-way transaction with a fixed code. setSystemLightParams does not use the binder
 * and instead reflectively invokes a method of the same name on the view's ViewRootImpl.
 */
package com.vivo.systemlighteffect.sdk;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.hardware.HardwareBuffer;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewRootImpl;

import com.vivo.fastrenderengine.utils.CalendarUtils;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.systemlighteffect.bean.MeshWarpData;

import java.util.HashMap;

public final class SFSystemEffectControl {
    private static final String TAG = "SFSystemEffectControl";

    public static final int WAKEUP_TYPE_POWER_KEY = 0;
    /** 语音唤醒 */
    public static final int WAKEUP_TYPE_VOICE = 1;
    /** 长按电源键 */
    public static final int WAKEUP_TYPE_LONG_PRESS = 2;
    private static final int RES_TYPE_IMAGE = 1;
    private static final int RES_TYPE_MESH_WARPING_DATA = 2;

    public static final int RES_ID_MESH_WARPING_DATA = 10000;

    private static final String SERVICE_NAME_SURFACEFLINGER = "SurfaceFlinger";
    private static final String INTERFACE_TOKEN_ISURFACECOMPOSER = "android.ui.ISurfaceComposer";
    /**
     * Cached compositor binder; stays null until a lookup succeeds.
     */
    private IBinder mSurfaceFlinger;

    private static volatile SFSystemEffectControl sInstance;

    private SFSystemEffectControl() {
        mSurfaceFlinger = null;
    }

    private IBinder getComposerService() {
        // The service is looked up only while nothing is cached, so a failed lookup is retried on
        // the next call. A call that still finds no binder logs an error and returns null, and
        // transact then returns without sending.
        if (mSurfaceFlinger == null) {
            Object service = CalendarUtils.invokeStaticMethod("android.os.ServiceManager",
                    "getService", new Class[]{String.class}, new Object[]{SERVICE_NAME_SURFACEFLINGER});
            if (service instanceof IBinder) {
                mSurfaceFlinger = (IBinder) service;
            }
        }
        if (mSurfaceFlinger == null) {
            EditControl.error(TAG, "can not get composer service.");
        }
        return mSurfaceFlinger;
    }

    public static SFSystemEffectControl getInstance() {
        if (sInstance == null) {
            synchronized (SFSystemEffectControl.class) {
                if (sInstance == null) {
                    sInstance = new SFSystemEffectControl();
                }
            }
        }
        return sInstance;
    }

    /**
     * Passes the light parameters to the view's ViewRootImpl via reflection.
     */
    public void setSystemLightParams(int mode,
            float startR, float startG, float startB, float endR, float endG,
            boolean enableInputMethodFrame, View view) {
        // A null view, or one with no ViewRootImpl because it is not attached to a window, ends
        // the call silently.
        if (view == null) {
            return;
        }
        ViewRootImpl viewRootImpl = view.getViewRootImpl();
        if (viewRootImpl == null) {
            return;
        }
        try {
            // The type array must match the target signature exactly, including the primitive int,
            // float and boolean classes. An exception from the call is caught and only logged.
            CalendarUtils.invokeMethod(viewRootImpl, "setSystemLightParams",
            new Class[]{int.class, float.class, float.class, float.class, float.class, float.class,
            boolean.class, View.class}, new Object[]{mode, startR, startG, startB, endR, endG,
            enableInputMethodFrame, view});
        } catch (Exception e) {
            EditControl.error(TAG, "setSystemLightParams error: " + e.getMessage());
        }
    }

    @Deprecated
    public void startAnim(HashMap<Integer, Object> params) {
        EditControl.debug(TAG, "startAnim");
        // All three commands pass resType 0 and differ only in transaction code. A null map sends
        // a count of zero.
        transact(120074, 0, params);
    }

    public void startSyncAnim(HashMap<Integer, Object> params) {
        EditControl.debug(TAG, "startSyncAnim");
        transact(120075, 0, params);
    }

    public void stopAnim(HashMap<Integer, Object> resources) {
        EditControl.debug(TAG, "stopAnim");
        transact(120076, 0, resources);
    }

    /**
     * Parcel layout: interface token, resType and entry count, then for each entry a type tag and
     * its integer key followed by the payload.
     */
    private void transact(int code, int resType,
            HashMap<Integer, Object> resources) {
        IBinder sf = getComposerService();
        if (sf == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(INTERFACE_TOKEN_ISURFACECOMPOSER);
            int resSize = resources != null ? resources.size() : 0;
            data.writeInt(resType);
            data.writeInt(resSize);
            if (resSize > 0) {
                resources.forEach((i, o) -> {
                    // The image payload starts with a boolean telling whether the bitmap uses the
                    // HARDWARE config. Only in that case follow its HardwareBuffer and the color
                    // space's data space, or 0 without a color space, so a software bitmap sends
                    // just the tag, the key and false.
                    if (o instanceof Bitmap) {
                        data.writeInt(RES_TYPE_IMAGE);
                        data.writeInt(i);
                        Bitmap bitmap = (Bitmap) o;
                        boolean hardware = bitmap != null && bitmap.getConfig() == Bitmap.Config.HARDWARE;
                        data.writeBoolean(hardware);
                        if (hardware) {
                            // The buffer is flattened into the parcel right away, so closing it at
                            // the end of the try block releases only the local handle.
                            try (HardwareBuffer buffer = bitmap.getHardwareBuffer()) {
                                data.writeParcelable(buffer, 0);
                            }
                            ColorSpace cs = bitmap.getColorSpace();
                            data.writeInt(cs != null ? cs.getDataSpace() : 0);
                        }
                    } else if (o instanceof MeshWarpData) {
                        MeshWarpData mwd = (MeshWarpData) o;
                        data.writeInt(RES_TYPE_MESH_WARPING_DATA);
                        data.writeInt(i);
                        // The length is written explicitly even though writeByteArray also writes
                        // its own length, so the reader sees the size twice.
                        data.writeInt(mwd.getData().length);
                        data.writeByteArray(mwd.getData());
                    }
                });
            }
            // FLAG_ONEWAY returns without waiting for the compositor, so no reply parcel is needed
            // and errors on the remote side are not reported here.
            sf.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            EditControl.error(TAG, "failed to transact " + code + " , msg = " + e.getMessage());
        } finally {
            // The parcel goes back to the pool whether the send succeeded or threw.
            data.recycle();
        }
    }

    /**
     * Layout without resType or type tags: the count, then for each entry the key, the hardware
     * flag and, for hardware bitmaps, the buffer and data space.
     */
    private void transact(int code,
            HashMap<Integer, Bitmap> resources) {
        IBinder sf = getComposerService();
        if (sf == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(INTERFACE_TOKEN_ISURFACECOMPOSER);
            int resSize = resources != null ? resources.size() : 0;
            data.writeInt(resSize);
            if (resSize > 0) {
                resources.forEach((i, bitmap) -> {
                    data.writeInt(i);
                    boolean hardware = bitmap != null && bitmap.getConfig() == Bitmap.Config.HARDWARE;
                    data.writeBoolean(hardware);
                    if (hardware) {
                        data.writeParcelable(bitmap.getHardwareBuffer(), 0);
                        ColorSpace cs = bitmap.getColorSpace();
                        data.writeInt(cs != null ? cs.getDataSpace() : 0);
                    }
                });
            }
            sf.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            EditControl.error(TAG, "failed to transact " + code + " , msg = " + e.getMessage());
        } finally {
            data.recycle();
        }
    }
}
