/*
 * Callback contract whose single method hands an EditMenuLayout to its implementer.
 */
package editmenu;

import com.vivo.favorite.widget.editor.menu.EditMenuLayout;

public interface EditMenuListener {
    void bindLayout(EditMenuLayout editText);
}
