package historyutils;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animations of the search history: tags fade and move quickly; list rows slide at the
 * default pace.
 */
public class SearchItemAnimator extends DefaultItemAnimator {
    public SearchItemAnimator(boolean isTagShow) {
        long d = isTagShow ? 200 : 250;
        setAddDuration(d);
        setRemoveDuration(d);
        setMoveDuration(isTagShow ? 250 : 300);
        setChangeDuration(d);
        setSupportsChangeAnimations(false);
    }
}
