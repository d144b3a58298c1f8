/*
 * Manages ambient light glow shapes drawn on a canvas effect, with one node per integer effect id.
 * Callers create or reconfigure a node with an add method, tune it with the setters, then call
 * showAmbientEffect to attach it and run its appear animation, and hideAmbientLightEffect to fade
 * it or drop it. Nodes stay in the id map after hiding, so a later show reuses the same node and
 * its settings. One shared callback receives HDR headroom requests: the node's ratio while it
 * appears, and 1.0 once HDR is turned off. When the setting ambient_debug_key is 1, settings
 * values replace the caller's blur, duration, HDR ratio and sizes.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.os.Trace;
import android.view.animation.Interpolator;

import animation.TimedAnimation;
import com.vivo.fastrenderengine.canvaseffect.CanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.ScreenUtils;
import com.vivo.systemlighteffect.interfaces.IAmbientLightEffectCallback;
import com.vivo.systemlighteffect.utils.AmbientLightUtils;
import com.vivo.systemlighteffect.utils.SettingsUtils;

import java.util.HashMap;

/**
 * Node, animation and redraw handling come from CanvasEffect. Each public method looks up the node
 * by id and does nothing when there is none, except the add methods, which create it.
 */
public class AmbientLightEffect extends CanvasEffect {
    private static final String TAG = "AmbientLightEffect";

    /**
     * Shared by all effect ids. Only setHdrRadio assigns it, and a null argument there keeps the
     * earlier callback, so it can stay null; every use checks for that.
     */
    private IAmbientLightEffectCallback mAmbientLightEffectCallBack;
    private Context mContext;
    /**
     * Entries are added by the add methods and never removed in this class, so an id keeps its
     * shape type for the life of this object.
     */
    private HashMap<Integer, AmbientEffectNode> mNodeMap = new HashMap<>(2);

    /**
     * Only stored and returned by its setter and getter; nothing else in this class reads it.
     */
    private int materialCustomizedType;

    // Effect types: 1 circle, 2 round rect, 3 round square, 4 oval
    public void updateAmbientLightSizeAndPosition(int effectId, float effectWidth, float effectHeight, float posX, float posY) {
        // Resizes and moves an existing node according to its type, then redraws. A node of any
        // other type still gets the redraw with no changes, and an unknown id does nothing at all.
        LogUtils.d(TAG, "updateAmbientLightSizeAndPosition" + effectId + ",effectWidth=" + effectWidth + ",effectHeight=" + effectHeight + ",centerX=" + posX + ",centerY=" + posY);
        AmbientEffectNode ambientEffectNode = mNodeMap.get(effectId);
        if (ambientEffectNode != null) {
            int effectType = ambientEffectNode.getEffectType();
            if(effectType == 1){
                ambientEffectNode.setSize(effectWidth, effectHeight);
                ambientEffectNode.getCanvasNode().setPosition(posX, posY);
            }else if(effectType == 2){
                ambientEffectNode.setSize(effectWidth, effectHeight);
                // The position goes in as the first pair and half the width and height as the
                // second, e.g. 200 by 100 at (50, 80) becomes showRoundRectAtLocation(50, 80, 100,
                // 50).
                ambientEffectNode.showRoundRectAtLocation(
                        posX, posY, effectWidth / 2, effectHeight / 2);
            }else if (effectType == 3){
                ambientEffectNode.setSize(effectWidth, effectHeight);
                ambientEffectNode.showRoundSquareAtLocation(posX, posY);
            }else if (effectType == 4){
                ambientEffectNode.setSize(effectWidth, effectHeight);
                ambientEffectNode.getCanvasNode().setPosition(posX, posY);
            }
            redraw();
        }
    }

    /**
     * Only circle and oval nodes take the new size, radius and position. Round rect and square
     * nodes are left as they are, yet redraw still runs for any node that exists.
     */
    public void updateAmbientLightSizeAndPosition(int effectId, float effectWidth, float effectHeight, float radius, float posX, float posY) {
        LogUtils.d(TAG, "updateAmbientLightSizeAndPosition" + effectId + ",effectWidth=" + effectWidth + ",effectHeight=" + effectHeight + ",centerX=" + posX + ",centerY=" + posY);
        AmbientEffectNode ambientEffectNode = mNodeMap.get(effectId);
        if (ambientEffectNode != null) {
            int effectType = ambientEffectNode.getEffectType();
            if(effectType == 1 || effectType == 4){
                ambientEffectNode.setSize(effectWidth, effectHeight);
                ambientEffectNode.setCircleRadius(radius);
                ambientEffectNode.getCanvasNode().setPosition(posX, posY);
            }
            redraw();
        }
    }

    /**
     * The context is kept for settings reads, node creation and dp conversion.
     */
    public AmbientLightEffect(Context context) {
        super(context);
        this.mContext = context;
    }

    public void addCircleAmbientEffect(int effectId, float circleRadius, float posX, float posY) {
        // Creates the node the first time this id is used, or reuses it if it is already a circle.
        // The trace section opened below must be closed on every exit, so the type-mismatch return
        // ends it as well.
        LogUtils.d(TAG, "addCircleAmbientEffect effectId = " + effectId + ", radius = " + circleRadius + ", x = " + posX + ", y = " + posY);
        Trace.beginSection("AmbientLightEffect.addCircleAmbientEffect");
        AmbientEffectNode ambientEffectNode = mNodeMap.get(effectId);
        if (ambientEffectNode == null) {
            ambientEffectNode = new AmbientEffectNode(1, mContext);
            ambientEffectNode.setEffectId(effectId);
            mNodeMap.put(effectId, ambientEffectNode);
            // New nodes draw without canvas translation and get their paint built once here.
            // Vibrancy is switched on only at creation, so a later change of mSupportVibrancy does
            // not reach existing nodes.
            ambientEffectNode.getCanvasNode().setCanvasNeedTranslate(false);
            ambientEffectNode.generatePaint();
            if (mSupportVibrancy) {
                ambientEffectNode.enableVibrancy();
            }
        } else if (ambientEffectNode.getEffectType() != 1) {
            LogUtils.e(TAG, "addCircleAmbientEffect effectId is not circle");
            Trace.endSection();
            return;
        }
        // Radius and position apply to new and reused nodes alike, so calling again on the same id
        // just moves or resizes the circle.
        ambientEffectNode.setCircleRadius(circleRadius);
        ambientEffectNode.getCanvasNode().setPosition(posX, posY);

        // Debug overrides run after the caller's values, so they win. The radius becomes the
        // caller's radius plus a dp offset, e.g. 10 dp on a screen with 3 px per dp gives radius +
        // 30.
        if (SettingsUtils.getInt(mContext, "ambient_debug_key", 0) == 1) {
            ambientEffectNode.setHdrRadio(SettingsUtils.getFloat(mContext, "ambient_debug_hdr_key", 1f));
            ambientEffectNode.setDuration(SettingsUtils.getInt(mContext, "ambient_debug_animation_duration_radius_key", 200));
            ambientEffectNode.setCircleRadius(circleRadius + ScreenUtils.dpToPx(mContext,
                    SettingsUtils.getInt(mContext, "ambient_debug_circle_d_key", 0)));
            ambientEffectNode.setBlurRadius(SettingsUtils.getInt(mContext, "ambient_debug_radius_key", 100));
        }

        // The node is detached here, not shown. It joins the drawn set only when showAmbientEffect
        // calls addNode, so an add call on a shown node also detaches it until the next show.
        removeNode(ambientEffectNode.getCanvasNode());
        Trace.endSection();
    }

    public void addOvalAmbientEffect(int effectId, float effectWidth, float effectHeight,
                                     float circleRadius, float posX, float posY) {
        LogUtils.d(TAG, "addOvalAmbientEffect effectId = " + effectId + ", effectWidth = " + effectWidth
                + ", effectHeight = " + effectHeight + ", radius = " + circleRadius + ", x = " + posX + ", y = " + posY);
        Trace.beginSection("AmbientLightEffect.addOvalAmbientEffect");
        AmbientEffectNode ambientEffectNode = mNodeMap.get(effectId);
        // On first creation the geometry is set before generatePaint. The assignments after this
        // branch repeat it, so reused oval nodes are updated too.
        if (ambientEffectNode == null) {
            ambientEffectNode = new AmbientEffectNode(4, mContext);
            ambientEffectNode.setEffectId(effectId);
            mNodeMap.put(effectId, ambientEffectNode);
            ambientEffectNode.getCanvasNode().setCanvasNeedTranslate(false);
            ambientEffectNode.setCircleRadius(circleRadius);
            ambientEffectNode.setSize(effectWidth, effectHeight);
            ambientEffectNode.getCanvasNode().setPosition(posX, posY);
            ambientEffectNode.generatePaint();
            if (mSupportVibrancy) {
                ambientEffectNode.enableVibrancy();
            }
        } else if (ambientEffectNode.getEffectType() != 4) {
            LogUtils.e(TAG, "addOvalAmbientEffect effectId is not oval");
            Trace.endSection();
            return;
        }
        ambientEffectNode.setCircleRadius(circleRadius);
        ambientEffectNode.setSize(effectWidth, effectHeight);
        ambientEffectNode.getCanvasNode().setPosition(posX, posY);
        removeNode(ambientEffectNode.getCanvasNode());
        Trace.endSection();
    }

    public void addRoundRectAmbientEffect(int effectId, float effectWidth, float effectHeight,
                                          float centerX, float centerY, float posX,
                                          float posY, float roundX, float roundY) {
        LogUtils.d(TAG, "addRoundRectAmbientEffect effectId = " + effectId + ", effectWidth = " + effectWidth
                + ", effectHeight = " + effectHeight + ", centerX = " + centerX
                + ", centerY = " + centerY + ", posX =" + posX
                + ", posY = " + posY + ", roundX = " + roundX + ", roundY = " + roundY);
        Trace.beginSection("AmbientLightEffect.addRoundRectAmbientEffect");
        AmbientEffectNode ambientEffectNode = mNodeMap.get(effectId);
        // Paint and vibrancy are set up before the translate flag here, unlike for circles and
        // ovals. The order differs, but each new node ends with all three.
        if (ambientEffectNode == null) {
            ambientEffectNode = new AmbientEffectNode(2, mContext);
            ambientEffectNode.setEffectId(effectId);
            mNodeMap.put(effectId, ambientEffectNode);
            ambientEffectNode.generatePaint();
            if (mSupportVibrancy) {
                ambientEffectNode.enableVibrancy();
            }
            ambientEffectNode.getCanvasNode().setCanvasNeedTranslate(false);
        } else if (ambientEffectNode.getEffectType() != 2) {
            LogUtils.e(TAG, "addRoundRectAmbientEffect effectId is not rect");
            Trace.endSection();
            return;
        }
        // Size and corner radii are set before showRoundRectAtLocation, which takes the center
        // pair and the position pair exactly as passed.
        ambientEffectNode.setSize(effectWidth, effectHeight);
        ambientEffectNode.setRound(roundX, roundY);
        ambientEffectNode.showRoundRectAtLocation(
                centerX, centerY, posX, posY);


        // Width and height each read their own debug dp offset key, so the debug rect can change
        // its aspect ratio.
        if (SettingsUtils.getInt(mContext, "ambient_debug_key", 0) == 1) {
            ambientEffectNode.setHdrRadio(SettingsUtils.getFloat(mContext, "ambient_debug_hdr_key", 1f));
            ambientEffectNode.setDuration(SettingsUtils.getInt(mContext, "ambient_debug_animation_duration_radius_key", 200));
            ambientEffectNode.setSize(effectWidth + ScreenUtils.dpToPx(mContext,
                            SettingsUtils.getInt(mContext, "ambient_debug_react_width_d_radius_key", 0)),
                    effectHeight + ScreenUtils.dpToPx(mContext,
                            SettingsUtils.getInt(mContext, "ambient_debug_react_height_d_radius_key", 0)));
            ambientEffectNode.setBlurRadius(SettingsUtils.getInt(mContext, "ambient_debug_radius_key", 100));
        }

        removeNode(ambientEffectNode.getCanvasNode());
        Trace.endSection();
    }

    /**
     * Same create-or-reuse pattern as the other add methods, but with no log line. A square uses
     * one size for both sides and one radius for both corner axes.
     */
    public void addRoundSquareAmbientEffect(int effectId, float size, float centerX, float centerY, float round) {
        Trace.beginSection("AmbientLightEffect.addRoundSquareAmbientEffect");
        AmbientEffectNode ambientEffectNode = mNodeMap.get(effectId);
        if (ambientEffectNode == null) {
            ambientEffectNode = new AmbientEffectNode(3, mContext);
            ambientEffectNode.setEffectId(effectId);
            mNodeMap.put(effectId, ambientEffectNode);
            ambientEffectNode.generatePaint();
            if (mSupportVibrancy) {
                ambientEffectNode.enableVibrancy();
            }
            ambientEffectNode.getCanvasNode().setCanvasNeedTranslate(false);
        } else if (ambientEffectNode.getEffectType() != 3) {
            LogUtils.e(TAG, "addRoundSquareAmbientEffect effectId is not square");
            Trace.endSection();
            return;
        }
        ambientEffectNode.setSize(size, size);
        ambientEffectNode.setRound(round, round);
        ambientEffectNode.showRoundSquareAtLocation(centerX, centerY);

        if (SettingsUtils.getInt(mContext, "ambient_debug_key", 0) == 1) {
            ambientEffectNode.setHdrRadio(SettingsUtils.getFloat(mContext, "ambient_debug_hdr_key", 1f));
            ambientEffectNode.setDuration(SettingsUtils.getInt(mContext, "ambient_debug_animation_duration_radius_key", 200));
            // Both sides read the same debug key, so the shape stays square: size 120 with a 5 dp
            // offset at 3 px per dp becomes 135 by 135.
            ambientEffectNode.setSize(size + ScreenUtils.dpToPx(mContext,
                            SettingsUtils.getInt(mContext, "ambient_debug_square_d_radius_key", 0)),
                    size + ScreenUtils.dpToPx(mContext,
                            SettingsUtils.getInt(mContext, "ambient_debug_square_d_radius_key", 0)));
            ambientEffectNode.setBlurRadius(SettingsUtils.getInt(mContext, "ambient_debug_radius_key", 100));
        }

        removeNode(ambientEffectNode.getCanvasNode());
        Trace.endSection();
    }

    public int getMaterialCustomizedType() {
        return this.materialCustomizedType;
    }

    public void hideAmbientLightEffect(int effectId, AmbientEffectNode.AnimationListener animationListener) {
        // A duration of 0 removes the node at once; otherwise the hide animation runs and removes
        // it when it ends. In both cases a node with an HDR ratio above 1.0 has HDR turned off and
        // headroom reset to 1.0 right away, before any fade finishes.
        LogUtils.d(TAG, "hideAmbientLightEffect effectId = " + effectId);
        Trace.beginSection("AmbientLightEffect.hideAmbientLightEffect");
        AmbientEffectNode ambientEffectNode = mNodeMap.get(effectId);
        if (ambientEffectNode != null) {
            if (ambientEffectNode.getDuration() == 0) {
                removeNode(ambientEffectNode.getCanvasNode());
                redraw();

            } else {
                hideAnimation(ambientEffectNode, animationListener);
            }
            if (ambientEffectNode.getHdrRadio() > 1.0f) {
                ambientEffectNode.disableHdr();
                if (mAmbientLightEffectCallBack != null) {
                    mAmbientLightEffectCallBack.setDesiredHdrHeadroom(1.0f);
                }
            }
        }
        Trace.endSection();
    }

    private void hideAnimation(AmbientEffectNode ambientEffectNode, AmbientEffectNode.AnimationListener animationListener) {
        // Stops and removes the appear animation first, so the two do not run together for this
        // id. It then activates and queues the hide animation and starts the id's group with
        // playTogether.
        TimedAnimation hideAnimation = ambientEffectNode.getHideAnimation();
        TimedAnimation appearAnimation = ambientEffectNode.getAppearAnimation();
        LogUtils.d(TAG, "effectId:" + ambientEffectNode.getEffectId() + " hideAnimation remove appearAnimation:" + appearAnimation.hashCode());

        appearAnimation.active = false;
        removeAnimation(ambientEffectNode.getEffectId(), appearAnimation);
        // For an HDR ratio above 1.0 the headroom reset is also sent here, and
        // hideAmbientLightEffect sends it again after this returns.
        if (ambientEffectNode.getHdrRadio() > 1.0f && mAmbientLightEffectCallBack != null) {
            mAmbientLightEffectCallBack.setDesiredHdrHeadroom(1.0f);
        }

        hideAnimation.active = true;
        addAnimation(ambientEffectNode.getEffectId(), hideAnimation);
        // The caller's listener is called without a null check when the hide ends, so animated
        // hides need a non-null listener. The node and the hide animation are removed only after
        // that call returns; with duration 0 the listener is never called.
        ambientEffectNode.setHideAnimationListener(new AmbientEffectNode.AnimationListener() {

            @Override
            public void onAnimationEnd() {
                animationListener.onAnimationEnd();
                removeNode(ambientEffectNode.getCanvasNode());
                LogUtils.d(TAG, "effectId:" + ambientEffectNode.getEffectId() + " hideAnimation onAnimationEnd remove hideAnimation:" + hideAnimation.hashCode());
                removeAnimation(ambientEffectNode.getEffectId(), hideAnimation);
            }
        });

        playTogether(ambientEffectNode.getEffectId());
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Adds only a log line to the base behaviour.
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        LogUtils.d(TAG, "onSizeChanged:" + width + " h" + height + "oldw " + oldWidth + " oldh" + oldHeight);
    }

    public void setAmbientLightAppearInterpolation(int effectId, Interpolator interpolator) {
        // The interpolator goes on this node's own appear animation object, so it affects later
        // appear runs for this id only.
        AmbientEffectNode ambientEffectNode = mNodeMap.get(effectId);
        if (ambientEffectNode != null) {
            ambientEffectNode.getAppearAnimation().setInterpolator(interpolator);
        }
    }

    public void setAmbientLightHideInterpolation(int effectId, Interpolator interpolator) {
        // Same as the appear setter, but for the node's hide animation.
        AmbientEffectNode ambientEffectNode = mNodeMap.get(effectId);
        if (ambientEffectNode != null) {
            ambientEffectNode.getHideAnimation().setInterpolator(interpolator);
        }
    }

    public void setAnimationDuration(int effectId, int duration) {
        // A duration of 0 makes show and hide skip their animations and act at once. With the
        // debug setting on, the settings duration (default 200) replaces the caller's value.
        LogUtils.d(TAG, "setAnimationDuration effectId = " + effectId + ", duration = " + duration);
        AmbientEffectNode ambientEffectNode = mNodeMap.get(effectId);
        if (ambientEffectNode != null) {
            ambientEffectNode.setDuration(duration);
        }

        if (ambientEffectNode != null && SettingsUtils.getInt(mContext, "ambient_debug_key", 0) == 1) {
            ambientEffectNode.setDuration(SettingsUtils.getInt(mContext, "ambient_debug_animation_duration_radius_key", 200));
        }
    }

    public void setAnimationStartRadius(int effectId, float radius) {
        AmbientEffectNode ambientEffectNode = mNodeMap.get(effectId);
        if (ambientEffectNode != null) {
            ambientEffectNode.setAnimationStartRadius(radius);
        }
    }

    public void setBlurRadius(int effectId, float blurRadius) {
        // The log line appears only when the id exists. The debug override replaces the blur with
        // the settings value, default 100.
        AmbientEffectNode ambientEffectNode = mNodeMap.get(effectId);

        if (ambientEffectNode != null) {
            LogUtils.d(TAG, "setBlurRadius effectId = " + effectId + ", blurRadius = " + blurRadius);
            ambientEffectNode.setBlurRadius(blurRadius);
        }
        if (ambientEffectNode != null && SettingsUtils.getInt(mContext, "ambient_debug_key", 0) == 1) {
            ambientEffectNode.setBlurRadius(SettingsUtils.getInt(mContext, "ambient_debug_radius_key", 100));
        }
    }

    public void setColors(int effectId, int[] colors, float[] positions, float[] strengths) {
        // The arrays are passed to the node as given, with no length or range checks here.
        AmbientEffectNode ambientEffectNode = mNodeMap.get(effectId);
        if (ambientEffectNode != null) {
            ambientEffectNode.setColors(colors, positions, strengths);
        }
    }

    public void setG2Style(int effectId, boolean g2Style) {
        // Only round rect and round square nodes are cast to CanvasRenderer.RoundRectNode; for
        // circles and ovals the flag is ignored.
        AmbientEffectNode ambientEffectNode = mNodeMap.get(effectId);
        if (ambientEffectNode != null) {
            int effectType = ambientEffectNode.getEffectType();

            if(effectType == 2 || effectType == 3){
                ((CanvasRenderer.RoundRectNode) ambientEffectNode.getCanvasNode()).setG2Style(g2Style);
            }
        }
    }

    public void setHdrRadio(int effectId, float hdrRadio, IAmbientLightEffectCallback callback) {
        // The callback is stored even when the id has no node, and it is shared: the last non-null
        // callback passed here receives every later headroom request. A ratio above 1.0 makes show
        // request that ratio; 1.0 or less sends no request.
        LogUtils.d(TAG, "setHdrRadio effectId = " + effectId + ", hdrRadio = " + hdrRadio);
        if (callback != null) {
            mAmbientLightEffectCallBack = callback;
        }
        AmbientEffectNode ambientEffectNode = mNodeMap.get(effectId);
        if (ambientEffectNode != null) {
            ambientEffectNode.setHdrRadio(hdrRadio);
            if (SettingsUtils.getInt(mContext, "ambient_debug_key", 0) == 1) {
                ambientEffectNode.setHdrRadio(SettingsUtils.getFloat(mContext, "ambient_debug_hdr_key", 1f));
            }
        }
    }

    public void setMaterialCustomizedType(int type) {
        this.materialCustomizedType = type;
    }

    public void setRotationZ(int effectId, float rotation) {
        // Forwarded as given to an existing node; unknown ids are ignored.
        AmbientEffectNode ambientEffectNode = mNodeMap.get(effectId);
        if (ambientEffectNode != null) {
            ambientEffectNode.setRotationZ(rotation);
        }
    }

    public void showAmbientEffect(int effectId) {
        // Support is checked before anything else, so on unsupported devices no node is attached
        // and no headroom request is made.
        if (!AmbientLightUtils.isSupportAmbientLight(mContext)) {
            LogUtils.d(TAG, "showAmbientEffect effectId = " + effectId + " is not support ambient light");
            return;
        }
        LogUtils.d(TAG, "showAmbientEffect effectId = " + effectId);
        Trace.beginSection("AmbientLightEffect.showAmbientEffect");
        AmbientEffectNode ambientEffectNode = mNodeMap.get(effectId);
        if (ambientEffectNode != null) {
            // Removing before adding means a repeated show re-adds the node rather than adding it
            // a second time.
            removeNode(ambientEffectNode.getCanvasNode());
            addNode(ambientEffectNode.getCanvasNode());
            // HDR is enabled on every show. With duration 0 it stays on until hide turns it off;
            // an animated show turns it off again when the appear animation ends.
            ambientEffectNode.enableHdr();

            if (ambientEffectNode.getDuration() == 0) {

                if (ambientEffectNode.getHdrRadio() > 1.0f && mAmbientLightEffectCallBack != null) {
                    mAmbientLightEffectCallBack.setDesiredHdrHeadroom(ambientEffectNode.getHdrRadio());
                }
                // With no animation, the hide animation is deactivated and dropped, so a hide
                // still queued for this id does not keep running against the node just shown.
                ambientEffectNode.getHideAnimation().active = false;
                removeAnimation(ambientEffectNode.getEffectId(), ambientEffectNode.getHideAnimation());
                redraw();
            } else {
                if (ambientEffectNode.getHdrRadio() > 1.0f && mAmbientLightEffectCallBack != null) {
                    mAmbientLightEffectCallBack.setDesiredHdrHeadroom(ambientEffectNode.getHdrRadio());
                }
                startAppearAnimation(ambientEffectNode);
            }
        }
        Trace.endSection();
    }

    private void startAppearAnimation(AmbientEffectNode ambientEffectNode) {
        // A fresh appear listener is installed on each show. When the appear run ends it drops HDR
        // for ratios above 1.0, resets headroom to 1.0 and redraws, so the HDR boost lasts only as
        // long as the appear animation.
        ambientEffectNode.setLastAppearAnimationValue0();
        TimedAnimation appearAnimation = ambientEffectNode.getAppearAnimation();
        ambientEffectNode.setAppearAnimationListener(new AmbientEffectNode.AnimationListener() {

            @Override
            public void onAnimationEnd() {
                LogUtils.d(TAG, "startAppearAnimation onAnimationEnd effectId:" + ambientEffectNode.getEffectId() + "; hdrRatio = " + ambientEffectNode.getHdrRadio());
                if (ambientEffectNode.getHdrRadio() > 1.0f) {
                    ambientEffectNode.disableHdr();
                    if (mAmbientLightEffectCallBack != null) {
                        mAmbientLightEffectCallBack.setDesiredHdrHeadroom(1.0f);
                    }
                }
                redraw();
            }
        });

        // The appear animation is queued before the hide animation is stopped and removed.
        // playTogether then starts the id's group with the hide animation already taken out.
        appearAnimation.active = true;
        addAnimation(ambientEffectNode.getEffectId(), appearAnimation);
        LogUtils.d(TAG, "effectId:" + ambientEffectNode.getEffectId() + " startAppearAnimation remove hideAnimation:" + ambientEffectNode.getHideAnimation().hashCode());
        ambientEffectNode.getHideAnimation().active = false;
        removeAnimation(ambientEffectNode.getEffectId(), ambientEffectNode.getHideAnimation());

        playTogether(ambientEffectNode.getEffectId());
    }

    public void updateAmbientLightRadius(int effectId,float radiusX,float radiusY){
        // Only round rect and round square nodes take new corner radii, and redraw runs only in
        // that case. Other types and unknown ids are ignored.
        LogUtils.d(TAG, "updateAmbientLightSizeAndPosition" + effectId + ",roundX=" + radiusX + ",roundY=" + radiusY);
        AmbientEffectNode ambientEffectNode = mNodeMap.get(effectId);
        if (ambientEffectNode != null) {
            int effectType = ambientEffectNode.getEffectType();
            if(effectType == 2 || effectType == 3){
                ambientEffectNode.setRound(radiusX, radiusY);
                redraw();
            }
        }
    }
}
