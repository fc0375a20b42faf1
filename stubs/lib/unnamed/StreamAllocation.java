package unnamed;

/**
 * Stand-in for OkHttp 3.12's StreamAllocation (the link between a call, its connection and its
 * streams), which the OkHttp on the class path (3.14) no longer has. The app's copy of OkHttp's
 * internal bridge (ConnectionBridge) only names the type.
 */
public final class StreamAllocation {
}
