/*
 * Callback with a single method, run when a menu is dismissed.
 */
package menu;

public interface MenuDismissListener {
    void onDismiss();
}
