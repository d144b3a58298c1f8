/*
 * Stand-in for the effects renderer's mesh (the renderer keeps no copy in this tree): a triangle
 * strip laid along a closed outline, with texture coordinates running 0..1 along the outline (u)
 * and across the band (v), ready for Canvas.drawVertices.
 */
package com.vivo.fastrenderengine.canvasrender;

public class Mesh {
    protected float[] mVertices;
    protected float[] mTexCoords;
    protected short[] mIndices;
    protected float mLength;

    public float[] getVertices() {
        return mVertices;
    }

    public float[] getTexCoords() {
        return mTexCoords;
    }

    public short[] getIndices() {
        return mIndices;
    }

    /** Length of the outline the mesh was laid along. */
    public float getLength() {
        return mLength;
    }

    public float getTotalLength() {
        return mLength;
    }

    /**
     * Lays a band along the closed outline given as x,y pairs: its outer edge is the outline moved
     * inwards by offset, its inner edge a further width inwards.
     */
    public void buildOutline(Float[] points, float offset, float width, boolean closed) {
        int n = points == null ? 0 : points.length / 2;
        if (n < 2) {
            mVertices = null;
            mTexCoords = null;
            mIndices = null;
            mLength = 0;
            return;
        }
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            xs[i] = points[2 * i];
            ys[i] = points[2 * i + 1];
        }
        float area = 0;
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            area += xs[i] * ys[j] - xs[j] * ys[i];
        }
        // Inward normal sign: for a clockwise outline on screen (y down) the inside is on the right.
        float inward = area >= 0 ? 1f : -1f;
        int count = closed ? n + 1 : n;
        float[] cumulative = new float[count];
        for (int k = 1; k < count; k++) {
            int a = (k - 1) % n;
            int b = k % n;
            cumulative[k] = cumulative[k - 1] + (float) Math.hypot(xs[b] - xs[a], ys[b] - ys[a]);
        }
        mLength = cumulative[count - 1];
        mVertices = new float[count * 4];
        mTexCoords = new float[count * 4];
        for (int k = 0; k < count; k++) {
            int i = k % n;
            int prev = (i - 1 + n) % n;
            int next = (i + 1) % n;
            if (!closed && k == 0) {
                prev = i;
            }
            if (!closed && k == count - 1) {
                next = i;
            }
            float dx = xs[next] - xs[prev];
            float dy = ys[next] - ys[prev];
            float len = (float) Math.hypot(dx, dy);
            float nx = len == 0 ? 0 : -dy / len * inward;
            float ny = len == 0 ? 0 : dx / len * inward;
            float ox = xs[i] + nx * offset;
            float oy = ys[i] + ny * offset;
            mVertices[4 * k] = ox;
            mVertices[4 * k + 1] = oy;
            mVertices[4 * k + 2] = ox + nx * width;
            mVertices[4 * k + 3] = oy + ny * width;
            float u = mLength == 0 ? 0 : cumulative[k] / mLength;
            mTexCoords[4 * k] = u;
            mTexCoords[4 * k + 1] = 0f;
            mTexCoords[4 * k + 2] = u;
            mTexCoords[4 * k + 3] = 1f;
        }
        mIndices = new short[(count - 1) * 6];
        for (int k = 0; k < count - 1; k++) {
            short a = (short) (2 * k);
            short b = (short) (2 * k + 1);
            short c = (short) (2 * k + 2);
            short d = (short) (2 * k + 3);
            int o = 6 * k;
            mIndices[o] = a;
            mIndices[o + 1] = b;
            mIndices[o + 2] = c;
            mIndices[o + 3] = b;
            mIndices[o + 4] = d;
            mIndices[o + 5] = c;
        }
    }
}
