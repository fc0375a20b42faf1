package unnamed;

/**
 * What the packet readers ask of the client that owns them.
 */
public interface Session {

    /**
     * The transport protocol: 1 streaming, 2 polling, 3 automatic.
     */
    int getMode();

    /**
     * Largest number of entries an item set keeps as entry updates arrive; 0 keeps all.
     */
    int getGroupSetting();

    /**
     * Number of rows a chart history keeps as monitor updates arrive.
     */
    int getHistorySetting();
}
