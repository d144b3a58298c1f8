/*
 * Process-wide singleton that attaches light or recognition effect renderers to GL views and
 * detaches them. Each add method builds the effect from the view's context and installs it as the
 * view's renderer. It also registers a frame-update listener that calls requestFrame on the view,
 * so the effect drives its own redraws. addGlobalEffect also installs a surface callback that
 * lowers the surface resolution for large views, and records it in a weak map that
 * removeGlobalEffect uses to unregister it. The recognition and inner variants keep no such state.
 */
package com.vivo.systemlighteffect.sdk;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import com.vivo.fastrenderengine.glrender.GLRenderView;
import com.vivo.fastrenderengine.glrender.GLTextureRenderView;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.systemlighteffect.globallight.GlobalLightEffect;
import com.vivo.systemlighteffect.globallight.GlobalLightForInnerEffect;
import com.vivo.systemlighteffect.recognition.RecognitionEffect;

public class GlobalEffectManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile GlobalEffectManager sInstance;

    private static final String TAG = "GlobalEffectManager";

    private static final int SCALE_THRESHOLD = 1600;

    /**
     * Keyed weakly by view and holding the callback through a WeakReference, so this map keeps
     * neither alive. Every access synchronizes on the map because WeakHashMap does no locking of
     * its own.
     */
    private final Map<GLRenderView, WeakReference<SurfaceHolder.Callback>> mSurfaceCallbacks =
            new WeakHashMap<>();

    private GlobalEffectManager() {}

    public static GlobalEffectManager getInstance() {
        if (sInstance == null) {
            synchronized (GlobalEffectManager.class) {
                if (sInstance == null) {
                    sInstance = new GlobalEffectManager();
                }
            }
        }
        return sInstance;
    }

    public GlobalLightEffect addGlobalEffect(GLRenderView glRenderView) {
        GlobalLightEffect globalLightEffect = null;
        // A null view returns null and changes nothing.
        if (glRenderView != null) {
            globalLightEffect = new GlobalLightEffect(glRenderView.getContext());
            glRenderView.setRender(globalLightEffect);
            // A transparent background plus a translucent holder format let whatever is behind the
            // view show through where the effect draws nothing.
            glRenderView.setBackgroundColor(0);
            glRenderView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            glRenderView.setFocusable(false);
            globalLightEffect.setGLRenderView(glRenderView);
            globalLightEffect.addFrameUpdateListener(object -> {
                glRenderView.requestFrame();
            });
            // Effectively final copy so the anonymous callback can capture it.
            GlobalLightEffect finalGlobalLightEffect = globalLightEffect;
            SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(@NonNull SurfaceHolder holder) {
                    EditControl.debug("GlobalLightEffect",
                                "surfaceCreated width: "
                                    + glRenderView.getWidth() + ", height: " + glRenderView.getHeight());
                    // Caps the longer side at SCALE_THRESHOLD. A 1080 by 2400 view gives scale
                    // 1600 / 2400 ≈ 0.667 and a fixed buffer of 720 by 1600, with scale mode on. A
                    // view whose longer side is 1600 or less keeps its size and has scale mode
                    // turned off.
                    int maxSideLength = Math.max(glRenderView.getWidth(), glRenderView.getHeight());
                    if (maxSideLength > SCALE_THRESHOLD) {
                        finalGlobalLightEffect.setIsUseScaleMode(true);
                        float scale = SCALE_THRESHOLD / (float) maxSideLength;
                        holder.setFixedSize((int) (glRenderView.getWidth() * scale),
                                (int) (glRenderView.getHeight() * scale));
                    } else {
                        finalGlobalLightEffect.setIsUseScaleMode(false);
                    }
                }

                @Override
                public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(@NonNull SurfaceHolder holder) {

                }
            };
            // A second call for the same view replaces the stored reference, so removeGlobalEffect
            // unregisters only the most recent callback.
            glRenderView.getHolder().addCallback(surfaceCallback);
            synchronized (mSurfaceCallbacks) {
                mSurfaceCallbacks.put(glRenderView, new WeakReference<>(surfaceCallback));
            }
        }
        return globalLightEffect;
    }

    public RecognitionEffect addRecognitionEffect(GLRenderView glRenderView) {
        RecognitionEffect recognitionEffect = null;
        if (glRenderView != null) {
            recognitionEffect = new RecognitionEffect(glRenderView.getContext());
            glRenderView.setRender(recognitionEffect);
            glRenderView.setFocusable(false);
            recognitionEffect.setGLRenderView(glRenderView);
            recognitionEffect.addFrameUpdateListener(object -> {
                glRenderView.requestFrame();
            });
        }
        return recognitionEffect;
    }

    /**
     * Detaches the renderer and unregisters the surface callback installed by addGlobalEffect.
     */
    public void removeGlobalEffect(GLRenderView glRenderView) {
        if (glRenderView != null) {
            glRenderView.setRender(null);
            WeakReference<SurfaceHolder.Callback> callbackRef;
            synchronized (mSurfaceCallbacks) {
                callbackRef = mSurfaceCallbacks.remove(glRenderView);
            }
            // The reference is empty once the callback has been collected, and then there is
            // nothing left to unregister.
            SurfaceHolder.Callback surfaceCallback = callbackRef != null ? callbackRef.get() : null;
            if (surfaceCallback != null) {
                glRenderView.getHolder().removeCallback(surfaceCallback);
            }
        }
    }

    public void removeRecognitionEffect(GLRenderView glRenderView) {
        if (glRenderView != null) {
            glRenderView.setRender(null);
        }
    }

    public GlobalLightForInnerEffect addInnerGlobalEffect(GLRenderView glRenderView) {
        GlobalLightForInnerEffect globalLightEffect = null;
        if (glRenderView != null) {
            // Unlike addGlobalEffect, this sets up no surface callback, no setGLRenderView link
            // and no setIsUseScaleMode call.
            globalLightEffect = new GlobalLightForInnerEffect(glRenderView.getContext());
            glRenderView.setRender(globalLightEffect);
            glRenderView.setBackgroundColor(0);
            glRenderView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            glRenderView.setFocusable(false);
            globalLightEffect.addFrameUpdateListener(object -> {
                glRenderView.requestFrame();
            });
        }
        return globalLightEffect;
    }

    public GlobalLightForInnerEffect addInnerGlobalEffect(GLTextureRenderView glRenderView) {
        GlobalLightForInnerEffect globalLightEffect = null;
        if (glRenderView != null) {
            // The texture-view overload skips the background color and holder format steps of the
            // GLRenderView version.
            globalLightEffect = new GlobalLightForInnerEffect(glRenderView.getContext());
            glRenderView.setRender(globalLightEffect);
            glRenderView.setFocusable(false);
            globalLightEffect.addFrameUpdateListener(object -> {
                glRenderView.requestFrame();
            });
        }
        return globalLightEffect;
    }
}
