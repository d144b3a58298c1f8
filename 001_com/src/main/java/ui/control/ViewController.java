package ui.control;

import app.callback.ViewStack;

/**
 * 视图控制接口
 */
public interface ViewController extends ViewStack {

    /**
     * Implementers also carry the ViewStack contract, since this interface extends it. getState
     * and setState pass an untyped Object.
     */
    boolean isReady();

    /**
     * 重置ViewController
     */
    void reset();

    /**
     * 获取当前视图ViewController所保留的状态
     * @return 当前状态
     */
    Object getState();

    /**
     * 恢复ViewController之前保留状态
     * @param state 之前的状态
     */
    void setState(Object state);

    /**
     * 当前视图ViewController被加载时调用
     * @param parent 父布局
     */
    void attach(Object parent);

    /**
     * 当前视图ViewController被移除时调用
     */
    void detach();

    /**
     * @param parent  父布局
     * @param first 第一次加载
     */
    void apply(Object parent, boolean first);
}
