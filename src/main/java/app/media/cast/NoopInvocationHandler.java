package app.media.cast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/** {@link InvocationHandler} that returns the unit value for every call. */
public final class NoopInvocationHandler implements InvocationHandler {
    /**
     * Method and arguments are ignored, so equals, hashCode and toString on the proxy also get
     * this same object.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        return cb.A_2.a;
    }
}
