/*
 * InvocationHandler for a java.lang.reflect.Proxy. A proxied call whose only argument is an
 * InputEvent goes to the callback, and the callback's boolean is returned. Any other call, or a
 * null callback, yields Boolean.FALSE.
 */
package request;

import android.view.InputEvent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 将单个 InputEvent 参数的调用转交给回调
 */
public class KeyEventProxy implements InvocationHandler {
    private KeyEventCallback callback;

    public KeyEventProxy(KeyEventCallback c) {
        callback = c;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        KeyEventCallback current = callback;
        if (current != null && args != null && args.length == 1) {
            Object e = args[0];
            if (e instanceof InputEvent) {
                return current.onKeyEvent((InputEvent) e);
            }
        }

        return Boolean.FALSE;
    }

    public interface KeyEventCallback {
        public boolean onKeyEvent(InputEvent event);
    }

}
