/*
 * Event callback, plus a nested Slot interface for items bound to cell indexes.
 */
package unnamed;

public interface Callback {
	
	public void onEvent(CallbackEvent event);

	public interface Slot {
		public SlotItem getItem();
		
		public boolean isActive();
		
		public void onSlotBound(SlotItem item, int cellIdx);
	}
}
