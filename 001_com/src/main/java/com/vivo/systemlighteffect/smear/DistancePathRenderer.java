/*
 * setSize allocates the bitmap and pixel array, and must run before reset or updateWithNewPath.
 * updateWithNewPath paints only the stretch of path added since the previous call, tracked in
 * lastPathLength, and then copies the array into the bitmap. reset clears both the stored length
 * and the array.
 */
package com.vivo.systemlighteffect.smear;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 通过PathMeasure计算出路径上点的位置
 * 将每个点到路径起点的距离编码为颜色，着色到笔迹半径范围内的像素
 * 通过着色的位置，设置到一个bitmap上
 */
public class DistancePathRenderer {
    private static final String TAG = "DistancePathRenderer";
    private SmearView mSmearView;
    private float density;
    private float strokeRadius; // 笔迹半径（像素）
    private float lastPathLength = 0;

    private Bitmap bitmap;
    private ByteBuffer buffer;
    private int[] pixels; // ARGB_8888 数组
    private int width, height;
    private final PathMeasure mPathMeasure = new PathMeasure();


    public DistancePathRenderer(SmearView smearView) {
        this.mSmearView = smearView;
        density = mSmearView.getResources().getDisplayMetrics().density;
        // Half the brush width in pixels; a 20 dp brush at density 3 gives a 30 px radius.
        strokeRadius = (mSmearView.getSmearParams().colorBrushWidthDp / 2.0f) * density;
    }

    private void clearPixels() {
        Arrays.fill(pixels, 0);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getLastPathLength() {
        return lastPathLength;
    }

    /**
     * The bitmap keeps its old image until the next updateWithNewPath copies the cleared array
     * into it.
     */
    public void reset() {
        lastPathLength = 0;
        clearPixels();
    }


    public void setSize(int w, int h) {
        width = w;
        height = h;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        buffer = ByteBuffer.allocate(w * h); // 每个像素1字节
        pixels = new int[w * h];
    }

    public void updateWithNewPath(Path path, float step) {
        mPathMeasure.setPath(path, false);
        float length = mPathMeasure.getLength();
        // A path no longer than the part already painted changes nothing, so a new, shorter stroke
        // needs reset first.
        if (length <= lastPathLength) return;

        // 遍历路径并计算覆盖区域
        for (float distance = lastPathLength; distance <= length; distance += step) {
            float[] pos = new float[2];
            mPathMeasure.getPosTan(distance, pos, null);

            int x = (int) pos[0];
            int y = (int) pos[1];

            // 在笔迹周围的小范围内设置像素值
            int xStart = Math.max(0, (int) (x - strokeRadius));
            int xEnd = Math.min(width - 1, (int) (x + strokeRadius));
            int yStart = Math.max(0, (int) (y - strokeRadius));
            int yEnd = Math.min(height - 1, (int) (y + strokeRadius));


            for (int row = yStart; row <= yEnd; row++) {
                for (int col = xStart; col <= xEnd; col++) {
                    float dx = col - x;
                    float dy = row - y;
                    if (dx * dx + dy * dy <= strokeRadius * strokeRadius) {
                        int index = row * width + col;
                        // The truncated distance is packed into 24 bits with full alpha: 1000 px
                        // is 0x0003E8, so r = 0, g = 3 and b = 232. Lengths from 16,777,216 px
                        // upward wrap around. Distances only grow, both within the loop and across
                        // calls, so an overlapped pixel keeps the largest distance covering it.
                        int value = (int) distance;
                        int r = (value >> 16) & 0xFF; // 高字节
                        int g = (value >> 8) & 0xFF; // 中间字节
                        int b = value & 0xFF; // 低字节
                        pixels[index] =0xFF << 24 | r << 16 | g << 8 | b;
                    }
                }
            }
        }

        lastPathLength = length;

        // Copies the whole array on every call, not just the changed region.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
