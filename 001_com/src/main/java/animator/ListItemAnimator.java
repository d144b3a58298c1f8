package animator;

import android.content.Context;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the classification list: rows that move, appear or go away animate on the
 * system's short animation time, and a changed row (renamed or checked) keeps its holder, so it
 * does not cross-fade.
 */
public class ListItemAnimator extends DefaultItemAnimator {

    public ListItemAnimator(Context context) {
        long duration = context == null ? 200L
                : context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        setAddDuration(duration);
        setRemoveDuration(duration);
        setMoveDuration(duration);
        setChangeDuration(duration);
        setSupportsChangeAnimations(false);
    }
}
