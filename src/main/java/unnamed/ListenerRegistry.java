/*
 * Forwards each AlertEventListener callback, unchanged and on the caller's thread, to the single
 * target fixed at construction, so this registry can stand wherever the client's listener is
 * expected. The checker set lives beside that flow: none of the forwarding methods read it, so
 * registering or removing a checker never changes what the target receives. Other code reaches the
 * checkers through getCheckers.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Hands every packet to the client's listener and keeps the checkers that observers registered.
 */
public class ListenerRegistry implements AlertEventListener {
    /**
     * Final and never replaced; a null target would make every forwarding method below throw a
     * NullPointerException.
     */
    public final AlertEventListener target;
    /**
     * Copy-on-write, so one thread may register or unregister while another iterates the set
     * without a ConcurrentModificationException; each change copies the backing array, which suits
     * few checkers and rare changes.
     */
    public final Set<Checker> checkers = new CopyOnWriteArraySet<Checker>();

    public ListenerRegistry(AlertEventListener target) {
        this.target = target;
    }

    public void register(Checker checker) {
        // Set semantics: registering a checker that is already present, by equals, leaves a single
        // entry.
        checkers.add(checker);
    }

    public void unregister(Checker checker) {
        // Removing a checker that was never registered does nothing.
        checkers.remove(checker);
    }

    public Set<Checker> getCheckers() {
        // Returns the live set, not a copy, so callers see later registrations and any change they
        // make lands in the registry itself.
        return checkers;
    }

    @Override
    public void onUpdate(SymbolCodeTable update) {
        // From here down each callback is a pure pass-through with no filtering and no use of the
        // checkers; any callback the interface gains needs the same one-line forwarding here.
        target.onUpdate(update);
    }

    @Override
    public void onItemList(DataResponse response) {
        target.onItemList(response);
    }

    @Override
    public void onItemSet(EntryGroup group) {
        target.onItemSet(group);
    }

    @Override
    public void onEntryUpdate(CellValue update) {
        target.onEntryUpdate(update);
    }

    @Override
    public void onServerStatus(ServerStatus status) {
        target.onServerStatus(status);
    }

    @Override
    public void onStatus(int requestId, byte status) {
        target.onStatus(requestId, status);
    }

    @Override
    public void onObjectChange(MapObjectResponse response) {
        target.onObjectChange(response);
    }

    @Override
    public void onNamedObject(SymbolRequest2 object) {
        target.onNamedObject(object);
    }

    @Override
    public void onMonitorResponse(SampleHistory history) {
        target.onMonitorResponse(history);
    }

    @Override
    public void onMonitorUpdate(DecimalQuote update) {
        target.onMonitorUpdate(update);
    }

    @Override
    public void onSnapshot(ItemListMessage snapshot) {
        target.onSnapshot(snapshot);
    }

    @Override
    public void onCollection(ItemBatch batch) {
        target.onCollection(batch);
    }

    @Override
    public void onListing(ListingResponse listing) {
        target.onListing(listing);
    }

    @Override
    public void onCompositeList(CompositeListResponse list) {
        target.onCompositeList(list);
    }

    @Override
    public void onGroup(ConnectionMessage group) {
        target.onGroup(group);
    }

    @Override
    public void onSelection(SelectionResponse selection) {
        target.onSelection(selection);
    }

    @Override
    public void onTree(TreeResponse tree) {
        target.onTree(tree);
    }

    @Override
    public void onMessage(ServerMessage message) {
        target.onMessage(message);
    }

    @Override
    public void onNumericValue(NumericValueChange change) {
        target.onNumericValue(change);
    }

    @Override
    public void onTextValue(TextValueChange change) {
        target.onTextValue(change);
    }

    @Override
    public void onValueChange(ValueChange change) {
        target.onValueChange(change);
    }

    @Override
    public void onPositionUpdate(PositionUpdate update) {
        target.onPositionUpdate(update);
    }

    @Override
    public void onIntArrayUpdate(IntArrayUpdate update) {
        target.onIntArrayUpdate(update);
    }

    @Override
    public void onDeletion(DeletionNotice notice) {
        target.onDeletion(notice);
    }

    @Override
    public void onPair(PairNotice notice) {
        target.onPair(notice);
    }

    @Override
    public void onSessionInfo(FixedPacket session) {
        target.onSessionInfo(session);
    }

    @Override
    public void onStatusError(StatusEvent event) {
        target.onStatusError(event);
    }

    @Override
    public void onConnectionEvent(LogEvent event) {
        target.onConnectionEvent(event);
    }
}
