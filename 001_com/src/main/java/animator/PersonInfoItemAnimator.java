package animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the person info list: rows added or removed (a new phone, a deleted card)
 * animate, and a row edited in place keeps its view, so it does not cross-fade.
 */
public class PersonInfoItemAnimator extends DefaultItemAnimator {

    public PersonInfoItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
