/*
 * A multi-type list item whose selected state can be read and set.
 */
package favorite.edit;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface SelectableItem extends MultiItemEntity {
    boolean isSelected();

    void setSelected(boolean selected);
}
