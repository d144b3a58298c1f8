/*
 * Draws one blended colour layer over the node's whole size, using a fragment shader loaded from a
 * raw resource. onDrawFrameBegin only prepares resources: it rebuilds material and mesh after GL
 * context loss and rebuilds the mesh on size change. onDrawFrameEnd then issues the blended draw,
 * so begin must run first in each frame. The size from setSurfaceSize and the matrix from
 * setMatrixManager are only read at the next frame, not applied at once.
 */
package com.vivo.systemlighteffect.globallight;

import static android.opengl.GLES20.GL_BLEND;

import com.vivo.fastrenderengine.glrender.CalendarUtils;
import com.vivo.fastrenderengine.glrender.DisplayUtils;
import com.vivo.fastrenderengine.glrender.DrawableLoader;
import com.vivo.fastrenderengine.glrender.GlMaterial;
import com.vivo.fastrenderengine.glrender.GlShaderProgram;
import com.vivo.fastrenderengine.glrender.ShaderConfig;
import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.fastrenderengine.utils.GlUtils;
import com.vivo.fastrenderengine.utils.PathWrap;
import com.vivo.systemlighteffect.R;

public class GlobalColorMaskRenderNode extends DrawableLoader {
    private static final String TAG = "GlobalColorMaskRenderNode";
    /**
     * Default matrix source until setMatrixManager replaces it; getMatrix is read on every draw.
     */
    private CalendarUtils mSurfaceMatrixManager = new CalendarUtils();
    
    public GlobalColorMaskRenderNode(Object service, int width, int height) {
        String szShader = DateFormatter.readShader(new PathWrap(service, R.raw.global_color_mask_node_effect));
        // uBackgroundColor starts as black with 0.3 in its fourth component, and u_alpha as 0,
        // until the setters change them.
        init(new ShaderConfig(1, "global_color_mask_node_effect", width, height,
                "#version 320 es\n" +
                "layout (location = 0) in vec4 aPosition;\n" +
                "layout (location = 1) in vec2 aTexCoord;\n" +
                "uniform mat4 MVP;\n" +
                "out vec2 vTexCoord;\n" +
                "void main()\n" +
                "{\n" +
                "   gl_Position = MVP * aPosition;\n" +
                "   vTexCoord = vec2(aTexCoord.x, 1.0 - aTexCoord.y);\n" +
                "}\n",
                szShader, new ShaderConfig.ShaderParam[]{
                new ShaderConfig.ShaderParam("u_alpha", "float", 0.f),
                new ShaderConfig.ShaderParam("uBackgroundColor", "vec4", new float[]{0, 0, 0, 0.3f}),
        }));
    }

    public void setBackgroundColor(float rgbPercent, float alphaPercent, float darkPercent, float alpaha) {
        EditControl.log(TAG, "setBackgroundAlpha: " + alpaha);
        // The four arguments go into the vec4 unchanged and in order, with no clamping.
        mMaterial.setVec4("uBackgroundColor", rgbPercent, alphaPercent, darkPercent, alpaha);
    }

    public void setMatrixManager(CalendarUtils matrixManager) {
        this.mSurfaceMatrixManager = matrixManager;
    }

    public void setSurfaceSize(int width, int height) {
        // Only stored here; the mesh is rebuilt to match in the next onDrawFrameBegin, and
        // onDrawFrameEnd uses these for the viewport.
        mWidth = width;
        mHeight = height;
    }
    
    public void setNodeSize(int width, int height, int padding) {

    }
    
    public void useEdgeQuads(boolean enable) {
        useEdgeQuadsIfNeed(enable, mMesh);
    }

    private static void useEdgeQuadsIfNeed(boolean enable, DisplayUtils mesh) {
        if (mesh == null) {
            return;
        }
        // Returning when the mesh already has the requested state avoids redoing the edge-quad
        // setup on repeated calls.
        if (mesh.isEdgeQuads() == enable) {
            return;
        }
        if (enable) {
           mesh.enableEdgeQuads(0.2f, 0.1f, 0.2f, 0.3f);
        } else {
            mesh.disableEdgeQuads();
        }
    }
    
    
    @Override
    public void onDrawFrameBegin(CalendarUtils glBoxMatrix) {
        // Objects of a lost context cannot be reused, so the shader program is rebuilt from the
        // saved config and its params from that config are applied again.
        if (mIsLostEGLContext) {
            mMaterial = new GlMaterial(new GlShaderProgram(mNodeConfig.vertexShader, mNodeConfig.fragmentShader));
            mMaterial.setParams(mNodeConfig.params);
            mMesh = new DisplayUtils(mWidth, mHeight); // Recreate mesh as well
            mIsLostEGLContext = false;
        }
        if (mMesh.getWidth() != mWidth || mMesh.getHeight() != mHeight) {
            mMesh.release();
            mMesh = new DisplayUtils(mWidth, mHeight);
        }
    }

    @Override
    public void onDrawFrameEnd() {
        GlUtils.viewport(0, 0, (int)mWidth, (int)mHeight);
        // Blending is on only around this draw, with the factors held in mSFactor and mDFactor,
        // and is switched off after it so it does not stay on for later draws.
        GlUtils.enable(GL_BLEND);
        GlUtils.blendFunc(mSFactor, mDFactor);
        mMaterial.setMatrix(mSurfaceMatrixManager.getMatrix());
        mMaterial.draw();
        mMesh.draw();
        GlUtils.disable(GL_BLEND);
    }
}
