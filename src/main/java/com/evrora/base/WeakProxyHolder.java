package com.evrora.base;

import java.lang.ref.WeakReference;

/**
 * Holds the presenter's view and activity weakly, so a presenter left behind by its screen does
 * not keep it alive. getProxy() and getListener() return null once detached or collected.
 */
public class WeakProxyHolder<V extends ProxyTarget> {

    private WeakReference<V> proxy;
    private WeakReference<BaseActivity> listener;

    public void attachView(V view, BaseActivity activity) {
        proxy = new WeakReference<>(view);
        listener = new WeakReference<>(activity);
    }

    public void detachView() {
        if (proxy != null) {
            proxy.clear();
            proxy = null;
        }
        if (listener != null) {
            listener.clear();
            listener = null;
        }
    }

    public V getProxy() {
        return proxy == null ? null : proxy.get();
    }

    public BaseActivity getListener() {
        return listener == null ? null : listener.get();
    }
}
