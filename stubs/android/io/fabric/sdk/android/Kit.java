// Stand-in for Fabric's io.fabric.sdk.android.Kit (base class of Crashlytics).
package io.fabric.sdk.android;

public abstract class Kit<Result> {
}
