/*
 * Rasterizes the newly grown part of a path into three ALPHA_8 bitmaps. Together they record, for
 * each covered pixel, how far along the path it lies: one bitmap holds a segment index, and the
 * other two hold the high and low bytes of the distance within that segment. setSize must run
 * first, because it allocates the pixel arrays, direct buffers and bitmaps at the view size times
 * PATH_MAP_SCALE. Each updateWithNewPath call stamps only from the last stamped length to the new
 * total length, then copies all three arrays into their bitmaps. reset rewinds that length and
 * zeroes the arrays, so the next update stamps from the start.
 */
package com.vivo.systemlighteffect.smear;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class GlowPathRenderer {

    private static final String TAG = "GlowPathAlphaRenderer";

    private Bitmap segmentBitmap;
    private Bitmap highBitmap;
    private Bitmap lowBitmap;

    private byte[] segmentPixels;
    private byte[] highPixels;
    private byte[] lowPixels;

    private ByteBuffer segmentBuffer;
    private ByteBuffer highBuffer;
    private ByteBuffer lowBuffer;

    private int height;
    private int width;

    /**
     * Path length already stamped. Updates begin here, and only reset sets it back to zero.
     */
    private float lastPathLength = 0;

    private final PathMeasure mPathMeasure = new PathMeasure();

    private SmearView mSmearView;

    private float density;

    private float scale;

    private float strokeRadius;

    private int lastSegmentId = 0;
    private int lastLocalDistance = 0;

    public GlowPathRenderer(SmearView smearView){
        mSmearView = smearView;
        density = mSmearView.getResources().getDisplayMetrics().density;
        scale = PathRenderer.PATH_MAP_SCALE;
        // Brush radius in scaled map pixels: half the dp width converted to pixels, then
        // multiplied by the map scale, so it matches the coordinates of the stamped discs.
        strokeRadius = mSmearView.getSmearParams().glowWhiteBrushWidthDp / 2 * density * scale;
    }

    private void clearPixels() {
        Arrays.fill(segmentPixels, (byte) 0);
        Arrays.fill(highPixels, (byte) 0);
        Arrays.fill(lowPixels, (byte) 0);
    }

    /**
     * Copies the three arrays into their bitmaps. clear moves each buffer to position 0, put
     * copies the whole array in, and rewind moves the position back so copyPixelsFromBuffer reads
     * from the first byte.
     */
    private void updateBitmapsFromPixels() {
        ((Buffer) segmentBuffer).clear();
        ((Buffer) highBuffer).clear();
        ((Buffer) lowBuffer).clear();

        ((Buffer) segmentBuffer.put(segmentPixels)).rewind();
        ((Buffer) highBuffer.put(highPixels)).rewind();
        ((Buffer) lowBuffer.put(lowPixels)).rewind();

        segmentBitmap.copyPixelsFromBuffer(segmentBuffer);
        highBitmap.copyPixelsFromBuffer(highBuffer);
        lowBitmap.copyPixelsFromBuffer(lowBuffer);
    }

    public Bitmap getHighByteBitmap() {
        return highBitmap;
    }

    public int getLastLocalDistance(){
        return lastLocalDistance;
    }

    public float getLastPathLength() {
        return lastPathLength;
    }

    public int getLastSegmentId(){
        return lastSegmentId;
    }

    public Bitmap getLowByteBitmap() {
        return lowBitmap;
    }

    public Bitmap getSegmentBitmap() {
        return segmentBitmap;
    }

    /**
     * Zeroes the arrays but leaves the bitmaps as they are until the next update copies the arrays
     * over.
     */
    public void reset() {
        lastPathLength = 0;
        clearPixels();
    }

    public void setSize(int width, int height) {
        this.width = (int) (width * scale);
        this.height = (int) (height * scale);
        int size = this.width * this.height;

        segmentPixels = new byte[size];
        highPixels = new byte[size];
        lowPixels = new byte[size];

        // Direct buffers hold one byte per pixel, matching the one-byte ALPHA_8 format of the
        // bitmaps below.
        segmentBuffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        highBuffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        lowBuffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());

        segmentBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ALPHA_8);
        highBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ALPHA_8);
        lowBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ALPHA_8);
    }

    public void updateWithNewPath(Path path, float step) {
        // The path is measured while holding its lock, so another thread that locks the same path
        // cannot change it mid-measure. An empty path returns here and leaves all state unchanged.
        synchronized (path) {
            if (path.isEmpty()) return;
            mPathMeasure.setPath(path, false);
        }
        float totalLength = mPathMeasure.getLength();

        // A path that has not grown past the stamped length draws nothing and keeps
        // lastPathLength, so a shorter path is ignored until reset.
        if (totalLength <= lastPathLength) return;

        final float[] pos = new float[2];

        // Sampling restarts at the last stamped length, so that point is stamped again. step must
        // be positive or the loop never ends. The last sample is the last multiple of step from
        // the start that does not pass totalLength.
        float startLength = lastPathLength;
        // 渲染从上次到当前的整个路径段
        while (startLength <= totalLength) {
            mPathMeasure.getPosTan(startLength, pos, null);
            int centerX = (int) (pos[0] * scale);
            int centerY = (int) (pos[1] * scale);

            // Bounding box of the disc, clamped to the map so the index computed below stays
            // inside the arrays.
            int startX = Math.max(0, (int) (centerX - strokeRadius));
            int endX = Math.min(width - 1, (int) (centerX + strokeRadius));
            int startY = Math.max(0, (int) (centerY - strokeRadius));
            int endY = Math.min(height - 1, (int) (centerY + strokeRadius));

            for (int y = startY; y <= endY; y++) {
                for (int x = startX; x <= endX; x++) {
                    float dx = x - centerX;
                    float dy = y - centerY;
                    if (dx * dx + dy * dy <= strokeRadius * strokeRadius) {
                        int index = y * width + x;
                        // 计算当前路径长度对应的段和段内距离
                        int segmentId = (int) (startLength / PathRenderer.SEGMENT_DISTANCE);
                        int localDistance = (int) (startLength % PathRenderer.SEGMENT_DISTANCE);
                        // These track the last stamped pixel, so they stay unchanged when a whole
                        // disc falls outside the map.
                        lastSegmentId = segmentId;
                        lastLocalDistance = localDistance;
                        // 直接编码到三层通道
                        segmentPixels[index] = (byte) lastSegmentId;
                        // Later samples overwrite earlier ones where discs overlap. The byte casts
                        // keep only the low 8 bits: a segment id of 256 is stored as 0, and a
                        // local distance of 300 splits into high byte 1 and low byte 44.
                        highPixels[index] = (byte) ((lastLocalDistance >> 8) & 0xFF);
                        lowPixels[index] = (byte) (lastLocalDistance & 0xFF);
                    }
                }
            }
            startLength += step;
        }
        // 更新位图
        updateBitmapsFromPixels();
        // Recorded only after the bitmaps are updated, so the next call continues from this
        // length.
        lastPathLength = totalLength;
    }
}
