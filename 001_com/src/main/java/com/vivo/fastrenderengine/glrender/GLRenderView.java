/*
 * Hosts an OpenGL ES 3 GLSurfaceView that acts as its own renderer and passes the surface-created,
 * surface-changed and draw events on to a RenderCallback given through setRender. Frames are drawn
 * only on demand, so callers trigger each one with requestFrame, and every event is skipped while
 * no callback is set.
 */
package com.vivo.fastrenderengine.glrender;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.vivo.fastrenderengine.utils.GlUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private RenderCallback callback;
    private boolean flag = false;

    public GLRenderView(Context context) {
        // Chains with a null attribute set, so flag keeps its default of false.
        this(context, null);
    }

    public GLRenderView(Context context, boolean flag) {
        super(context, null);
        this.flag = flag;
        initView();
    }

    public GLRenderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    private void initView() {
        if (this.flag) {
            GlUtils.setupSurfaceView(this);
        } else {
            GlUtils.setupSurfaceView(this);
        }
        // GLSurfaceView needs the client version chosen before setRenderer starts the GL thread.
        setEGLContextClientVersion(3);
        setRenderer(this);
        // Render only when a frame is requested.
        setRenderMode(0);
        // Without preserving the context, a pause can drop it, so onSurfaceCreated, and with it
        // onInit, runs again on resume.
        setPreserveEGLContextOnPause(false);
    }

    public void requestFrame() {
        requestRender();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Read once into a local so that the null check and the call use the same callback even if
        // setRender replaces it in between.
        RenderCallback renderCallback = this.callback;
        if (renderCallback != null) {
            renderCallback.onDraw();
        }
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
        // A callback set after the surface exists gets no onInit until the surface is created
        // again.
        if (this.callback != renderCallback) {
            this.callback = renderCallback;
        }
    }
}
