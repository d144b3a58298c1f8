/*
 * Gives the same callback forwarding as GLRenderView, built on GLTextureView instead: it registers
 * itself as an OpenGL ES 3 renderer that draws only on request. It hands the surface-created,
 * surface-changed and draw events to a RenderCallback set by setRender.
 */
package com.vivo.fastrenderengine.glrender;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.fastrenderengine.utils.GlUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLTextureRenderView extends GLTextureView implements GLTextureView.Renderer {
    private RenderCallback callback;
    private boolean flag = false;

    public GLTextureRenderView(Context context) {
        // Chains with a null attribute set.
        this(context, null);
    }

    public GLTextureRenderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    private void initView() {
        GlUtils.setupTextureView(this);
        setEGLContextClientVersion(3);
        setRenderer(this);
        // Render only when a frame is requested.
        setRenderMode(0);
        setPreserveEGLContextOnPause(false);
    }

    @Override
    public void onFrameReady() {
    }

    public void requestFrame() {
        requestRender();
    }

    @Override
    public boolean onDrawFrame(GL10 gl) {
        // Read once into a local so that the check and the call see the same callback.
        RenderCallback renderCallback = this.callback;
        if (renderCallback == null) {
            // Returns true whether or not a callback ran, so both paths report the same result.
            return true;
        }
        renderCallback.onDraw();
        return true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        RenderCallback renderCallback = this.callback;
        if (renderCallback != null) {
            renderCallback.onResize(width, height);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        RenderCallback renderCallback = this.callback;
        if (renderCallback != null) {
            renderCallback.onInit();
        }
    }

    public void setRender(RenderCallback renderCallback) {
        // Only later events reach the new callback, so one set after the surface exists gets no
        // onInit until the surface is recreated.
        if (this.callback != renderCallback) {
            this.callback = renderCallback;
        }
    }
}
