/*
 * Keeps per-ViewHolder layout information across a RecyclerView animation pass, plus a lookup from
 * item id to holder. The record and mark methods OR a bit into a pooled ItemHolderInfo for the
 * holder and store the supplied pre- or post-layout info. popPreInfo and popPostInfo take one
 * piece back out, and processInfos drains every entry, choosing an InfoProcessor callback from the
 * combination of bits. Entries come from and return to a shared static pool, so an entry must not
 * be used after it has been recycled.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.Pools;
import android.support.v7.widget.RecyclerView;

public class HolderChangeTracker {

	/**
	 * Holds at most one entry per holder; each record method creates it on first use.
	 */
	public final ArrayMap<RecyclerView.ViewHolder, ItemHolderInfo> infoMap = new ArrayMap<RecyclerView.ViewHolder, ItemHolderInfo>();
	/**
	 * processInfos leaves this map alone; only clear and removeHolder remove from it.
	 */
	public final LongSparseArray<RecyclerView.ViewHolder> holdersById = new LongSparseArray<RecyclerView.ViewHolder>();

	public void recordChangeInfo(RecyclerView.ViewHolder n, RecyclerView.ItemAnimator.ItemHolderInfo changeInfo){
		ItemHolderInfo e = infoMap.get(n);
		if(e == null)
			infoMap.put(n, e = ItemHolderInfo.obtain());
		// The info goes into preInfo as recordPreInfo stores it, but is marked with PPC instead of
		// PRE, so popPreInfo will not return it.
		e.flags |= ItemHolderInfo.FLAG_PPC;
		e.preInfo = changeInfo;
	}

	public void markAdded(RecyclerView.ViewHolder n) {
		ItemHolderInfo capc = infoMap.get(n);
		if(capc == null)
			infoMap.put(n, capc = ItemHolderInfo.obtain());
		capc.flags |= ItemHolderInfo.FLAG_APPEARED;
	}

	public void putHolder(long itemId, RecyclerView.ViewHolder n) {
		holdersById.put(itemId, n);
	}

	public void recordPostInfo(RecyclerView.ViewHolder n, RecyclerView.ItemAnimator.ItemHolderInfo ginf) {
		ItemHolderInfo del = infoMap.get(n);
		if(del == null)
			infoMap.put(n, del = ItemHolderInfo.obtain());
		del.postInfo = ginf;
		del.flags |= ItemHolderInfo.FLAG_POST;
	}

	public void recordPreInfo(RecyclerView.ViewHolder n, RecyclerView.ItemAnimator.ItemHolderInfo ginf) {
		ItemHolderInfo e = infoMap.get(n);
		if(e == null)
			infoMap.put(n, e = ItemHolderInfo.obtain());
		e.preInfo = ginf;
		e.flags |= ItemHolderInfo.FLAG_PRE;
	}

	public void clear() {
		infoMap.clear();
		holdersById.clear();
	}

	public RecyclerView.ViewHolder getHolder(long key) {
		return holdersById.get(key);
	}

	public boolean isAdded(RecyclerView.ViewHolder item) {
		ItemHolderInfo e = infoMap.get(item);
		return (e != null && ((e.flags & ItemHolderInfo.FLAG_APPEARED) != 0));
	}

	public boolean isDisappeared(RecyclerView.ViewHolder item) {
		ItemHolderInfo del = infoMap.get(item);
		return (del != null) && ((del.flags & ItemHolderInfo.FLAG_PRE) != 0);
	}

	public void clearPool() {
		ItemHolderInfo.clearPool();
	}

	public void onViewRecycled(RecyclerView.ViewHolder n) {
		clearAdded(n);
	}

	public final RecyclerView.ItemAnimator.ItemHolderInfo popInfo(RecyclerView.ViewHolder n, int flagMask) {
		int index = infoMap.indexOfKey(n);
		if (index < 0)
			return null;
		ItemHolderInfo info = infoMap.valueAt(index);
		// Only the requested bit is cleared. For example, with flags PRE|POST (0xC), popping PRE
		// leaves 0x8 and keeps the entry; popping POST then leaves 0 and the entry is recycled.
		if (info != null && (info.flags & flagMask) != 0) {
			info.flags &= (~flagMask);
			RecyclerView.ItemAnimator.ItemHolderInfo result;
			// The exception is reached only when the entry holds a bit of an unsupported mask;
			// popPreInfo and popPostInfo always pass PRE or POST.
			if (flagMask == ItemHolderInfo.FLAG_PRE)
				result = info.preInfo;
			else if (flagMask == ItemHolderInfo.FLAG_POST)
				result = info.postInfo;
			else
				throw new IllegalArgumentException("Must provide flag PRE or POST");
			// if no pre or post flag is left, remove and recycle.
			if ((info.flags & ItemHolderInfo.FLAG_INFO) == 0) {
				// Removal ignores APPEARED and PPC, so an entry left holding only those bits is
				// discarded too; for example, APPEARED|PRE (0x5) goes back to the pool once PRE is
				// popped.
				infoMap.removeAt(index);
				ItemHolderInfo.recycle(info);
			}
			return result;
		}
		return null;
	}

	public void removeHolder(RecyclerView.ViewHolder n) {
		// Scans from the end and stops at the first match, so only one id mapped to this holder is
		// removed.
		for(int i = holdersById.size() - 1; i >= 0; i--){
			if(n == holdersById.valueAt(i)){
				holdersById.removeAt(i);
				break;
			}
		}
		ItemHolderInfo info = infoMap.remove(n);
		if(info != null)
			ItemHolderInfo.recycle(info);
	}

	public RecyclerView.ItemAnimator.ItemHolderInfo popPostInfo(RecyclerView.ViewHolder n) {
		return popInfo(n, ItemHolderInfo.FLAG_POST);
	}

	public RecyclerView.ItemAnimator.ItemHolderInfo popPreInfo(RecyclerView.ViewHolder n) {
		return popInfo(n, ItemHolderInfo.FLAG_PRE);
	}

	public void processInfos(InfoProcessor processor) {
		// Walking backwards keeps the remaining indices valid while removeAt shifts later entries;
		// every entry is removed and recycled, leaving the map empty.
		for (int index = infoMap.size() - 1; index >= 0; index--) {
			RecyclerView.ViewHolder viewHolder = infoMap.keyAt(index);
			ItemHolderInfo info = infoMap.removeAt(index);
			// Branches are tried in order. APPEARED|PPC (0x3) is unused. APPEARED with a preInfo
			// is disappeared with both infos, and without one it is unused. PPC with PRE and POST
			// (0xE) is appeared, PRE|POST (0xC) is persistent, PRE alone disappears with a null
			// post, and POST alone appears. An entry with only PPC (0x2) gets no callback but is
			// still recycled.
			if ((info.flags & ItemHolderInfo.FLAG_APPEARED_AND_DISAPPEARED) == ItemHolderInfo.FLAG_APPEARED_AND_DISAPPEARED) {
				processor.processUnused(viewHolder);
			}else{
				if ((info.flags & ItemHolderInfo.FLAG_APPEARED) != 0) {
					if (info.preInfo == null)
						processor.processUnused(viewHolder);
					else
						processor.processDisappeared(viewHolder, info.preInfo, info.postInfo);
				}else if ((info.flags & (ItemHolderInfo.FLAG_PPC | ItemHolderInfo.FLAG_INFO)) == (ItemHolderInfo.FLAG_PPC | ItemHolderInfo.FLAG_INFO)) {
					processor.processAppeared(viewHolder, info.preInfo, info.postInfo);
				}else if ((info.flags & ItemHolderInfo.FLAG_INFO) == ItemHolderInfo.FLAG_INFO)
					processor.processPersistent(viewHolder, info.preInfo, info.postInfo);
				else if ((info.flags & ItemHolderInfo.FLAG_PRE) != 0)
					processor.processDisappeared(viewHolder, info.preInfo, null);
				else if ((info.flags & ItemHolderInfo.FLAG_POST) != 0)
					processor.processAppeared(viewHolder, info.preInfo, info.postInfo);
			}
			// Recycling nulls the entry's fields, but the pre and post objects already handed to
			// the processor are unaffected.
			ItemHolderInfo.recycle(info);
		}
	}

	public void clearAdded(RecyclerView.ViewHolder n) {
		ItemHolderInfo info = infoMap.get(n);
		if(info == null)
			return;
		// Only APPEARED is cleared; the stored infos and the other bits stay.
		info.flags &= (~ItemHolderInfo.FLAG_APPEARED);
	}

	public static interface InfoProcessor {

		void processPersistent(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo infoc,
				 RecyclerView.ItemAnimator.ItemHolderInfo postInfoc);

		void processDisappeared(RecyclerView.ViewHolder v, RecyclerView.ItemAnimator.ItemHolderInfo capc,
				 RecyclerView.ItemAnimator.ItemHolderInfo postLayout);

		void processUnused(RecyclerView.ViewHolder v);

		void processAppeared(RecyclerView.ViewHolder o, RecyclerView.ItemAnimator.ItemHolderInfo preInfo,
				 RecyclerView.ItemAnimator.ItemHolderInfo postInfo);
	}


	public static class ItemHolderInfo {

		private static final int FLAG_APPEARED = 0x1;
		private static final int FLAG_PPC = 0x2;
		private static final int FLAG_PRE = 0x4;
		private static final int FLAG_POST = 0x8;
		private static final int FLAG_APPEARED_AND_DISAPPEARED = FLAG_APPEARED | FLAG_PPC;
		private static final int FLAG_INFO = FLAG_PRE | FLAG_POST;

		/**
		 * Holds at most 20 released entries; releases beyond that are not kept.
		 */
		public static Pools.Pool<ItemHolderInfo> pool = new Pools.SimplePool<>(20);

		public int flags;

		public RecyclerView.ItemAnimator.ItemHolderInfo preInfo;

		public RecyclerView.ItemAnimator.ItemHolderInfo postInfo;

		/**
		 * Acquires until the pool reports empty, discarding every pooled entry.
		 */
		public static void clearPool(){
			while (pool.acquire() != null);
		}

		public static ItemHolderInfo obtain(){
			ItemHolderInfo info = pool.acquire();
			return info == null ? new ItemHolderInfo() : info;
		}

		public static void recycle(ItemHolderInfo info){
			// Resetting before release means obtain always hands out an entry with no bits and no
			// infos.
			info.flags = 0;
			info.preInfo = null;
			info.postInfo = null;
			pool.release(info);
		}

	}

}
