/*
 * Wraps one ColorTableRenderNode in a RenderCallback scene and renders it on demand into a
 * texture. Callers construct it, call initialize with a ColorTableConfig, adjust brightness,
 * saturation or banding as needed, call renderSync for each frame to get a texture id, and call
 * release when done. Every node setter does nothing until initialize has created the node.
 */
package com.vivo.systemlighteffect.sdk;

import com.vivo.fastrenderengine.glrender.RenderCallback;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.systemlighteffect.globallight.ColorTableRenderNode;

public class ColorTableEffect extends RenderCallback {
    private static final String TAG = "ColorTableEffect";

    private ColorTableRenderNode mColorTableRenderNode;

    public ColorTableEffect(Object context) {
        super(context, "");

    }

    public void initialize(ColorTableConfig config) {
        // onInit runs before the node is built. The node is added to mScene before onResize, so
        // the final resize reaches both the base class and the node.
        onInit();
        mColorTableRenderNode = new ColorTableRenderNode(mContext, config.width, config.height, config.colorPlateId);
        mScene.addNode(mColorTableRenderNode);
        onResize(config.width, config.height);
    }

    @Override
    public void onResize(int width, int height) {
        super.onResize(width, height);
        if (mColorTableRenderNode != null) {
            mColorTableRenderNode.setNodeSize(width, height);
        }
    }

    public void optimizeBanding() {
        if (mColorTableRenderNode != null) {
            mColorTableRenderNode.setBlurConfig(16, 39, true);
            mColorTableRenderNode.setOptimizeBanding(true);
            mColorTableRenderNode.setSrgbConversionEnabled(false);
        }
    }

    public void release() {
        // Frees GPU resources through the scene only, and mColorTableRenderNode stays referenced.
        mScene.releaseGPU();
        EditControl.debug(TAG, "ColorTableEffect released");
    }

    /**
     * Draws the scene through the base onDraw and returns the texture id of the node's frame
     * buffer. It returns -1 when the node, its frame buffer or its texture is missing, for example
     * before initialize.
     */
    public int renderSync() {
        super.onDraw();
        if (mColorTableRenderNode != null && mColorTableRenderNode.getFrameBuffer() != null &&
                mColorTableRenderNode.getFrameBuffer().getTexture() != null)
            return mColorTableRenderNode.getFrameBuffer().getTexture().getTextureId();
        return -1;
    }

    public void setBrightness(float brightness) {
        if (mColorTableRenderNode != null) {
            mColorTableRenderNode.setBrightness(brightness);
        }
    }

    public void setSaturation(float saturation) {
        if (mColorTableRenderNode != null) {
            mColorTableRenderNode.setSaturation(saturation);
        }
    }

    public static class ColorTableConfig {
        public int width;
        public int height;
        public int colorPlateId;

        public ColorTableConfig() {
            width = 1080;
            height = 2400;
            colorPlateId = 101;
        }

        public ColorTableConfig(int width, int height, int colorPlateId) {
            this.width = width;
            this.height = height;
            this.colorPlateId = colorPlateId;
        }
    }
}
