/*
 * Draws frames from a sprite atlas: the atlas bitmap is bound as the uTex child shader, and
 * background and foreground frames are picked by index, turned into column and row cells, with
 * show flags and a foreground alpha. setSpriteSize and setAtlasBitmap must run before either index
 * setter.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.RuntimeShader;
import android.graphics.Shader;

import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.systemlighteffect.R;

/**
 * 精灵动画 shader
 */
public class SpriteFrameShader extends RuntimeShader {
    private int mSpriteWidth = 0;
    private int mSpriteHeight = 0;
    /**
     * Only the atlas width is stored, because the column count is all the index setters derive
     * from it.
     */
    private int mAtlasWidth = 0;

    public SpriteFrameShader(Context context) {
        super(DateFormatter.readRawResource(context, R.raw.sprite_frame));
    }

    public void setCanvasSize(float width, float height) {
        setFloatUniform("uCanvasSize", width, height);
    }

    public void setSpriteSize(int width, int height) {
        mSpriteWidth = width;
        mSpriteHeight = height;
        setFloatUniform("uSpriteSize", width, height);
    }

    public void setAtlasBitmap(Bitmap bmp, int atlasWidth, int atlasHeight) {
        mAtlasWidth = atlasWidth;
        setInputShader("uTex", new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    public void setBackgroundIndex(int index) {
        // Integer division gives the column count; atlas width 512 and sprite width 128 give 4
        // columns, so index 6 maps to cell x 2, y 1. A sprite width still 0 throws
        // ArithmeticException.
        int column = mAtlasWidth / mSpriteWidth;
        int x = index % column;
        int y = index / column;
        setFloatUniform("uBgPos", x, y);
    }

    public void setForegroundIndex(int index) {
        int column = mAtlasWidth / mSpriteWidth;
        int x = index % column;
        int y = index / column;
        setFloatUniform("uFgPos", x, y);
    }

    public void showBackground(int show) {
        setIntUniform("uShowBg", show);
    }

    public void showForeground(int show) {
        setIntUniform("uShowFg", show);
    }

    public void setForegroundAlpha(float alpha) {
        setFloatUniform("uFgAlpha", alpha);
    }
}
