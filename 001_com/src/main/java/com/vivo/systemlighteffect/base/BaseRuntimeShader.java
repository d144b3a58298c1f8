package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.ResourceUtils;

/**
 * Base class for RuntimeShader with provide some common process of shader creating.
 */
public abstract class BaseRuntimeShader extends RuntimeShader {
    protected final Context mContext;

    public BaseRuntimeShader(Context context, int shaderId) {
        // Shader source is read from a raw resource and trimmed of surrounding whitespace before
        // compiling.
        this(context, ResourceUtils.readRawText(context, shaderId).trim());
    }

    public BaseRuntimeShader(Context context, String prog) {
        super(prog);
        mContext = context;
    }
}
