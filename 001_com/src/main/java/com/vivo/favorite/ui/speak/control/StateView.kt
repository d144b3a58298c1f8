/*
 * Shows one image per integer state: callers register state-to-drawable pairs with addStateImage,
 * which chains, then assign state to swap the image.
 */
package com.vivo.favorite.ui.speak.control

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import java.util.HashMap

/**
 * 按状态显示图片的ImageView
 * 通过接口addStateImage，添加状态与图片资源的对应关系
 */
class StateView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr) {
    private val stateImages = HashMap<Int, Int>()
    var state: Int = 0

    set(value) {
        // Assigning a state with no registered image is ignored, so state always matches the shown
        // image.
        val resource = stateImages[value]
        if(resource!= null){
            field = value
            setImageResource(resource)
        }
    }

    fun addStateImage(state: Int, bitmapResource: Int): StateView{
        stateImages[state] = bitmapResource
        return this
    }

}
