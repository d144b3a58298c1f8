/*
 * Controls a panel's scale, size, mode, offset, visibility and animation, and also receives index
 * changes.
 */
package ui.control;

public interface PanelController extends IndexListener {


    void setScale(float scale);

    void reset();

    void setSize(int x, int y);

    void setMode(int mode);

    void show();

    void hide();


    void setOffset(int value);

    void release();

    void animateTo(float from, float to, int duration);

    void finish();
}
