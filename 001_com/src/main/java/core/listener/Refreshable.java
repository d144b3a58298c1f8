package core.listener;

/**
 * 可刷新接口
 */
public interface Refreshable {

    /**
     * 刷新
     */
    void refresh();
}
