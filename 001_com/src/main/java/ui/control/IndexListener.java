/*
 * Callback interface that receives the new integer index when it changes.
 */
package ui.control;

/**
 * 索引变化监听
 */
public interface IndexListener {
    void onIndexChanged(int index);
}
