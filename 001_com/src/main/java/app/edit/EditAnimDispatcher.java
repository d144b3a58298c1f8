/*
 * Fans edit-mode open and close animations out to every registered EditController in the order
 * they were added. Controllers are only added, never removed, so a controller added twice is
 * animated twice.
 */
package app.edit;

import com.vivo.favorite.widget.editor.base.BaseEditAdapter;

import favorite.edit.EditController;

import java.util.ArrayList;
import java.util.List;

public class EditAnimDispatcher {

    private List<EditController> listeners = new ArrayList<>();

    //添加观察者
    public void addListener(EditController editController) {
        listeners.add(editController);
    }

    //关闭全部
    public void closeAll(BaseEditAdapter baseEditAdapter) {
        // Only the last controller in the list receives true and all earlier ones receive false;
        // with one controller that single call gets true, and with none nothing happens.
        int index = 0;
        for (EditController controller : listeners) {
            if (index == listeners.size() - 1) {
                controller.closeEditWithAnim(baseEditAdapter, true);
            } else {
                controller.closeEditWithAnim(baseEditAdapter, false);
            }
            index++;
        }
    }

    //打开全部
    public void openAll(BaseEditAdapter baseEditAdapter) {
        // Unlike closeAll, every controller receives false here.
        for (EditController controller : listeners) {
            controller.openEditWithAnim(baseEditAdapter, false);
        }
    }
}
