/*
 * Pairs a FunctionIntroductionView with an integer position as one value.
 */
package com.vivo.favorite.ui.widget.lottie

data class IntroductionViewIndex(val index: Int, val view: FunctionIntroductionView) {

}
