package unnamed;

/**
 * Receives every packet of the stream that no request claimed, and the state of the connection.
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

    void onCollection(ItemBatch batch);

    void onListing(ListingResponse listing);

    void onCompositeList(CompositeListResponse list);

    void onGroup(ConnectionMessage group);

    void onSelection(SelectionResponse selection);

    void onTree(TreeResponse tree);

    void onMessage(ServerMessage message);

    void onNumericValue(NumericValueChange change);

    void onTextValue(TextValueChange change);

    void onValueChange(ValueChange change);

    void onPositionUpdate(PositionUpdate update);

    void onIntArrayUpdate(IntArrayUpdate update);

    void onDeletion(DeletionNotice notice);

    void onPair(PairNotice notice);

    void onSessionInfo(FixedPacket session);

    void onStatusError(StatusEvent event);

    void onConnectionEvent(LogEvent event);
}
