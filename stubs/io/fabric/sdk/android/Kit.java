// Stand-in for io.fabric.sdk.android.Kit of the Fabric SDK (not served by any registry): the base
// type of the kits (such as Crashlytics) handed to Fabric.Builder.
package io.fabric.sdk.android;

public abstract class Kit {
}
