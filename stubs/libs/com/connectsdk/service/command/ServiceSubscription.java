// Stand-in for Connect SDK (not served): a subscription to device state changes.
package com.connectsdk.service.command;

import java.util.List;

public interface ServiceSubscription<T> {
    void unsubscribe();

    T addListener(T listener);

    void removeListener(T listener);

    List<T> getListeners();
}
