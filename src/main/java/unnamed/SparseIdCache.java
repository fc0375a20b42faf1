/*
 * Caches availability results per slot id and asks the GoogleApiAvailability source only on a
 * miss. resolveSlot returns 0 for requests without slot support and returns a cached value when
 * one exists. Otherwise it gives 0 if any larger slot id has cached 0, else the source's answer,
 * and caches the result. clearCache discards every result.
 */
package unnamed;

import android.content.Context;
import android.util.SparseIntArray;

public class SparseIdCache
{
  public final SparseIntArray cache;
  public GoogleApiAvailability source;

  public SparseIdCache(GoogleApiAvailability resolver)
  {
	this.cache = new SparseIntArray();
    Preconditions.requireNonNull(resolver);
    this.source = resolver;
  }

  public void clearCache()
  {
    this.cache.clear();
  }

  public int resolveSlot(Context context, ServiceContract2.Client request)
  {
    Preconditions.requireNonNull(context);
    Preconditions.requireNonNull(request);
    if (!request.isSlotSupported())
      return 0;
    
    int slotId = request.getSlotId();
    // -1 marks a miss, so a stored -1 is treated as missing.
    int resolution = this.cache.get(slotId, -1);
    if (resolution != -1)
    {
      return resolution;
    }
    int keyIndex = 0;
    while (true)
    {
      if (keyIndex >= this.cache.size()) {
    	resolution = -1;
        break;
      }
      int key = this.cache.keyAt(keyIndex);
      // Example: with slot 7 cached as 0, a request for slot 5 returns 0 without asking the
      // source.
      if ((key > slotId) && (this.cache.get(key) == 0))
      {
    	resolution = 0;
        break;
      }
      keyIndex += 1;
    }
    
    
    if (resolution == -1)
    {
      // Reached only when neither a cached value nor the larger-slot shortcut applied.
      resolution = this.source.getAvailability(context, slotId);
    }
    this.cache.put(slotId, resolution);
    return resolution;
  }
}
