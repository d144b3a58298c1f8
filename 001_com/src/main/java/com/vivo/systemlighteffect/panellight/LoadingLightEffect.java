/*
 * Builds a surface-light effect with one LoadingDiffusionNode on top of the base surface light,
 * then drives that node's animations from a caller's loading state. The constructor creates and
 * adds the node, but the animations exist only after applyLoadingDiffusionConfig copies a config
 * into the node and registers ids 6001–6003 on this effect. startLoadingDiffusionAnim reads the
 * node's state to choose which id to play. handleAnimation plays an id directly, onShapeChanged
 * moves and resizes the node, and onDebug routes tuning commands.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.base.node.IEffectNode;

public class LoadingLightEffect extends BaseSurfaceLightEffect implements IEffectNode {

    private static final String TAG = "LoadingLightEffect";
    private static final float LINEAR_BRIGHTNESS = 1.32f;

    private LoadingDiffusionNode mLoadingDiffusionNode;
    private LoadingDiffusionNode.LoadingDiffusionConfig mLoadingDiffusionConfig;

    public LoadingLightEffect(Context context) {
        super(context, 108, 1.0f);
        initSurfaceLight();
        // 覆盖底盘色为硬光
        if (mColorPanelShader != null) {
            mColorPanelShader.setEnableSelfHardLight(true);
        }
        // 加载节点
        initLoadingDiffusionNode();
        // 初始化环境，色彩管理命令为4000
        setEffectEnv(false, false, 4000);
        setRenderNodeLinearBrightness(LINEAR_BRIGHTNESS);
    }

    /**
     * 处理{@link #handleAnimation(int)}，播放新增的动画
     * Plays added animation.
     *
     * @param type 动画的类型
     *             Animation type key.
     */
    private void handleLoadingAnimation(int type) {
        // Only the three ids registered by the node are passed to play; any other type is ignored.
        switch (type) {
            case 6001:
                play(6001);
                break;
            case 6002:
                play(6002);
                break;
            case 6003:
                play(6003);
                break;
            default:
                break;
        }
    }

    /**
     * 处理{@link #onShapeChanged(float, float, float, float)}，调整node的位置和大小
     * Handle node's position and size.
     *
     * @param x      矩形左上角的X坐标
     * @param y      矩形左上角的Y坐标
     * @param width  矩形宽度
     * @param height  矩形高度
     */
    private void handleLoadingShapeChanged(float x, float y, float width, float height) {
        if (mLoadingDiffusionNode != null) {
            // Position and size come straight from the reported rectangle, so the mask covers that
            // same area.
            mLoadingDiffusionNode.setPosition(x, y);
            mLoadingDiffusionNode.setSize(width, height);
        }
    }

    /**
     * 增加loading扩散的节点
     * Add loading diffusion render node.
     *
     */
    private void initLoadingDiffusionNode() {
        mLoadingDiffusionNode = new LoadingDiffusionNode(mContext);
        addNode(mLoadingDiffusionNode);
        // Registers this object, an IEffectNode, as the handler; its handleAnimation and
        // onShapeChanged overrides are defined below.
        registerNodeHandler(this);
    }

    /**
     * 应用loading扩散配置
     * Apply loading diffusion config.
     *
     * @param config 该配置对loading扩散的效果和动画产生影响
     *               This config affects loading diffusion effect and animation.
     */
    public void applyLoadingDiffusionConfig(LoadingDiffusionNode.LoadingDiffusionConfig config) {
        if (mLoadingDiffusionNode != null) {
            mLoadingDiffusionNode.applyConfig(config);
            // The config is kept so that onDebug command 4006 can edit and reapply it.
            mLoadingDiffusionConfig = config;

            // Rebuilding the animations here picks up the new durations and interpolators, which
            // the node captures only when it registers them.
            mLoadingDiffusionNode.initCompleteGenerationAnimation(this);
        }
    }

    /**
     * 开始启动loading扩散动画
     * Start loading diffusion animation.
     * @param seizedState 为true时播放生成动效，为false时播放结束动效
     * @param mustEnd 是否必须结束动画淡出
     */
    public void startLoadingDiffusionAnim(boolean seizedState, boolean mustEnd) {
        if (mLoadingDiffusionNode == null) {
            return;
        }
        // When seized, EMPTY plays 6001. When released, GENERATING plays 6002, or 6003 if mustEnd
        // is false, and GENERATED plays 6002. Any other combination, including either disappearing
        // state, plays nothing, so repeated calls during an animation are ignored. For example, a
        // release with mustEnd false while GENERATING starts the cancel, which shrinks from the
        // current progress.
        final int state = mLoadingDiffusionNode.getState();

        if (state == LoadingDiffusionNode.EMPTY) {
            if (seizedState) {
                // 播放生成动效
                play(6001);
            }
        } else if (state == LoadingDiffusionNode.GENERATING) {
            if (!seizedState) {
                if (mustEnd) {
                    // 播放结束动效
                    play(6002);
                } else {
                    // 播放强制结束的动效
                    play(6003);
                }
            }
        } else if (state == LoadingDiffusionNode.GENERATED) {
            if (!seizedState) {
                // 播放结束动效
                play(6002);
            }
        }
    }

    @Override
    public void handleAnimation(int type) {
        handleLoadingAnimation(type);
    }

    @Override
    public void onShapeChanged(float x, float y, float width, float height) {
        handleLoadingShapeChanged(x, y, width, height);
    }

    @Override
    public void onDebug(int command, Object... params) {
        switch (command) {
            case 4011:
                // Each case that reads params[0] casts it to float, so the first argument must be
                // a Float; an empty array or another type throws.
                setHdr((float) params[0]);
                break;
            case 4012:
                debugSurfaceLightBrightness(params);
                break;
            case 4013:
                debugSurfaceLightSaturation(params);
                break;
            case 4014:
                setRenderNodeLinearBrightness((float) params[0]);
                break;
            case 4006:
                final float alpha = (float) params[0];
                // Ignored until applyLoadingDiffusionConfig has run, because mLoadingDiffusionConfig
                // is null until then. The offset is reset to the default 0.24, replacing any custom
                // offset.
                if (mLoadingDiffusionConfig == null) {
                    break;
                }
                mLoadingDiffusionConfig.setAlphaParams(alpha, 0.24f);
                mLoadingDiffusionNode.applyConfig(mLoadingDiffusionConfig);
                mLoadingDiffusionNode.debugAlpha(alpha);
                break;
            default:
                break;
        }
    }
}
