/*
 * Base for one image load request made through Picasso. It holds the request, memory and network
 * policies, error fallback, cache key and tag, plus a weak handle on the target, so it does not
 * keep the target alive. Subclasses supply complete and error for delivering the outcome. The
 * cancelled and complete flags are plain fields that callers read through isCancelled and
 * isComplete.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public abstract class PicassoAction<T> {
  public final Picasso picasso;
  public final Request data;
  public final WeakReference<T> targetRef;
  public boolean cancelled;
  public final boolean noFade;
  public final int memoryPolicy;
  public final int networkPolicy;
  public final int errorResId;
  public final Drawable errorDrawable;
  public final Object tag;
  public final String key;
  public boolean complete;

  public PicassoAction(Picasso picasso, T target, Request data, int memoryPolicy,
      int networkPolicy, int errorResId, Drawable errorDrawable, String key, Object tag,
      boolean noFade) {
    this.picasso = picasso;
    this.data = data;
    // The target is held weakly so this request does not keep it alive. The reference links back
    // to this action; Picasso's own reference queue is out of reach, so it is queued nowhere.
    this.targetRef = target == null ? null : new TargetReference<>(this, target, null);
    this.memoryPolicy = memoryPolicy;
    this.networkPolicy = networkPolicy;
    this.noFade = noFade;
    this.errorResId = errorResId;
    this.errorDrawable = errorDrawable;
    this.key = key;
    // Without a tag, the action serves as its own tag, so getTag never returns null.
    this.tag = (tag != null ? tag : this);
  }

  public void cancel() {
    // Cancelling only sets the flag; nothing here stops work or clears the target.
    cancelled = true;
  }

  public abstract void complete(Bitmap result, Picasso.LoadedFrom from);

  public abstract void error(Exception e);

  public String getKey() {
    return key;
  }

  public int getMemoryPolicy() {
    return memoryPolicy;
  }

  public int getNetworkPolicy() {
    return networkPolicy;
  }

  public Picasso getPicasso() {
    return picasso;
  }

  public Picasso.Priority getPriority() {
    // Priority comes from the request rather than being stored on the action.
    return data.priority;
  }

  public Request getData() {
    return data;
  }

  public Object getTag() {
    return tag;
  }

  public T getTarget() {
    // Null when no target was given or when the weakly held target has been collected.
    return targetRef == null ? null : targetRef.get();
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public boolean isComplete() {
    return complete;
  }

  /**
   * Weak reference that also carries the action it belongs to, so code holding only the reference
   * can reach the action.
   */
  public static class TargetReference<M> extends WeakReference<M> {
    public final PicassoAction action;

    public TargetReference(PicassoAction action, M referent,
        ReferenceQueue<? super M> queue) {
      super(referent, queue);

      this.action = action;
    }
  }
}
