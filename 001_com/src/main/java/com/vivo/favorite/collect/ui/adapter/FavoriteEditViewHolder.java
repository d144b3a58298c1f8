/*
 * Shrinks the row content width on foldable layouts: the search, group home and group add screens
 * halve it, and elsewhere it is divided by a looked-up ratio plus one.
 */
package com.vivo.favorite.collect.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.collect.ui.CollectGroupAddActivity;
import com.vivo.favorite.collect.ui.CollectGroupHomeActivity;
import com.vivo.favorite.collect.ui.CollectSearchActivity;
import com.vivo.responsivecore.d_2;

public class FavoriteEditViewHolder extends BaseEditViewHolder {

        private Context context2;
        private FoldRatioHelper ratioHelper;

        public FavoriteEditViewHolder(@NonNull View itemView) {
            super(itemView);

            context2 = itemView.getContext();
        }

        @Override
        public int scaleWidth(int originWidth) {
            // The base constructor calls this before context2 and ratioHelper are set, so both are
            // filled in here. Example: a ratio of 0.5 turns 1800 into 1800 / 1.5 = 1200.
            context2 = itemView.getContext();
            if (ratioHelper == null) {
                ratioHelper = new FoldRatioHelper();
            }
            if ((context2 instanceof CollectSearchActivity || itemView.getContext() instanceof CollectGroupHomeActivity || itemView.getContext() instanceof CollectGroupAddActivity)
                    && ScreenUtils2.isFoldable()) {
                return originWidth / 2;
            } else {
                return (int) (originWidth / (ratioHelper.getRatio(d_2.k().f(context2)) + 1.0F));
            }
        }

    }
