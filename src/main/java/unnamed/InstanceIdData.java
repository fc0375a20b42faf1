package unnamed;

/**
 * What FirebaseInstanceId's getInstanceId task completes with: the instance id and its push
 * token.
 */
public interface InstanceIdData {
    String getId();

    String getToken();
}
