/*
 * Samples a growing Path into timestamped points, drops points older than tailReduceTime, and
 * draws the rest as a tapering colored trail and a short white glow trail. updateWithNewPath
 * measures the path and appends points every colorLength units from the last sampled length. It
 * stores a copy of the path as the background path and calls computePoints. computePoints trims
 * expired points and copies the survivors into tempPointInfos under that list's monitor.
 * drawColorTail and drawWhiteTail read points only from that copy under the same monitor, so
 * drawing sees a stable list while new points are appended. setSize should be called before
 * drawing, because the drawn bounds are clamped to that size.
 */
package com.vivo.systemlighteffect.smear;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.vivo.fastrenderengine.canvasrender.EditControlHost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 用于绘制拖尾的类，包含三个模块：
 * 1. 根据一个Path采样添加好数据(坐标点，记录时间，当前长度)
 * 2. 将这份数据处理为可用数据，包括大小，颜色
 * 3. 进行绘制。
 */
public class PathRenderer {
    private static final String TAG = "PathRenderer";


    /**
     * View size in pixels, used to clamp the bounds of each recorded render node; both stay zero
     * until setSize is called.
     */
    private int mWidth, mHeight;

    /**
     * Path length already sampled and the distance of the trail head; the next update resumes
     * sampling here, and the color and glow checks measure distances back from it.
     */
    private float lastPathLength = 0;

    /**
     * Screen density, used to turn the dp values in the smear params into pixels.
     */
    private float density;
    /**
     * Brush width in pixels; it pads both bounding rects on every side and is the diameter of the
     * head circle.
     */
    private float brushWidth;

    /**
     *用于保存点信息的集合
     */
    private LinkedList<PointInfo> mPointInfos;
    /**
     * Snapshot of the live points handed to the draw methods; it also serves as the monitor
     * between computePoints, reset and drawing.
     */
    private final ArrayList<PointInfo> tempPointInfos = new ArrayList<>();
    private final LinkedList<PointInfo> tempAddPointInfos = new LinkedList<>();

    /**
     * Monitor taken while mBgPath is replaced and while getBgPath returns it.
     */
    private final Object mBgLock = new Object();
    private final RectF mColorTailRect = new RectF();
    private final RectF mWhiteTailRect = new RectF();
    /**
     *存放拖底的Path对象
     */
    private final Path mBgPath = new Path();

    /**
     * Multiplies every drawn radius; while it is anything other than exactly 1, computePoints
     * keeps expired points instead of removing them.
     */
    private float featheringRadio = 1.0f;

    private final PathMeasure mPathMeasure = new PathMeasure();

    private SmearView mSmearView;

    public static float PATH_MAP_BG_SCALE = 0.5f;
    public static float PATH_MAP_SCALE = 1;

    public static float SEGMENT_DISTANCE = 25000;

    private PathColorHelp pathColorHelp;

    /**
     * Only points within this many pixels behind the head are drawn in the white trail.
     */
    private float glowWhiteLength;

    /**
     * Path distance of the oldest point still kept; it is passed to the color helper as the start
     * of the colored trail.
     */
    private float tailDistance;

    /**
     * Params are read from the view once here; resetParams re-reads them after they change.
     */
    public PathRenderer(SmearView smearView){
        this.mSmearView = smearView;

        density = mSmearView.getContext().getResources().getDisplayMetrics().density;
        brushWidth  = mSmearView.getSmearParams().brushWidth * density;
        mPointInfos = new LinkedList<>();

        pathColorHelp = new PathColorHelp(mSmearView.getSmearParams(), density);
        glowWhiteLength = mSmearView.getSmearParams().glowWhiteWidthDp * density;
    }

    /**
     * Points are appended in time order, so the scan can stop at the first point that is young
     * enough. Example: with tailReduceTime 500 and points aged 700, 600 and 300 ms, the first two
     * are removed and tailDistance becomes the third point's distance. When the list is empty,
     * tailDistance keeps its old value.
     */
    private void computePoints() {


        //移除超过拖尾时间的点，并将剩余的点复制到tempPointInfos中

        long nowTime = System.currentTimeMillis();

        if (!mPointInfos.isEmpty()){
            Iterator<PointInfo> it = mPointInfos.iterator();

            if (featheringRadio == 1f) {
                while (it.hasNext()) {
                    PointInfo pointInfo = it.next();
                    if (nowTime - pointInfo.addTime < mSmearView.getSmearParams().tailReduceTime) {
                        tailDistance = pointInfo.currentDistance;
                        break;
                    } else {
                        it.remove();
                    }
                }
            }
        }


        // The copy is made under the monitor so that a draw running at the same time never sees a
        // half-filled list.
        synchronized (tempPointInfos) {
            tempPointInfos.clear();
            tempPointInfos.addAll(mPointInfos);
        }


    }

    /**
     * 根据进度计算拖尾宽度，尾部按tailWidthRadio变细
     * @param progress 点在拖尾中的进度
     * @param a 头部宽度
     */
    float computeWidthAtProgress(float progress, float a) {
        // Blends linearly from tailWidthRadio * a at progress 0, the oldest point, to a at
        // progress 1. Example: a = 10 and tailWidthRadio = 0.3 give 3 at the tail, 6.5 halfway and
        // 10 at the head.
        return progress * a +
                //尾部宽度系数*变化因子
                mSmearView.getSmearParams().tailWidthRadio *
                        a * (1 - progress);

    }

    /**
     * 绘制彩色尾巴
     */
    public void drawColorTail(Canvas canvas, Paint mBrushPaint, float scale, EditControlHost editControlHost, Paint circlePaint) {
        synchronized (tempPointInfos) {
            final ArrayList<PointInfo> tempPointInfos = this.tempPointInfos;
            if (!tempPointInfos.isEmpty()) {
                // Head and tail distances are read once here, and the recording lambda colors
                // every circle against these values.
                float _tailDistance = tailDistance;
                float _lastPathLength = lastPathLength;
                // Bounds start inverted (left = width, right = 0) so that the first sampled point
                // sets all four edges.
                int left = mWidth, top = mHeight, right = 0, bottom = 0;
                for (int i = 0; i < tempPointInfos.size(); i++) {

                    PointF pointF = tempPointInfos.get(i).pointF;
                    // Only every 15th point is measured for the bounds, and the rect is then
                    // widened by brushWidth on each side.
                    if (i % 15 == 0) {
                        float progress = (float) i / tempPointInfos.size();
                        float width = computeWidthAtProgress(progress,
                                mSmearView.getSmearParams().colorBrushWidthDp / 2 * density) * featheringRadio;

                        int x = (int) pointF.x;
                        int y = (int) pointF.y;
                        int l = Math.max(0, (int) (x - width));
                        int r = Math.min(mWidth - 1, (int) (x + width));
                        int t = Math.max(0, (int) (y - width));
                        int b = Math.min(mHeight - 1, (int) (y + width));
                        if (l < left) left = l;
                        if (t < top) top = t;
                        if (r > right) right = r;
                        if (b > bottom) bottom = b;
                    }
                }

                mColorTailRect.set(left, top, right, bottom);
                mColorTailRect.inset(-brushWidth, -brushWidth);
                canvas.save();
                // The outer canvas is scaled by scale, and inside the recording it is scaled by 1
                // / scale, so circles are drawn in unscaled point coordinates.
                canvas.scale(scale, scale);
                canvas.drawRenderNode(editControlHost.recordRenderNode(mColorTailRect,(canvas1, operationHost) -> {

                    float scaleFactor = 1 / scale;
                    canvas1.scale(scaleFactor, scaleFactor);
                    for (int i = 0; i < tempPointInfos.size(); i++) {
                        PointInfo pointInfo = tempPointInfos.get(i);
                        PointF pointF = pointInfo.pointF;
                        // Every 4th point is drawn as a circle, with its color taken from its
                        // distance between the tail and head distances.
                        if (i % 4 == 0) {
                            float progress = (float) i / tempPointInfos.size();
                            float width = computeWidthAtProgress(progress,
                                    mSmearView.getSmearParams().colorBrushWidthDp / 2 * density) * featheringRadio;

                            int x = (int) pointF.x;
                            int y = (int) pointF.y;

                            int color = pathColorHelp.getPathColor(pointInfo.currentDistance, _tailDistance, _lastPathLength);
                            // SRC makes each circle replace the pixels under it instead of
                            // blending with earlier circles; the xfermode is cleared again after
                            // each circle.
                            mBrushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                            mBrushPaint.setColor(color);
                            canvas1.drawCircle(x, y, width, mBrushPaint);
                            mBrushPaint.setXfermode(null);
                        }
                    }
                }));
                canvas.restore();

                // The head dot is drawn at the newest point on the outer canvas, outside the
                // render node, with radius brushWidth / 2.
                PointF pointF = tempPointInfos.get(tempPointInfos.size() - 1).pointF;

                if (pointF != null) {
                    canvas.drawCircle(pointF.x, pointF.y, brushWidth / 2, circlePaint);
                }
            }
        }
    }
    /**
     * 绘制白光尾巴
     */
    public void drawWhiteTail(Canvas canvas, Paint mWhiteBrushPaint, float scale, EditControlHost editControlHost) {
        synchronized (tempPointInfos) {
            final ArrayList<PointInfo> tempPointInfos = this.tempPointInfos;
            final float _lastPathLength = lastPathLength;
            if (!tempPointInfos.isEmpty()) {
                int left = mWidth, top = mHeight, right = 0, bottom = 0;
                for (int i = 0; i < tempPointInfos.size(); i++) {
                    PointInfo pointInfo = tempPointInfos.get(i);
                    // Points too far behind the head are skipped. Example: with a head at 1000 and
                    // a glowWhiteLength of 150, points before distance 850 are ignored.
                    if (_lastPathLength - pointInfo.currentDistance > glowWhiteLength) {
                        continue;
                    }
                    PointF pointF = pointInfo.pointF;
                    // right < left holds until bounds are first set, so the first point inside the
                    // glow range always counts even when its index is not a multiple of 15.
                    if (i % 15 == 0 || right < left) {
                        float progress = (float) i / tempPointInfos.size();
                        float width = computeWidthAtProgress(progress,
                                mSmearView.getSmearParams().glowWhiteBrushWidthDp / 2 * density) * featheringRadio;

                        int x = (int) pointF.x;
                        int y = (int) pointF.y;
                        int l = Math.max(0, (int) (x - width));
                        int r = Math.min(mWidth - 1, (int) (x + width));
                        int t = Math.max(0, (int) (y - width));
                        int b = Math.min(mHeight - 1, (int) (y + width));
                        if (l < left) left = l;
                        if (t < top) top = t;
                        if (r > right) right = r;
                        if (b > bottom) bottom = b;
                    }
                }

                mWhiteTailRect.set(left, top, right, bottom);
                mWhiteTailRect.inset(-brushWidth, -brushWidth);
                canvas.save();
                canvas.scale(scale, scale);
                canvas.drawRenderNode(editControlHost.recordRenderNode(mWhiteTailRect,(canvas1, operationHost) -> {
                    float scaleFactor = 1 / scale;
                    canvas1.scale(scaleFactor, scaleFactor);
                    for (int i = 0; i < tempPointInfos.size(); i++) {
                        PointInfo pointInfo = tempPointInfos.get(i);
                        if (_lastPathLength - pointInfo.currentDistance > glowWhiteLength) {
                            continue;
                        }
                        PointF pointF = pointInfo.pointF;
                        // Every 6th point in the glow range is drawn, and its color depends on how
                        // far it lies behind the head.
                        if (i % 6 == 0) {
                            float progress = (float) i / tempPointInfos.size();
                            float width = computeWidthAtProgress(progress,
                                    mSmearView.getSmearParams().glowWhiteBrushWidthDp / 2 * density) * featheringRadio;

                            int x = (int) pointF.x;
                            int y = (int) pointF.y;
                            int color = pathColorHelp.getWhitePathColor(pointInfo.currentDistance, glowWhiteLength, _lastPathLength);

                            mWhiteBrushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                            mWhiteBrushPaint.setColor(color);
                            canvas1.drawCircle(x, y, width, mWhiteBrushPaint);
                            mWhiteBrushPaint.setXfermode(null);
                        }
                    }
                }));
                canvas.restore();
            }
        }
    }

    /**
     * 获得拖底
     */
    public Path getBgPath() {
        // The lock only covers returning the reference; the caller gets the same Path object that
        // updateWithNewPath later overwrites.
        synchronized (mBgLock) {
            return mBgPath;
        }
    }

    public float getTailDistance() {
        return tailDistance;
    }

    /**
     * Clears all sampled state, so the next updateWithNewPath samples from distance 0 and restores
     * full feathering.
     */
    public void reset(){
        lastPathLength = 0;
        tailDistance = 0;
        featheringRadio = 1.0f;
        mBgPath.reset();
        mPointInfos.clear();
        synchronized (tempPointInfos) {
            tempPointInfos.clear();
        }
    }

    public void resetParams(){
        // Rebuilds only the values derived from params; stored points keep the positions they were
        // sampled at.
        brushWidth  = mSmearView.getSmearParams().brushWidth * density;
        pathColorHelp = new PathColorHelp(mSmearView.getSmearParams(), density);
        glowWhiteLength = mSmearView.getSmearParams().glowWhiteWidthDp * density;
    }

    public void setFeatheringRadio(float featheringRadio){
        this.featheringRadio = featheringRadio;
    }

    public void setSize(int width, int height){
        this.mWidth = width;
        this.mHeight = height;
    }

    /**
     * 根据新的完整Path，从上次的长度开始按colorLength间隔采样新增的点
     */
    public void updateWithNewPath(Path path, float colorLength) {
        // The path's monitor is held only while it is checked, copied and loaded into mPathMeasure.
        // Length and positions come from the measure afterwards.
        Path pathSnapshot;
        synchronized (path) {
            if (path.isEmpty()) {
                return;
            }
            mPathMeasure.setPath(path, false);
            pathSnapshot = new Path(path);
        }

        float length = mPathMeasure.getLength();
        // A path that has not grown adds no points, but expired points are still trimmed so the
        // tail keeps shrinking.
        if (length <= lastPathLength) {
            //路径没有变长时，只更新拖尾
            computePoints();
            return;
        }

        // Sampling resumes at the old length. Example: from 100 to 130 with colorLength 10, it
        // adds points at 100, 110, 120 and 130. colorLength must be above zero or the loop never
        // ends.
        float i = lastPathLength;

        float[] pos = new float[2];
        tempAddPointInfos.clear();

        while (i <= length){
            mPathMeasure.getPosTan(i, pos, null);
            // Positions are truncated to whole pixels before they are stored.
            int x = (int) pos[0];
            int y = (int) pos[1];
            PointF pointF = new PointF(x, y);
            tempAddPointInfos.add(new PointInfo(pointF, System.currentTimeMillis(), i));
            mPointInfos.add(new PointInfo(pointF, System.currentTimeMillis(),  i));
            i = i + colorLength;
        }

        // Recorded only after sampling, so the next call continues from this length.
        lastPathLength = length;

        // The path copy is stored and the trail is trimmed inside the same lock.
        synchronized (mBgLock){
            mBgPath.set(pathSnapshot);
            computePoints();
        }
    }
}
