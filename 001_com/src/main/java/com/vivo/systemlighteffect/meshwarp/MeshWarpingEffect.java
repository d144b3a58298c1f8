/*
 * Plays a bitmap deformed by a triangle mesh whose positions come from a parsed binary buffer,
 * driven by a 5000 ms timed animation that cancel can cut short with a 150 ms break animation. The
 * effect owns one MeshWarpingNode: play zeroes both progress values and schedules the play
 * animation, whose updates push progress into the node, while cancel removes it and schedules the
 * break animation instead. On each draw the node rescales the parsed data when its integer size
 * changes, fills vertices for the current progress, blends them toward the progress-0 mesh while
 * breaking, and draws triangles through a runtime shader that samples the bitmap.
 */
package com.vivo.systemlighteffect.meshwarp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.os.SystemClock;

import com.vivo.fastrenderengine.canvaseffect.CanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasNodes;
import com.vivo.fastrenderengine.utils.LogUtils;

import animation.TimedAnimation;

public class MeshWarpingEffect extends CanvasEffect {
    private static final String TAG = "MeshWarpingEffect";
    /**
     * Play length in ms; cancel subtracts the time elapsed since play from it to decide whether a
     * break is still worth running.
     */
    private static final int PLAY_DURATION = 5000;
    /**
     * Break length in ms; it is also the least remaining play time for which cancel will start a
     * break.
     */
    private static final int BREAK_DURATION = 150;
    /**
     * First argument of the play TimedAnimation, where the break animation passes 0.
     */
    private static final int PLAY_DELAY = 100;

    private MeshWarpingNode mRectNode;

    private TimedAnimation mPlayAnimation;
    private TimedAnimation mBreakAnimation;

    /**
     * True from cancel until the next play; each animation listener checks it so only one of the
     * two writes into the node.
     */
    private boolean mIsBreaking = false;
    /**
     * Elapsed-realtime stamp of the last play, read by cancel to measure how long the play has
     * run.
     */
    private long mStartTime = 0L;

    /**
     * Hands a fresh Paint to the node, which installs its runtime shader on it, sizes the node to
     * width by height at the origin, and starts playing at once, so callers need no separate play
     * call.
     */
    public MeshWarpingEffect(Context context, Bitmap bitmap, int width, int height, byte[] dataBuffer) {
        super(context);
        Paint paint = new Paint();

        mRectNode = new MeshWarpingNode(context, bitmap, paint, dataBuffer);
        mRectNode.setPosition(0, 0);
        mRectNode.setSize(width, height);
        mRectNode.setOnSizeChangedListener((w, h, ow, oh) -> {
            mRectNode.setPosition(0, 0);
            mRectNode.setSize(w, h);
        });

        addNode(mRectNode);
        play();
    }

    public void cancel() {
        // Example: cancel at 4900 ms after play gives 5000 - 4900 = 100, which is below 150, so it
        // returns and the play animation runs out.
        long playedTime = SystemClock.elapsedRealtime() - mStartTime;

        // Too close to the natural end to be worth a break animation
        if (PLAY_DURATION - playedTime < BREAK_DURATION) {
            return;
        }

        // A break is already running or done, so the blend keeps its progress
        if (mIsBreaking) {
            return;
        }

        mIsBreaking = true;

        // With the play animation removed the node keeps its last play progress; the break blend
        // only applies while that progress is strictly between 0 and 1.
        if (mPlayAnimation != null) {
            super.removeAnimation(mPlayAnimation);
        }

        // Break values feed mBreakAnimationValue, the weight that pulls vertices toward the
        // progress-0 mesh.
        mBreakAnimation = new TimedAnimation(0, BREAK_DURATION,
                value -> {
                    if (mIsBreaking) {
                        mRectNode.setBreakAnimation(value);
                    }
                });

        addAnimation(mBreakAnimation);

        // super.play is called because this class's play would reset the break state and restart
        // the play animation.
        super.play();
    }

    @Override
    public void play() {
        super.stop();

        // Resetting both node values and removing the old animation objects lets play restart
        // cleanly after a cancel or a finished run.
        mIsBreaking = false;
        mRectNode.setAnimationValue(0);
        mRectNode.setBreakAnimation(0);

        if (mBreakAnimation != null) {
            super.removeAnimation(mBreakAnimation);
        }

        if (mPlayAnimation != null) {
            super.removeAnimation(mPlayAnimation);
        }

        mPlayAnimation = new TimedAnimation(PLAY_DELAY, PLAY_DURATION,
                value -> {
                    if (!mIsBreaking) {
                        mRectNode.setAnimationValue(value);
                    }
                });

        super.addAnimation(mPlayAnimation);

        // Stamped right before starting, so cancel measures from this restart.
        mStartTime = SystemClock.elapsedRealtime();
        super.play();
    }

    /**
     * Draw node that owns the parsed mesh data and renders the bitmap through it with
     * drawVertices.
     */
    public static class MeshWarpingNode extends CanvasNodes.DrawNode {
        private static final boolean DEBUG = false;
        /**
         * The shader turns each fragment into a 0..1 uv over uResolution and samples the bitmap at
         * uv times the bitmap size.
         */
        private static final String SHADER_SRC =
                "uniform shader uInputSrc;\n" +
                        "uniform vec2 uBitmapSizeSrc;\n" +
                        "uniform float uAnimaValue;\n" +
                        "uniform vec2 uResolution;\n" +
                        "vec4 textureSrc(float2 uv) {\n" +
                        "    return uInputSrc.eval(uv*uBitmapSizeSrc.xy).rgba;\n" +
                        "}\n" +
                        "\n" +
                        "half4 main(in float2 fragCoord) {\n" +
                        "    vec2 uv = fragCoord.xy / uResolution.xy;\n" +
                        "    vec4 color = textureSrc(uv);\n" +
                        "    return color;\n" +
                        "}";

        private RuntimeShader mNodeRuntimeShader;
        private BitmapShader mSrcBitmapShader;

        private Bitmap mSrcBitmap;

        private float mAnimationValue = 0;
        private float mBreakAnimationValue = 0;

        private MeshWarpingBase mMeshWarping;
        private MeshWarpingDataParser mMeshWarpingDataParser;

        private int mCurWidth = -1;
        private int mCurHeight = -1;

        public MeshWarpingNode(Context context, Bitmap bitmap, Paint paint, byte[] buffer) {
            super(paint);
            long time = System.currentTimeMillis();
            mSrcBitmap = bitmap;

            // CLAMP edges and linear filtering, since the shader samples the bitmap at fractional
            // positions.
            mSrcBitmapShader = new BitmapShader(mSrcBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mSrcBitmapShader.setFilterMode(BitmapShader.FILTER_MODE_LINEAR);

            mNodeRuntimeShader = new RuntimeShader(SHADER_SRC);
            paint.setShader(mNodeRuntimeShader);

            mMeshWarpingDataParser = new MeshWarpingDataParser();
            // The buffer is parsed once here; its header supplies the mesh grid size and the
            // design size used for scaling.
            mMeshWarpingDataParser.init(buffer);

            // Mesh arrays are built from the fixed values 1080 and 2400 together with the header's
            // grid dimensions.
            mMeshWarping = new MeshWarpingBase(
                    1080,
                    2400,
                    mMeshWarpingDataParser.getHeader().mMeshWidth,
                    mMeshWarpingDataParser.getHeader().mMeshHeight);

            if (DEBUG) {
                LogUtils.debug(TAG, "MeshWarpingNode init duration = " + (System.currentTimeMillis() - time));
            }
        }

        protected void drawFrame(Canvas canvas) {
            // Uniforms are set on every frame, so a resize reaches uResolution without any extra
            // call.
            mNodeRuntimeShader.setInputShader("uInputSrc", mSrcBitmapShader);
            mNodeRuntimeShader.setFloatUniform("uBitmapSizeSrc", mSrcBitmap.getWidth(), mSrcBitmap.getHeight());
            mNodeRuntimeShader.setFloatUniform("uAnimaValue", mAnimationValue);
            mNodeRuntimeShader.setFloatUniform("uResolution", mWidth, mHeight);

            long time = System.currentTimeMillis();
            // The int cache limits rescaling and the texture-coordinate refill to real integer
            // size changes, e.g. 1080x2400 to 1080x2340, rather than every frame.
            if (mCurWidth != (int) mWidth || mCurHeight != (int) mHeight) {
                mCurWidth = (int) mWidth;
                mCurHeight = (int) mHeight;

                // Scale is node size over design size, e.g. width 540 with design width 1080 gives
                // 0.5.
                mMeshWarpingDataParser.setScale(
                        mWidth / mMeshWarpingDataParser.getHeader().mDesignWidth,
                        mHeight / mMeshWarpingDataParser.getHeader().mDesignHeight);

                if (DEBUG) {
                    LogUtils.debug(TAG, "drawFrame(): size changed, " +
                            " w=" + mWidth +
                            ",h=" + mHeight +
                            ",dw=" + mMeshWarpingDataParser.getHeader().mDesignWidth +
                            ",dh=" + mMeshWarpingDataParser.getHeader().mDesignHeight);
                }

                // Texture coordinates hold the progress-0 mesh at the current scale; the break
                // blend also uses them as rest positions.
                mMeshWarpingDataParser.getFrameData(0, mMeshWarping.getTextureCoordinate());
            }

            // Vertices are refilled every frame for the current play progress.
            mMeshWarpingDataParser.getFrameData(mAnimationValue, mMeshWarping.getVerticesCoordinate());

            // Blend the warped vertices back toward the rest positions while breaking
            if (mBreakAnimationValue > 0 && mAnimationValue > 0 && mAnimationValue < 1) {
                float[] maxPosition = mMeshWarping.getTextureCoordinate();
                float[] position = mMeshWarping.getVerticesCoordinate();

                // Example: weight 0.25, rest x 100, warped x 200 gives 100*0.25 + 200*0.75 = 175;
                // at weight 1 the vertices match the rest positions.
                for (int i = 0; i < mMeshWarping.getVerticesCoordinate().length; i++) {
                    position[i] = maxPosition[i] * mBreakAnimationValue + position[i] * (1.0f - mBreakAnimationValue);
                }
            }

            if (DEBUG) {
                long diff = System.currentTimeMillis() - time;
                if (diff > 1) {
                    LogUtils.debug(TAG, "drawFrame(): WARNING: update data duration = " + diff);
                }
            }

            canvas.save();

            // The vertex count is the float count of the array, two per vertex; texture
            // coordinates come from the same mesh, and the index array picks triangles colored by
            // the paint's runtime shader.
            canvas.drawVertices(Canvas.VertexMode.TRIANGLES,
                    mMeshWarping.getVerticesCoordinate().length,
                    mMeshWarping.getVerticesCoordinate(),
                    0,
                    mMeshWarping.getTextureCoordinate(),
                    0,
                    null,
                    0,
                    mMeshWarping.getIndices(),
                    0,
                    mMeshWarping.getIndices().length,
                    mPaint);

            canvas.restore();

            if (DEBUG) {
                canvas.save();

                Paint p = new Paint();
                p.setColor(Color.argb(255, 0, 255, 0));
                p.setStyle(Paint.Style.FILL_AND_STROKE);
                p.setStrokeWidth(8);

                // Reads the vertex array as x,y pairs and marks each vertex with a green point.
                for (int i = 0; i < mMeshWarping.getVerticesCoordinate().length / 2; i++) {
                    float x = mMeshWarping.getVerticesCoordinate()[2 * i];
                    float y = mMeshWarping.getVerticesCoordinate()[2 * i + 1];
                    p.setColor(Color.argb(255, 0, 255, 0));
                    canvas.drawPoint(x, y, p);
                }

                canvas.restore();
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            drawFrame(canvas);
        }

        @Override
        public void setSize(float width, float height) {
            super.setSize(width, height);
        }

        public void setAnimationValue(float value) {
            mAnimationValue = value;
        }

        /**
         * The effect sets this to 0 on play and to break animation values after cancel.
         */
        public void setBreakAnimation(float value) {
            mBreakAnimationValue = value;
        }
    }
}
