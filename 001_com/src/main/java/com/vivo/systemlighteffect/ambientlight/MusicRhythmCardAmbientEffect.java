/*
 * Drives a music-rhythm light effect on a canvas. Shader-backed mesh nodes are kept in groups by
 * id. A repeating 10000-unit rhythm animation sways the alpha of each pair between left and right
 * and cross-fades the colors of the pair's two nodes. A 250-unit fade animation swaps which group
 * is visible. onSizeChanged must load the mesh asset first, since updateDraw does nothing until
 * the parser and warping exist. Each onDraw then writes that frame's vertices, alpha and colors
 * into every node's shader, and the base class draws. The state field ties the public pause,
 * change and stop calls to the animation callbacks.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import animation.TimedAnimation;

import com.vivo.fastrenderengine.canvaseffect.CanvasEffect;
import com.vivo.fastrenderengine.utils.FileUtils;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.PathWrap;
import com.vivo.systemlighteffect.meshwarp.MeshWarpingBase;
import com.vivo.systemlighteffect.meshwarp.MeshWarpingDataParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MusicRhythmCardAmbientEffect extends CanvasEffect {

    private static final String TAG = "MusicRhythmCardAmbientEffect";

    private static final int PLAY_ANIMATION_GROUP_ID = 1;

    private static final int MESH_WIDTH = 22;
    private static final int MESH_HEIGHT = 10;

    /**
     * States read by the rhythm callback: PAUSE skips each tick, CHANGE skips exactly one tick and
     * becomes PLAYING, and STOP makes the fade's end callback stop the whole animation group.
     */
    private static final int STATE_STOP = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_CHANGE = 3;

    /**
     * Length, in rhythm ticks, of one full color round trip: 300 ticks toward the partner's colors
     * and 300 ticks back.
     */
    private static int MESH_EFFECT_COUNT = 600;

    private TimedAnimation phythmAnimation, alphaAnimation;
    private MeshWarpingBase mMeshWarping;
    private MeshWarpingDataParser mMeshWarpingDataParser;
    private Context mContext;
    /**
     * Rhythm phase in the range 0 to 1 after wrapping, written each tick and read by updateDraw to
     * pick the mesh frame.
     */
    private float mAnimationValue;
    /**
     * Phase saved on pause or group change; the rhythm callback adds it to its own t so that a
     * cycle restarting at t = 0 carries on from that phase.
     */
    private float mLastAnimationValue;
    private float mLeftAlpha = 0.8f;
    private float mRightAlpha = 0.8f;
    /**
     * Counts rhythm ticks from 1 to MESH_EFFECT_COUNT, then wraps; changeColors uses it as the
     * blend position.
     */
    private int frameIndex;
    /**
     * Fade factors for showGroupId and hideGroupId, driven by alphaAnimation; all other groups
     * draw at full alpha.
     */
    private float showAlpha = 1f;
    private float hideAlpha = 0f;
    // 记录需要改变显示状态的光带组的id 用于渐变效果
    private int showGroupId = Integer.MIN_VALUE;
    private int hideGroupId = Integer.MIN_VALUE;
    /**
     * Registry of every node by effectId across all groups; the setters look nodes up here, not in
     * the groups.
     */
    private Map<Integer, MusicMeshEffectNode> mMusicMeshEffectNodes = new HashMap<>(2);
    // 分组信息
    private Map<Integer, Map<Integer, MusicMeshEffectNode>> mGroupsOfMusicMeshEffectNodes = new HashMap<>();
    // 光带状态
    private int state;

    /**
     * Low point of the left alpha in the first two rhythm phases; onDebug code 11002 can change
     * it.
     */
    private float leftMinAlpha = 0.35f;

    public MusicRhythmCardAmbientEffect(Context context) {
        super(context);
        mContext = context;
        // The rhythm callback treats t as a fraction of the cycle and adds the saved phase,
        // wrapping past 1. For example, with a saved phase of 0.7 and t = 0.5, the sum 1.2 wraps
        // to 0.2, and updatePaintAlpha receives 2000.
        phythmAnimation = new TimedAnimation(
                0,
                10000,
                (float t) -> {
                    if (state == STATE_PAUSE) {
                        return;
                    }
                    if (state == STATE_CHANGE) {
                        state = STATE_PLAYING;
                        return;
                    }
                    // Resetting before the increment keeps frameIndex in 1..600, so the blend in
                    // changeColors never goes past one full round trip.
                    if (frameIndex >= MESH_EFFECT_COUNT) {
                        frameIndex = 0;
                    }

                    float time = mLastAnimationValue + t;
                    if (t + mLastAnimationValue > 1) {
                        time = mLastAnimationValue + t - 1;
                    }

                    frameIndex++;
                    updatePaintAlpha(10000f * time);
                    changeColors();
                    mAnimationValue = time;
                },
                () -> {
                    LogUtils.debug(TAG, "phythmAnimation onEnd");
                }
        );
        // Set to repeat as many times as an int allows, so the rhythm loops until stop() is called
        // on the group.
        phythmAnimation.setRepeat(PLAY_ANIMATION_GROUP_ID, Integer.MAX_VALUE);
        addAnimation(PLAY_ANIMATION_GROUP_ID, phythmAnimation);

        // Fade between two groups: showAlpha goes from 0 up to 1 while hideAlpha goes from 1 down
        // to 0.
        alphaAnimation = new TimedAnimation(
                0,
                250,
                (float t) -> {
                    LogUtils.debug(TAG, "alpha animation t=" + t);
                    showAlpha = t;
                    hideAlpha = 1 - t;
                },
                () -> {
                    LogUtils.debug(TAG, "alpha animation onEnd");
                    // The end values are set explicitly, so the shown group ends at full alpha
                    // even if the last t delivered was below 1.
                    showAlpha = 1f;
                    hideAlpha = 0f;

                    // Only the hidden group is detached from the canvas and dropped from the
                    // groups map; its nodes stay in mMusicMeshEffectNodes, so a later
                    // addMusicMeshLight with the same effectId reuses them.
                    Map<Integer, MusicMeshEffectNode> group = mGroupsOfMusicMeshEffectNodes.get(hideGroupId);
                    if (group != null) {
                        for (MusicMeshEffectNode node : group.values()) {
                            removeNode(node.getMeshNode());
                        }
                        mGroupsOfMusicMeshEffectNodes.remove(hideGroupId);
                    }

                    LogUtils.debug(TAG, "mGroupsOfMusicMeshEffectNodes SIZE:" + mGroupsOfMusicMeshEffectNodes.size());

                    // When stopMusicRhythmAnimator started this fade, the rhythm is stopped only
                    // after the fade-out has finished.
                    if (state == STATE_STOP) {
                        stop(PLAY_ANIMATION_GROUP_ID);
                    }
                }
        );
        addAnimation(PLAY_ANIMATION_GROUP_ID, alphaAnimation);
    }

    /**
     * 改变每组光带的颜色
     */
    private void changeColors() {
        ArgbEvaluator evaluator = ArgbEvaluator.getInstance();
        // The HashMap iteration order decides which node of a pair counts as "first". Each node
        // starts from its own color1/color2 and blends toward its partner's, so the two nodes swap
        // colors and then swap back.
        for (Map.Entry<Integer, Map<Integer, MusicMeshEffectNode>> entry : mGroupsOfMusicMeshEffectNodes.entrySet()) {
            // 遍历每一组光带 perform shift
            Map<Integer, MusicMeshEffectNode> group = entry.getValue();
            if (group != null) {
                Set<Map.Entry<Integer, MusicMeshEffectNode>> nodes = group.entrySet();
                int size = nodes.size();
                if (size == 2) {
                    int[] colors = new int[2];
                    int[] otherColors = new int[2];
                    MusicMeshEffectNode firstPartNode = null;
                    MusicMeshEffectNode secondPartNode = null;
                    int firstPartKey = Integer.MIN_VALUE;
                    int otherColor = -1;
                    int firstColor = -1;
                    int oOtherColor = -1;
                    int firstOColor = -1;
                    for (Map.Entry<Integer, MusicMeshEffectNode> innerEntry : nodes) {
                        if (firstPartKey == Integer.MIN_VALUE) {
                            firstPartKey = innerEntry.getKey();
                            firstPartNode = innerEntry.getValue();
                            firstColor = firstPartNode.getColor1();
                            firstOColor = firstPartNode.getColor2();
                            System.arraycopy(firstPartNode.getGradientColors(), 0, colors, 0, colors.length);
                        } else {
                            secondPartNode = (MusicMeshEffectNode) innerEntry.getValue();
                            otherColor = ((MusicMeshEffectNode) innerEntry.getValue()).getColor1();
                            oOtherColor = ((MusicMeshEffectNode) innerEntry.getValue()).getColor2();
                            System.arraycopy(innerEntry.getValue().getGradientColors(), 0, otherColors, 0, otherColors.length);
                        }
                    }

                    // 前300帧由本色渐变到对方颜色，之后再渐变回来
                    if (frameIndex <= 300) {
                        // 0.0033333334 is about 1/300, so the blend fraction reaches about 1.0 at
                        // frameIndex 300. At frameIndex 150, each node is halfway between its own
                        // color and its partner's.
                        colors[0] = (int) evaluator.evaluate(frameIndex * 0.0033333334f, firstColor, otherColor);
                        colors[1] = (int) evaluator.evaluate(frameIndex * 0.0033333334f, firstOColor, oOtherColor);
                        firstPartNode.setGradientColors(colors);

                        otherColors[0] = (int) evaluator.evaluate(frameIndex * 0.0033333334f, otherColor, firstColor);
                        otherColors[1] = (int) evaluator.evaluate(frameIndex * 0.0033333334f, oOtherColor, firstOColor);
                        if (secondPartNode != null) {
                            secondPartNode.setGradientColors(otherColors);
                        }
                    } else {
                        // The second half runs the blend in reverse. At frameIndex 600 the
                        // fraction is about 1.0 again, and both nodes are back at their own
                        // colors.
                        colors[0] = (int) evaluator.evaluate((frameIndex - 300) * 0.0033333334f, otherColor, firstColor);
                        colors[1] = (int) evaluator.evaluate((frameIndex - 300) * 0.0033333334f, oOtherColor, firstOColor);
                        firstPartNode.setGradientColors(colors);

                        otherColors[0] = (int) evaluator.evaluate((frameIndex - 300) * 0.0033333334f, firstColor, otherColor);
                        otherColors[1] = (int) evaluator.evaluate((frameIndex - 300) * 0.0033333334f, firstOColor, oOtherColor);
                        if (secondPartNode != null) {
                            secondPartNode.setGradientColors(otherColors);
                        }
                    }

                }
            }

        }
    }

    /**
     * The output length comes from the first row, so every row must have that length, and an empty
     * outer array fails on array[0].
     */
    private float[] flattenArray(float[][] array) {
        float[] flattenedArray = new float[array.length * array[0].length];

        int currentIndex = 0;
        for (float[] row : array) {
            System.arraycopy(row, 0, flattenedArray, currentIndex, row.length);
            currentIndex += row.length;
        }

        return flattenedArray;
    }

    /**
     * 离屏绘制MeshNode
     */
    private void offscreenDrawMesh(Canvas canvas) {

    }

    /**
     * Runs once per draw, before the base class draws the nodes. It fills the shared vertex buffer
     * from the mesh frame for mAnimationValue, then gives that same geometry to every node of each
     * drawable group.
     */
    private void updateDraw() {
        if (mMeshWarpingDataParser == null || mMeshWarping == null) {
            return;
        }

        mMeshWarpingDataParser.getFrameData(mAnimationValue, mMeshWarping.getVerticesCoordinate());
        for (Map.Entry<Integer, Map<Integer, MusicMeshEffectNode>> entry : mGroupsOfMusicMeshEffectNodes.entrySet()) {
            // 遍历每一组光带
            float alpha = 1f;
            // The hidden group is checked first, so if showGroupId equals hideGroupId, that group
            // uses hideAlpha.
            if (entry.getKey() == hideGroupId) {
                alpha = hideAlpha;
            } else if (entry.getKey() == showGroupId) {
                alpha = showAlpha;
            }
            Map<Integer, MusicMeshEffectNode> group = entry.getValue();
            if (group != null) {
                Set<Map.Entry<Integer, MusicMeshEffectNode>> nodes = group.entrySet();
                // A group without exactly two nodes is skipped for this frame and keeps the
                // uniforms from the previous frame.
                if (nodes.size() != 2) {
                    continue;
                }

                int count = 0;
                for (Map.Entry<Integer, MusicMeshEffectNode> meshEffectNode : nodes) {
                    meshEffectNode.getValue().getMeshNode().setVertices(mMeshWarping.getVerticesCoordinate());
                    meshEffectNode.getValue().getMeshNode().setIndices(mMeshWarping.getIndices());
                    meshEffectNode.getValue().getMeshNode().setTexCoords(mMeshWarping.getTextureCoordinate());
                    meshEffectNode.getValue().getRuntimeShader().setFloatUniform("center", meshEffectNode.getValue().getCenterX(), meshEffectNode.getValue().getCenterY());
                    meshEffectNode.getValue().getRuntimeShader().setFloatUniform("radius", meshEffectNode.getValue().getEffectWidth() / 2, meshEffectNode.getValue().getEffectHeight() / 2);
                    // The first node in iteration order is the left band, and the second is the
                    // right. Each band's swaying alpha is scaled by the group's fade factor.
                    meshEffectNode.getValue().getRuntimeShader().setFloatUniform("uAlpha", count == 0 ? mLeftAlpha * alpha : mRightAlpha * alpha);
                    count++;
                    // Colors are split into channels and divided by 255, so the shader receives 0
                    // to 1 floats; for example, red 255 becomes 1.0.
                    meshEffectNode.getValue().getRuntimeShader().setFloatUniform("centerColor",
                            Color.red(meshEffectNode.getValue().getGradientColors()[0]) / 255f,
                            Color.green(meshEffectNode.getValue().getGradientColors()[0]) / 255f,
                            Color.blue(meshEffectNode.getValue().getGradientColors()[0]) / 255f,
                            Color.alpha(meshEffectNode.getValue().getGradientColors()[0]) / 255f
                    );
                    meshEffectNode.getValue().getRuntimeShader().setFloatUniform("edgeColor",
                            Color.red(meshEffectNode.getValue().getGradientColors()[1]) / 255f,
                            Color.green(meshEffectNode.getValue().getGradientColors()[1]) / 255f,
                            Color.blue(meshEffectNode.getValue().getGradientColors()[1]) / 255f,
                            Color.alpha(meshEffectNode.getValue().getGradientColors()[1]) / 255f
                    );
                }
            }
        }
    }

    /**
     * 每个动画阶段的alpha增长关系
     *
     * @param time 当前动画时间
     */
    private void updatePaintAlpha(float time) {
        // time is in rhythm units from 0 to 10000, split into four phases of 2500. The left and
        // right alphas move in opposite directions, and each phase ends where the next begins.
        // Only the first two phases read leftMinAlpha; the later two use a fixed 0.35. For
        // example, time = 6250 gives t = 0.5, left 0.6 and right 0.625.
        if (time >= 7500f) {
            float t = (time - 7500f) / 2500f;
            mLeftAlpha = Math.max(t, 0) * 0.25f + 0.35f;
            mRightAlpha = 0.85f - Math.max(t, 0) * 0.25f;
        } else if (time >= 5000f) {
            float t = (time - 5000f) / 2500f;
            mLeftAlpha = 0.85f - Math.max(t, 0) * 0.5f;
            mRightAlpha = Math.max(t, 0) * 0.45f + 0.4f;
        } else if (time >= 2500f) {
            float t = (time - 2500f) / 2500f;
            mLeftAlpha = leftMinAlpha + (0.85f - leftMinAlpha) * Math.max(t, 0);
            mRightAlpha = 0.85f - Math.max(t, 0) * 0.45f;
        } else {
            float t = time / 2500f;
            mLeftAlpha = 0.6f - (0.6f - leftMinAlpha) * Math.max(t, 0);
            mRightAlpha = Math.max(t, 0) * 0.25f + 0.6f;
        }
    }

    /**
     * 添加单个光带效果
     */
    public void addMusicMeshLight(int groupId, int effectId, float width, float height, float centerX, float centerY, int rotation) {
        LogUtils.debug(TAG, "addMusicMeshLight: groupId=" + groupId + ", effectId=" + effectId + ", effectWidth=" + width + ", effectHeight=" + height + ", centerX=" + centerX + ", centerY=" + centerY + ", rotation=" + rotation);
        // An existing node with the same effectId is reused and its geometry is overwritten; a new
        // node is created only when the effectId is not known.
        MusicMeshEffectNode node = mMusicMeshEffectNodes.get(effectId);
        if (node == null) {
            node = new MusicMeshEffectNode(mContext, groupId, effectId);
        }
        node.setEffectWidth(width);
        node.setEffectHeight(height);
        node.setCenterX(centerX);
        node.setCenterY(centerY);
        node.setRotation(rotation);
        mMusicMeshEffectNodes.put(effectId, node);
        Map<Integer, MusicMeshEffectNode> group = mGroupsOfMusicMeshEffectNodes.get(groupId);
        if (group == null) {
            group = new HashMap<>();
            mGroupsOfMusicMeshEffectNodes.put(groupId, group);
        }
        // The "size" uniform is set here once; updateEffectPositionAndSize sets it again when the
        // size changes.
        node.getRuntimeShader().setFloatUniform("size", width, height);
        group.put(effectId, node);
        // The mesh node is removed before it is added, so calling again for a known effectId
        // re-attaches the reused node.
        removeNode(node.getMeshNode());
        addNode(node.getMeshNode());
    }

    /**
     * 切换光带组显示/隐藏状态
     */
    public void changeMusicMeshLightGroup(int oldGroupId, int newGroupId) {
        LogUtils.debug(TAG, "changeMusicMeshLightGroup:oldGroupId=" + oldGroupId + ",newGroupId=" + newGroupId);
        // The new group fades in from 0 while the old group fades out from 1.
        showGroupId = newGroupId;
        hideGroupId = oldGroupId;
        showAlpha = 0f;
        hideAlpha = 1f;
        // STATE_CHANGE makes the next rhythm tick a no-op that switches back to PLAYING.
        state = STATE_CHANGE;
        // The fade is removed and then added again, which puts it back in the play group so play()
        // runs the 250-unit fade once more.
        removeAnimation(PLAY_ANIMATION_GROUP_ID, alphaAnimation);
        addAnimation(PLAY_ANIMATION_GROUP_ID, alphaAnimation);
        // The current phase is saved before play(), so the restarted rhythm keeps its phase
        // instead of jumping.
        mLastAnimationValue = mAnimationValue;
        play(PLAY_ANIMATION_GROUP_ID);
    }

    /**
     * 音乐光带 左光带最小透明度与噪声因子调试
     *
     * @param code   the code used to distinguish different type of debug
     * @param params the extra debug params
     */
    @Override
    public void onDebug(int code, Object... params) {
        super.onDebug(code, params);
        // params[0] must be a Float (the cast fails otherwise). An optional params[1] sets the
        // noise factor on every node of every group.
        if (code == 11002) {
            leftMinAlpha = (float) params[0];
            if (params.length > 1) {
                float mix = (float) params[1];
                for (Map.Entry<Integer, Map<Integer, MusicMeshEffectNode>> entry : mGroupsOfMusicMeshEffectNodes.entrySet()) {
                    Map<Integer, MusicMeshEffectNode> group = entry.getValue();
                    if (group != null) {
                        for (Map.Entry<Integer, MusicMeshEffectNode> meshEffectNode : group.entrySet()) {
                            LogUtils.debug(TAG, "entry.getKey()=" + meshEffectNode.getKey() + ",mix=" + mix);
                            meshEffectNode.getValue().getRuntimeShader().setFloatUniform("noiseFactor", mix);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Vertices and uniforms must be updated before super.onDraw draws the nodes, or the frame
        // would show the previous state.
        updateDraw();
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.debug("onSizeChanged", "w:" + w + ",h:" + h + ",oldw:" + oldw + ",oldh:" + oldh);

        // If the asset cannot be read, the method returns early and any parser from an earlier
        // size stays in place; if there was none, updateDraw remains a no-op.
        PathWrap path = new PathWrap(mContext, 1, "sample/mesh_data_1166x530.bin");
        byte[] meshData = FileUtils.readBytes(path);
        if (meshData == null) {
            LogUtils.error(TAG, "meshData is null");
            return;
        }
        mMeshWarpingDataParser = new MeshWarpingDataParser();
        mMeshWarpingDataParser.init(meshData);
        mMeshWarping = new MeshWarpingBase(1166, 530, mMeshWarpingDataParser.getHeader().mMeshWidth, mMeshWarpingDataParser.getHeader().mMeshHeight);
        // The scale maps the header's design size onto the view size; a view half the design width
        // gives an x scale of 0.5.
        mMeshWarpingDataParser.setScale((float) w / mMeshWarpingDataParser.getHeader().mDesignWidth, (float) h / mMeshWarpingDataParser.getHeader().mDesignHeight);
        // Texture coordinates are taken once from frame 0 and stay fixed; only the vertices change
        // per frame in updateDraw.
        mMeshWarpingDataParser.getFrameData(0, mMeshWarping.getTextureCoordinate());
    }

    public void pauseMusicRhythmAnimator() {
        LogUtils.debug(TAG, "pauseMusicRhythmAnimator");
        // The phase is saved before stopping, so payMusicRhythmAnimator continues from the same
        // point in the rhythm.
        mLastAnimationValue = mAnimationValue;
        stop(PLAY_ANIMATION_GROUP_ID);
        state = STATE_PAUSE;
        // The fade is taken out of the play group while paused; payMusicRhythmAnimator adds it
        // back.
        removeAnimation(PLAY_ANIMATION_GROUP_ID, alphaAnimation);
    }

    public void payMusicRhythmAnimator() {
        LogUtils.debug(TAG, "payMusicRhythmAnimator");
        state = STATE_PLAYING;
        removeAnimation(PLAY_ANIMATION_GROUP_ID, alphaAnimation);
        addAnimation(PLAY_ANIMATION_GROUP_ID, alphaAnimation);
        play(PLAY_ANIMATION_GROUP_ID);
    }

    /**
     * Unlike payMusicRhythmAnimator, this does not put the fade animation back into the play
     * group.
     */
    public void restartMusicRhythmAnimator() {
        LogUtils.debug(TAG, "restartMusicRhythmAnimator");
        state = STATE_PLAYING;
        play(PLAY_ANIMATION_GROUP_ID);
    }

    public void setBlurRadius(int effectId, int blurRadius) {
        LogUtils.debug(TAG, "setBlurRadius");
        MusicMeshEffectNode node = mMusicMeshEffectNodes.get(effectId);
        if (node != null) {
            node.setBlurRadius(blurRadius);
        }
    }

    public void setEffectColor(int effectId, int effectStartColor, int effectEndColor) {
        LogUtils.debug(TAG, "setEffectColor");
        MusicMeshEffectNode node = mMusicMeshEffectNodes.get(effectId);
        if (node != null) {
            // color1 and color2 are the fixed endpoints that changeColors blends between; the
            // gradient array is the current blended value the shader reads.
            node.setGradientColors(new int[]{effectStartColor, effectEndColor});
            node.setColor1(effectStartColor);
            node.setColor2(effectEndColor);
        }
    }

    public void setMeshFPS(int fps) {
        LogUtils.debug(TAG, "setMeshFPS fps:" + fps);
        // This sets the frame rate for the whole canvas effect, not just for one node.
        setFPS(fps);
    }

    public void setNoiseFactor(int effectId, float factor) {
        LogUtils.debug(TAG, "setNoiseFactor:" + factor);
        MusicMeshEffectNode node = mMusicMeshEffectNodes.get(effectId);
        if (node != null) {
            node.getRuntimeShader().setFloatUniform("noiseFactor", factor);
        }
    }

    public void stopMusicRhythmAnimator() {
        LogUtils.debug(TAG, "stopMusicRhythmAnimator");
        // This fades out the shown group with no group fading in. STATE_STOP must be set after
        // that call, replacing the STATE_CHANGE it sets, so that the fade's end callback stops the
        // rhythm.
        changeMusicMeshLightGroup(showGroupId, Integer.MIN_VALUE);
        state = STATE_STOP;
    }

    public void updateEffectPositionAndSize(int effectId, float width, float height, float centerX, float centerY) {
        MusicMeshEffectNode node = mMusicMeshEffectNodes.get(effectId);
        if (node != null) {
            // A negative width or height leaves the size unchanged; both must be at least 0 for
            // either to be applied.
            if (width >= 0 && height >= 0) {
                node.setEffectWidth(width);
                node.setEffectHeight(height);
                node.getRuntimeShader().setFloatUniform("size", width, height);
            }
            // Integer.MIN_VALUE (compared as a float) means "keep the current center" for each
            // axis on its own.
            if (centerX != Integer.MIN_VALUE) {
                node.setCenterX(centerX);
            }
            if (centerY != Integer.MIN_VALUE) {
                node.setCenterY(centerY);
            }
        }
    }

}
