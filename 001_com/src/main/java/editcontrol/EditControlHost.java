package editcontrol;

/**
 * An item the association list shows; its type tells the list which row to use.
 */
public interface EditControlHost {
    int getAssociateItemType();
}
