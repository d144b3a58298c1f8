/*
 * Holds message arguments in nine object slots and six int slots, and reuses instances through a
 * static pool of at most ten guarded by one shared lock. obtain takes the most recently recycled
 * instance or creates a new one. recycle clears the slots and pushes the instance back unless its
 * in-use count is nonzero.
 */
package vipc.client;

/**
 * 回调线程回送消息参数封装类
 */
public final class MessageArgs {
    private static Object sPoolLock = new Object();
    /**
     * Number of instances in the linked pool, from zero to ten.
     */
    private static int sPoolSize;
    private static MessageArgs sPool;
    public int argi1;
    public int argi2;
    public int argi3;
    public int argi4;
    public int argi5;
    public int argi6;
    // 共享资源引用计数
    int inUseCount = 0;
    // Next pointer in the pool.
    private MessageArgs next;
    // Protected by the sPoolLock lock.
    private boolean inPool;
    public Object arg1;
    public Object arg2;
    public Object arg3;
    public Object arg4;
    public Object arg5;
    public Object arg6;
    public Object arg7;
    public Object arg8;
    public Object arg9;

    private MessageArgs() {
    }

    /**
     * Clear the state of the object in preparation for it being re-used.
     */
    private void clear() {
        arg1 = null;
        arg2 = null;
        arg3 = null;
        arg4 = null;
        arg5 = null;
        arg6 = null;
        arg7 = null;
        arg8 = null;
        arg9 = null;
        argi1 = 0;
        argi2 = 0;
        argi3 = 0;
        argi4 = 0;
        argi5 = 0;
        argi6 = 0;
    }

    /**
     * The pool is a singly linked stack. Taking the head and clearing its next link and in-pool
     * flag happens under sPoolLock, so two callers never receive the same instance.
     */
    public static MessageArgs obtain() {
        synchronized (sPoolLock) {
            if (sPoolSize > 0) {
                MessageArgs m = sPool;
                sPool = sPool.next;
                m.next = null;
                m.inPool = false;
                sPoolSize--;
                return m;
            }
        }
        return new MessageArgs();
    }

    public void recycle() {
        synchronized (this) {
            // A nonzero in-use count, read under the instance's own lock, makes recycle return
            // without clearing or pooling the object.
            if (inUseCount != 0) {
                return;
            }
        }
        synchronized (sPoolLock) {
            if (inPool) {
                throw new IllegalStateException("Already recycled.");
            }
            // The slots are cleared even when the pool already holds ten and this instance is not
            // kept.
            clear();
            if (sPoolSize < 10) {
                next = sPool;
                inPool = true;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    @Override
    public String toString() {
        return "SomeArgs{" +
                "arg1=" + arg1 +
                ", arg2=" + arg2 +
                ", arg3=" + arg3 +
                ", arg4=" + arg4 +
                ", arg5=" + arg5 +
                ", arg6=" + arg6 +
                ", arg7=" + arg7 +
                ", arg8=" + arg8 +
                ", arg9=" + arg9 +
                ", argi1=" + argi1 +
                ", argi2=" + argi2 +
                ", argi3=" + argi3 +
                ", argi4=" + argi4 +
                ", argi5=" + argi5 +
                ", argi6=" + argi6 +
                '}';
    }
}
