/*
 * Supplies contexts whose resources go through a wrapping Resources class, and keeps one wrapper
 * per base context. wrap consults shouldWrap, then looks in a shared list of weak references under
 * cacheLock. It reuses a live wrapper for the same base context, or creates and records a new one.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.VectorEnabledTintResources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A context that hands out wrapped Resources, and when VectorEnabledTintResources is used, its own theme
 * built on those resources.
 */
public class ContextTintWrapper
  extends ContextWrapper
{
  /**
   * Weak references let cached wrappers be garbage collected. The list is null until the first
   * wrap call that needs it and is only touched while holding cacheLock.
   */
  public static ArrayList<WeakReference<ContextTintWrapper>> wrapperCache;
  public static final Object cacheLock = new Object();
  public final Resources wrappedResources;
  public final Resources.Theme wrappedTheme;
  
  public ContextTintWrapper(Context paramContext)
  {
    super(paramContext);
    // The theme is created from the wrapped resources and copied from the base theme, so attribute
    // lookups through getTheme resolve against the wrapped resources. In the other branch the
    // theme stays null and the base context's theme is used.
    if (VectorEnabledTintResources.shouldBeUsed())
    {
      this.wrappedResources = new VectorEnabledTintResources(this, paramContext.getResources());
      this.wrappedTheme = this.wrappedResources.newTheme();
      this.wrappedTheme.setTo(paramContext.getTheme());
      return;
    }
    this.wrappedResources = new ResourcesWrapper(this, paramContext.getResources());
    this.wrappedTheme = null;
  }
  
  /**
   * Contexts that are already wrapped are refused, so wrappers never stack. Wrapping happens only
   * below API 21 or when VectorEnabledTintResources is in use.
   */
  public static boolean shouldWrap(Context paramContext)
  {
    return (!(paramContext instanceof ContextTintWrapper)) && (!(paramContext.getResources() instanceof ResourcesWrapper))
        && (!(paramContext.getResources() instanceof VectorEnabledTintResources)) && ((Build.VERSION.SDK_INT < 21) || (VectorEnabledTintResources.shouldBeUsed()));
  }
  
  public static Context wrap(Context paramContext)
  {
    if (shouldWrap(paramContext))
    {
      // Pruning, lookup and insertion all happen under one lock, so two callers cannot both miss
      // the lookup and add separate wrappers for one context.
      synchronized (cacheLock)
      {
        if (wrapperCache == null)
        {
          wrapperCache = new ArrayList<>();
        }
        else
        {
          // drop references whose wrapper has been collected
          for (int i = wrapperCache.size() - 1; i >= 0; i--)
          {
            WeakReference<ContextTintWrapper> localWeakReference = wrapperCache.get(i);
            if ((localWeakReference == null) || (localWeakReference.get() == null)) {
              wrapperCache.remove(i);
            }
          }
          for (int i = wrapperCache.size() - 1; i >= 0; i--)
          {
            WeakReference<ContextTintWrapper> localWeakReference = wrapperCache.get(i);
            ContextTintWrapper localContextTintWrapper;
            if (localWeakReference != null) {
              localContextTintWrapper = localWeakReference.get();
            } else {
              localContextTintWrapper = null;
            }
            // Reuse is by identity of the base context, not equals, so each distinct context
            // object gets its own wrapper.
            if ((localContextTintWrapper != null) && (localContextTintWrapper.getBaseContext() == paramContext)) {
              return localContextTintWrapper;
            }
          }
        }
        ContextTintWrapper localContextTintWrapper = new ContextTintWrapper(paramContext);
        wrapperCache.add(new WeakReference<>(localContextTintWrapper));
        return localContextTintWrapper;
      }
    }
    return paramContext;
  }
  
  @Override
  public AssetManager getAssets()
  {
    return this.wrappedResources.getAssets();
  }
  
  @Override
  public Resources getResources()
  {
    return this.wrappedResources;
  }
  
  @Override
  public Resources.Theme getTheme()
  {
    if (this.wrappedTheme == null) {
      return super.getTheme();
    }
    return this.wrappedTheme;
  }
  
  @Override
  public void setTheme(int paramInt)
  {
    if (this.wrappedTheme == null) {
      super.setTheme(paramInt);
    } else {
      // With force true the style's values replace attributes already set on the wrapped theme.
      this.wrappedTheme.applyStyle(paramInt, true);
    }
  }
}
