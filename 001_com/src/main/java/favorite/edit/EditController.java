/*
 * Declares the callbacks for opening and closing edit mode with animation for a given edit
 * adapter.
 */
package favorite.edit;

import com.vivo.favorite.widget.editor.base.BaseEditAdapter;

public interface EditController{
    void openEditWithAnim(BaseEditAdapter adapter, boolean fromNail);
    void closeEditWithAnim(BaseEditAdapter adapter, boolean fromNail);
}
