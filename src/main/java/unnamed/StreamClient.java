/*
 * Implementers give protocol, retry interval and timeout; the Session mode defaults to the
 * protocol, groups to 0 and history to 2000 rows.
 */
package unnamed;

/**
 * Settings of a stream client connection.
 */
public interface StreamClient extends Session {

    int HISTORY_ROWS = 2000;

    int getProtocol();

    int getRetryInterval();

    int getTimeoutMs();

    @Override
    default int getMode() {
        return getProtocol();
    }

    @Override
    default int getGroupSetting() {
        return 0;
    }

    @Override
    default int getHistorySetting() {
        return HISTORY_ROWS;
    }
}
