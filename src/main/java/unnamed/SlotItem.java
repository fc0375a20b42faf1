package unnamed;

/**
 * The item a Callback.Slot holds and is bound to at a cell index. No slot is implemented in the
 * program yet, so it carries no data.
 */
public class SlotItem {
}
