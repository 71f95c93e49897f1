package com.evrora.base;

/**
 * Marker for the views a WeakProxyHolder presenter drives.
 */
public interface ProxyTarget {
}
