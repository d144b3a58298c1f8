/*
 * Click listener given to each playable introduction video; a tap hands playback to that video
 * through the fragment's switchVideo.
 */
package com.vivo.favorite.collect.ui.fragment;

import android.view.View;

import com.vivo.favorite.ui.widget.lottie.IntroductionViewIndex;

class PlayClickListener implements View.OnClickListener {

    final CollectAboutFragment fragment;
    final com.vivo.favorite.ui.widget.lottie.IntroductionViewIndex index;

    PlayClickListener(CollectAboutFragment fragment, IntroductionViewIndex index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // Tapping the current video changes nothing, because switchVideo compares indexes.
        fragment.switchVideo(index);
    }
}
