/*
 * Builds a regular grid mesh for warping a texture: (meshWidth+1) by (meshHeight+1) vertices as
 * interleaved x, y floats in row-major order, plus two triangles of indices per cell. reset
 * allocates the arrays and fills the indices, and vertex positions stay zero until set. Getters
 * return the internal arrays themselves.
 */
package com.vivo.systemlighteffect.meshwarp;

/**
 * 扭曲模型基类
 */
public class MeshWarpingBase {
    /**
     * 调试模式
     */
    private static final boolean DEBUG = false;
    private static final String TAG = "MeshWarpingBase";

    /**
     * 扭曲顶点
     */
    private float[] mVerticesCoordinate;

    /**
     * 贴图贴在顶点上的坐标
     */
    private float[] mTextureCoordinate;

    /**
     * 扭曲顶点坐标索引数组
     */
    private short[] mIndices;

    /**
     * 贴图宽高
     * */
    private int mTextureWidth, mTextureHeight;
    /**
     * 扭曲顶点密度，宽高方向
     * */
    private int mMeshWidth, mMeshHeight;

    public void setVerticesCoordinate(int cur_x, int cur_y, float x, float y) {
        // The row stride is meshWidth + 1 vertices of two floats each, so with meshWidth 2, vertex
        // (1, 1) starts at (1 + 3) * 2 = 8.
        int index = (cur_x + cur_y * (mMeshWidth + 1)) * 2;
        mVerticesCoordinate[index] = x;
        mVerticesCoordinate[index + 1] = y;
    }

    public void setVerticesCoordinate(float[] verticesCoordinate) {
        // Only the overlap is copied, so a shorter source leaves the remaining vertices unchanged.
        System.arraycopy(verticesCoordinate, 0, mVerticesCoordinate, 0, Math.min(mVerticesCoordinate.length, verticesCoordinate.length));
    }

    /**
     * 初始化顶点瓶装
     */
    public void setVerticesCoordinate() {
        // A width of 100 over 4 cells gives x = 0, 25, 50, 75, 100, spanning the texture edge to
        // edge.
        float perX = mTextureWidth / (float) mMeshWidth;
        float perY = mTextureHeight / (float) mMeshHeight;

        for (int cur_y = 0; cur_y <= mMeshHeight; cur_y++) {
            for (int cur_x = 0; cur_x <= mMeshWidth; cur_x++) {
                /* 每一次 y 变化，索引增加(mMeshWight + 1)，只不过乘以二，因为每一个顶点有两个float
                 * y是以纹理坐标的方式来计算几何，其原点是在屏幕左上角的
                 * */
                setVerticesCoordinate(cur_x, cur_y, cur_x * perX, cur_y * perY);
            }
        }
    }

    public MeshWarpingBase(int pTextureWidth, int pTextureHeight, int pMeshWidth, int pMeshHeight){
        mTextureWidth = pTextureWidth;
        mTextureHeight = pTextureHeight;
        mMeshWidth = pMeshWidth;
        mMeshHeight = pMeshHeight;

        // Vertices are all zero until some setVerticesCoordinate call.
        reset(pTextureWidth, pTextureHeight, pMeshWidth, pMeshHeight);
    }

    private void indexArraySet(int index, int value) {
        // Vertex numbers must fit in a short for the stored index to equal the vertex.
        mIndices[index] = (short) value;
    }

    private void reset(int pTextureWidth, int pTextureHeight, int pMeshWidth, int pMeshHeight) {

        mVerticesCoordinate = new float[(pMeshWidth + 1) * (pMeshHeight + 1) * 2];
        mTextureCoordinate  = new float[(pMeshWidth + 1) * (pMeshHeight + 1) * 2];
        mIndices = new short[pMeshWidth * pMeshHeight * 6];

        int texsPtr = 0, vertor = 0;
        // 水平方向有pMeshWight个多边形
        for (int y = 0; y < pMeshHeight; y++) {
            for (int x = 0; x < pMeshWidth; x++) {
                // 对每一个多边形
                /* 每个网格由两个三角形组成：
                 * (0, pMeshWight+1, pMeshWight+2) 与 (0, pMeshWight+2, 1)
                 * */
                indexArraySet(texsPtr, vertor);
                // With meshWidth 2, the first cell yields (0, 3, 4) and (0, 4, 1).
                indexArraySet(texsPtr + 1, vertor + pMeshWidth + 1);
                indexArraySet(texsPtr + 2, vertor + pMeshWidth + 2);

                indexArraySet(texsPtr + 3, vertor);
                indexArraySet(texsPtr + 4, vertor + pMeshWidth + 2);
                indexArraySet(texsPtr + 5, vertor + 1);

                vertor++;
                texsPtr += 6;
            }
            // Skipping each row's last vertex, which starts no cell, makes the next row begin at
            // its first vertex.
            vertor++;
        }
    }

    private void texsPtrArraySet(int index, float x, float y) {
        mTextureCoordinate[index * 2] = x;
        mTextureCoordinate[index * 2 + 1] = y;
    }

    public void debugData() {
    }

    public short[] getIndices() {
        return mIndices;
    }

    public float getMeshHeight () { return mMeshHeight; }

    public float getMeshWidth () {return mMeshWidth; }

    public float[] getTextureCoordinate() {
        return mTextureCoordinate;
    }

    public float getTextureHeight() {
        return mTextureHeight;
    }

    public float getTextureWidth() {
        return mTextureWidth;
    }

    public float[] getVerticesCoordinate() {
        return mVerticesCoordinate;
    }

    public void setMeshSize(int meshWidth, int meshHeight) {
        mMeshWidth = meshWidth;
        mMeshHeight = meshHeight;
        // Reallocation discards the earlier vertex positions, so they must be set again.
        reset(mTextureWidth, mTextureHeight, mMeshWidth, mMeshHeight);
    }

    public void setTextureSize(int textureWidth, int textureHeight) {
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        // This also reallocates the arrays, so vertices must be laid out again for the new size.
        reset(mTextureWidth, mTextureHeight, mMeshWidth, mMeshHeight);
    }
}
