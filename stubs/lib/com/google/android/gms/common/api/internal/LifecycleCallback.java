// Stand-in for Google Play services' LifecycleCallback: the base of callbacks tied to an activity's lifecycle; the copies call none of its members.
package com.google.android.gms.common.api.internal;

public abstract class LifecycleCallback {
}
