/*
 * Builds the path texture that the light-flow shader samples: an ALPHA_8 bitmap at the view size
 * times PathMapScale. Discs are stamped along the path, and each carries an alpha that grows with
 * the distance travelled. setSize must run before generateTexture, because it allocates the bitmap
 * and pixel array and sets the disc radius from the colored stroke width.
 */
package com.vivo.systemlighteffect.smear;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;

import com.vivo.systemlighteffect.smear.params.OutlinePathLightFlowParams;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class OutlinePathRender {
    private static final String TAG = "ClosePathRender";
    private Bitmap bitmap;
    private ByteBuffer buffer;
    private byte[] pixels;

    private int height;
    private int width;

    private final PathMeasure mPathMeasure = new PathMeasure();

    private float density;

    private float strokeRadius;

    public OutlinePathRender(Context context){
        density = context.getResources().getDisplayMetrics().density;
    }

    private void clearPixels() {
        Arrays.fill(pixels, (byte) 0);
    }

    /**
     * Each call clears the pixels and returns the same bitmap object with new contents. Alpha is
     * 255 times the fraction of length reached, floored at 0.01, so the first disc gets 2, the
     * halfway disc 127 and the last disc 255. Later discs overwrite earlier ones where they
     * overlap, and step sets the spacing between discs.
     */
    public Bitmap generateTexture(Path path, float step){
        clearPixels();

        mPathMeasure.setPath(path, false);
        float length = mPathMeasure.getLength();

        final float[] pos = new float[2];
        float startLength = 0;

        while (startLength <= length) {
            byte alpha = (byte) (255 * Math.max(0.01f, Math.min(1f, (startLength / length))));
            // Samples for which getPosTan reports no position are skipped.
            if (mPathMeasure.getPosTan(startLength, pos, null)) {
                int centerX = (int) (pos[0] * OutlinePathLightFlowParams.PathMapScale);
                int centerY = (int) (pos[1] * OutlinePathLightFlowParams.PathMapScale);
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
                            int c = alpha;
                            pixels[index] = (byte) c;
                        }
                    }
                }
            }
            startLength += step;
        }
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        return bitmap;
    }

    public void setSize(int width, int height) {
        this.width = (int) (width * OutlinePathLightFlowParams.PathMapScale);
        this.height = (int) (height * OutlinePathLightFlowParams.PathMapScale);
        bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ALPHA_8);
        buffer = ByteBuffer.allocate(this.width * this.height);
        // pixels is the heap buffer's backing array, holding one byte per pixel as ALPHA_8
        // expects.
        pixels = buffer.array();
        // Half the colored stroke width in dp, converted to pixels and then scaled to map pixels.
        strokeRadius = OutlinePathLightFlowParams.PathMapScale *OutlinePathLightFlowParams.ColorPathWidth / 2 * density;
    }
}
