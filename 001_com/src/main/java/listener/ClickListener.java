package listener;

import android.view.View;

import com.vivo.favorite.base.utils.FastClickUtils;

/**
 * Click listener that drops fast repeated clicks on the same view: the lambda body runs only for
 * a click that {@link FastClickUtils#isFastClick(Object)} accepts.
 */
@FunctionalInterface
public interface ClickListener extends View.OnClickListener {

    void onClicked(View v);

    @Override
    default void onClick(View v) {
        if (FastClickUtils.isFastClick(v)) {
            return;
        }
        onClicked(v);
    }
}
