package unnamed;

/**
 * Receives every packet of the stream that no request claimed, and the state of the connection.
 * Kinds that no screen of the application uses (collections, listings, trees, value changes,
 * deletions, pairs) are ignored unless a listener overrides them.
 */
public interface AlertEventListener {
    void onUpdate(SymbolCodeTable update);

    void onItemList(DataResponse response);

    void onItemSet(EntryGroup group);

    void onEntryUpdate(CellValue update);

    void onServerStatus(ServerStatus status);

    void onStatus(int requestId, byte status);

    void onObjectChange(MapObjectResponse response);

    void onNamedObject(SymbolRequest2 object);

    void onMonitorResponse(SampleHistory history);

    void onMonitorUpdate(DecimalQuote update);

    void onSnapshot(ItemListMessage snapshot);

    default void onCollection(ItemBatch batch) {
    }

    default void onListing(ListingResponse listing) {
    }

    default void onCompositeList(CompositeListResponse list) {
    }

    default void onGroup(ConnectionMessage group) {
    }

    default void onSelection(SelectionResponse selection) {
    }

    default void onTree(TreeResponse tree) {
    }

    void onMessage(ServerMessage message);

    default void onNumericValue(NumericValueChange change) {
    }

    default void onTextValue(TextValueChange change) {
    }

    default void onValueChange(ValueChange change) {
    }

    void onPositionUpdate(PositionUpdate update);

    default void onIntArrayUpdate(IntArrayUpdate update) {
    }

    default void onDeletion(DeletionNotice notice) {
    }

    default void onPair(PairNotice notice) {
    }

    void onSessionInfo(FixedPacket session);

    void onStatusError(StatusEvent event);

    void onConnectionEvent(LogEvent event);
}
