/*
 * Applies XML styling to a TextView: drawable tints, text appearance, colors, all-caps, typeface,
 * auto-size and line metrics. loadFromAttributes reads the view's attributes, then its text
 * appearance style, then the view's own appearance attributes, and pushes the results into the
 * view. applyTextAppearance, shared with loadFromTextAppearance, resolves the typeface and may
 * start an asynchronous font load whose result arrives through onFontRetrieved. The typeface and
 * textStyle fields carry the last resolved font between these calls, and the six tint fields feed
 * applyCompoundDrawablesTint. Auto-size work is delegated to an AutoSizeHelper, which is asked to
 * resize text on layout only when the platform lacks native auto-size.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.AutoSizeableTextView;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.support.v7.widget.TintTypedArray;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class TextViewHelper
{
  /**
   * True while a font requested through getFont has not arrived yet. onFontRetrieved ignores
   * callbacks while it is false, for example after a later appearance chose a built-in typeface.
   */
  public boolean asyncFontPending;
  public Typeface typeface;
  /**
   * Style flags passed with the typeface each time it is set; 0 until an appearance supplies
   * textStyle.
   */
  public int textStyle = 0;
  public TintInfo drawableLeftTint;
  public TintInfo drawableTopTint;
  public TintInfo drawableRightTint;
  public TintInfo drawableBottomTint;
  public TintInfo drawableStartTint;
  public TintInfo drawableEndTint;
  public final TextView view;
  public final AutoSizeHelper autoSizeHelper;
  
  /**
   * Returns null when the drawable manager has no tint list for the resource id, so the matching
   * tint field stays null and applyTint skips that drawable.
   */
  public static TintInfo createTintInfo(Context paramContext, AppCompatDrawableManager paramDrawableManager, int paramInt)
  {
    ColorStateList localColorStateList = paramDrawableManager.getTintList(paramContext, paramInt);
    if (localColorStateList != null)
    {
      TintInfo localTintInfo = new TintInfo();
      localTintInfo.mHasTintList = true;
      localTintInfo.mTintList = localColorStateList;
      return localTintInfo;
    }
    return null;
  }
  
  public TextViewHelper(TextView paramTextView)
  {
    this.view = paramTextView;
    this.autoSizeHelper = new AutoSizeHelper(this.view);
  }
  
  public final void applyTint(Drawable paramDrawable, TintInfo paramTintInfo)
  {
    if ((paramDrawable != null) && (paramTintInfo != null)) {
      AppCompatDrawableManager.tintDrawable(paramDrawable, paramTintInfo, this.view.getDrawableState());
    }
  }
  
  /**
   * getCompoundDrawables returns left, top, right and bottom at indices 0 to 3. The relative array
   * puts start at 0 and end at 2, and it is only read on API 17 and up.
   */
  public void applyCompoundDrawablesTint()
  {
    if ((this.drawableLeftTint != null) || (this.drawableTopTint != null) || (this.drawableRightTint != null) || (this.drawableBottomTint != null))
    {
      Drawable[] arrayOfDrawable = this.view.getCompoundDrawables();
      applyTint(arrayOfDrawable[0], this.drawableLeftTint);
      applyTint(arrayOfDrawable[1], this.drawableTopTint);
      applyTint(arrayOfDrawable[2], this.drawableRightTint);
      applyTint(arrayOfDrawable[3], this.drawableBottomTint);
    }
    if ((Build.VERSION.SDK_INT >= 17) && ((this.drawableStartTint != null) || (this.drawableEndTint != null)))
    {
      Drawable[] arrayOfDrawable = this.view.getCompoundDrawablesRelative();
      applyTint(arrayOfDrawable[0], this.drawableStartTint);
      applyTint(arrayOfDrawable[2], this.drawableEndTint);
    }
  }
  
  public void resetAutoSize()
  {
    this.autoSizeHelper.autoSizeText();
  }
  
  public int getAutoSizeMaxTextSize()
  {
    return this.autoSizeHelper.getAutoSizeMaxTextSize();
  }
  
  public int getAutoSizeMinTextSize()
  {
    return this.autoSizeHelper.getAutoSizeMinTextSize();
  }
  
  public int getAutoSizeStepGranularity()
  {
    return this.autoSizeHelper.getAutoSizeStepGranularity();
  }
  
  public int[] getAutoSizePresetSizes()
  {
    return this.autoSizeHelper.getAutoSizeTextAvailableSizes();
  }
  
  public int getAutoSizeTextType()
  {
    return this.autoSizeHelper.getAutoSizeTextType();
  }
  
  public boolean isAutoSizeEnabled()
  {
    return this.autoSizeHelper.isAutoSizeEnabled();
  }
  
  @SuppressLint({"NewApi"})
  public void loadFromAttributes(AttributeSet paramAttributeSet, int paramInt)
  {
    Context localContext = this.view.getContext();
    AppCompatDrawableManager localDrawableManager = AppCompatDrawableManager.get();
    // This first pass only collects the text appearance resource id and the drawable tints; -1
    // marks that no appearance is set.
    TintTypedArray localTintTypedArray = TintTypedArray.obtainStyledAttributes(localContext, paramAttributeSet, StyleAttrs.viewAttrs, paramInt, 0);
    int appearanceResId = localTintTypedArray.getResourceId(StyleAttrs.textAppearanceId, -1);
    if (localTintTypedArray.hasValue(StyleAttrs.drawableLeftAttr)) {
      this.drawableLeftTint = createTintInfo(localContext, localDrawableManager, localTintTypedArray.getResourceId(StyleAttrs.drawableLeftAttr, 0));
    }
    if (localTintTypedArray.hasValue(StyleAttrs.drawableTopAttr)) {
      this.drawableTopTint = createTintInfo(localContext, localDrawableManager, localTintTypedArray.getResourceId(StyleAttrs.drawableTopAttr, 0));
    }
    if (localTintTypedArray.hasValue(StyleAttrs.drawableRightAttr)) {
      this.drawableRightTint = createTintInfo(localContext, localDrawableManager, localTintTypedArray.getResourceId(StyleAttrs.drawableRightAttr, 0));
    }
    if (localTintTypedArray.hasValue(StyleAttrs.drawableBottomAttr)) {
      this.drawableBottomTint = createTintInfo(localContext, localDrawableManager, localTintTypedArray.getResourceId(StyleAttrs.drawableBottomAttr, 0));
    }
    if (Build.VERSION.SDK_INT >= 17)
    {
      if (localTintTypedArray.hasValue(StyleAttrs.drawableStartAttr)) {
        this.drawableStartTint = createTintInfo(localContext, localDrawableManager, localTintTypedArray.getResourceId(StyleAttrs.drawableStartAttr, 0));
      }
      if (localTintTypedArray.hasValue(StyleAttrs.drawableEndAttr)) {
        this.drawableEndTint = createTintInfo(localContext, localDrawableManager, localTintTypedArray.getResourceId(StyleAttrs.drawableEndAttr, 0));
      }
    }
    // Must be recycled before the variable is reused below, since the first array is no longer
    // reachable after that.
    localTintTypedArray.recycle();
    // All-caps is never applied to password fields, so setAllCaps, which installs its own
    // transformation method, cannot replace the password transformation.
    boolean isPassword = this.view.getTransformationMethod() instanceof PasswordTransformationMethod;
    boolean allCaps = false;
    boolean allCapsSet = false;
    ColorStateList textColor = null;
    ColorStateList hintTextColor = null;
    ColorStateList linkTextColor = null;
    // Values from the appearance style are read first, and the view's own attributes read next
    // overwrite the same locals. So for a textColor set in both places, the view's value wins.
    if (appearanceResId != -1)
    {
      TintTypedArray localAppearance = TintTypedArray.obtainStyledAttributes(localContext, appearanceResId, StyleAttrs.textAppearanceAttrs);
      if ((!isPassword) && (localAppearance.hasValue(StyleAttrs.allCapsAttr)))
      {
        allCaps = localAppearance.getBoolean(StyleAttrs.allCapsAttr, false);
        allCapsSet = true;
      }
      applyTextAppearance(localContext, localAppearance);
      // Colors are collected here only below API 23; on newer levels this method sets none of
      // them.
      if (Build.VERSION.SDK_INT < 23)
      {
        if (localAppearance.hasValue(StyleAttrs.textColorAttr)) {
          textColor = localAppearance.getColorStateList(StyleAttrs.textColorAttr);
        }
        if (localAppearance.hasValue(StyleAttrs.textColorHintAttr)) {
          hintTextColor = localAppearance.getColorStateList(StyleAttrs.textColorHintAttr);
        }
        if (localAppearance.hasValue(StyleAttrs.textColorLinkAttr)) {
          linkTextColor = localAppearance.getColorStateList(StyleAttrs.textColorLinkAttr);
        }
      }
      localAppearance.recycle();
    }
    localTintTypedArray = TintTypedArray.obtainStyledAttributes(localContext, paramAttributeSet, StyleAttrs.textAppearanceAttrs, paramInt, 0);
    if ((!isPassword) && (localTintTypedArray.hasValue(StyleAttrs.allCapsAttr)))
    {
      allCaps = localTintTypedArray.getBoolean(StyleAttrs.allCapsAttr, false);
      allCapsSet = true;
    }
    if (Build.VERSION.SDK_INT < 23)
    {
      if (localTintTypedArray.hasValue(StyleAttrs.textColorAttr)) {
        textColor = localTintTypedArray.getColorStateList(StyleAttrs.textColorAttr);
      }
      if (localTintTypedArray.hasValue(StyleAttrs.textColorHintAttr)) {
        hintTextColor = localTintTypedArray.getColorStateList(StyleAttrs.textColorHintAttr);
      }
      if (localTintTypedArray.hasValue(StyleAttrs.textColorLinkAttr)) {
        linkTextColor = localTintTypedArray.getColorStateList(StyleAttrs.textColorLinkAttr);
      }
    }
    // On API 28 and up, a text size that resolves to exactly 0 pixels is applied directly as size
    // 0 in pixel units (unit 0).
    if ((Build.VERSION.SDK_INT >= 28) && (localTintTypedArray.hasValue(StyleAttrs.textSizeAttr)) && (localTintTypedArray.getDimensionPixelSize(StyleAttrs.textSizeAttr, -1) == 0)) {
      this.view.setTextSize(0, 0.0F);
    }
    applyTextAppearance(localContext, localTintTypedArray);
    localTintTypedArray.recycle();
    // Colors, all-caps and the typeface are applied only after both passes, so each is set once
    // with its final value.
    if (textColor != null) {
      this.view.setTextColor(textColor);
    }
    if (hintTextColor != null) {
      this.view.setHintTextColor(hintTextColor);
    }
    if (linkTextColor != null) {
      this.view.setLinkTextColor(linkTextColor);
    }
    if ((!isPassword) && (allCapsSet)) {
      setAllCaps(allCaps);
    }
    if (this.typeface != null) {
      this.view.setTypeface(this.typeface, this.textStyle);
    }
    this.autoSizeHelper.loadFromAttributes(paramAttributeSet, paramInt);
    // With native auto-size and a non-zero type, the helper's configuration is pushed into the
    // view. It sends min, max and step in pixel units when the view reports a step granularity
    // other than -1, and preset sizes otherwise. An empty size list pushes nothing.
    if ((AutoSizeableTextView.PLATFORM_SUPPORTS_AUTOSIZE) && (this.autoSizeHelper.getAutoSizeTextType() != 0))
    {
      int[] arrayOfInt = this.autoSizeHelper.getAutoSizeTextAvailableSizes();
      if (arrayOfInt.length > 0)
      {
        if (this.view.getAutoSizeStepGranularity() != -1.0F) {
          this.view.setAutoSizeTextTypeUniformWithConfiguration(this.autoSizeHelper.getAutoSizeMinTextSize(), this.autoSizeHelper.getAutoSizeMaxTextSize(), this.autoSizeHelper.getAutoSizeStepGranularity(), 0);
        } else {
          this.view.setAutoSizeTextTypeUniformWithPresetSizes(arrayOfInt, 0);
        }
      }
    }
    TintTypedArray localMetrics = TintTypedArray.obtainStyledAttributes(localContext, paramAttributeSet, StyleAttrs.textMetricsAttrs);
    // -1 marks an absent attribute, so only metrics actually set are applied.
    int firstBaseline = localMetrics.getDimensionPixelSize(StyleAttrs.firstBaselineAttr, -1);
    int lastBaseline = localMetrics.getDimensionPixelSize(StyleAttrs.lastBaselineAttr, -1);
    int lineHeight = localMetrics.getDimensionPixelSize(StyleAttrs.lineHeightAttr, -1);
    localMetrics.recycle();
    if (firstBaseline != -1) {
      TextViewCompat.setFirstBaselineToTopHeight(this.view, firstBaseline);
    }
    if (lastBaseline != -1) {
      TextViewCompat.setLastBaselineToBottomHeight(this.view, lastBaseline);
    }
    if (lineHeight != -1) {
      TextViewCompat.setLineHeight(this.view, lineHeight);
    }
  }
  
  /**
   * Stores the font even if the view has been collected, so a later typeface application reuses
   * it; the view itself only gets it if still reachable.
   */
  public void onFontRetrieved(WeakReference<TextView> paramWeakReference, Typeface paramTypeface)
  {
    if (this.asyncFontPending)
    {
      this.typeface = paramTypeface;
      TextView localTextView = paramWeakReference.get();
      if (localTextView != null) {
        localTextView.setTypeface(paramTypeface, this.textStyle);
      }
    }
  }
  
  /**
   * Without native auto-size the helper recomputes the text size after every layout; the layout
   * bounds are not used.
   */
  public void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    if (!AutoSizeableTextView.PLATFORM_SUPPORTS_AUTOSIZE) {
      resetAutoSize();
    }
  }
  
  /**
   * Unlike loadFromAttributes, all-caps is applied whenever the appearance defines it, and the
   * zero-size rule is not limited to API 28.
   */
  public void loadFromTextAppearance(Context paramContext, int paramInt)
  {
    TintTypedArray localTintTypedArray = TintTypedArray.obtainStyledAttributes(paramContext, paramInt, StyleAttrs.textAppearanceAttrs);
    if (localTintTypedArray.hasValue(StyleAttrs.allCapsAttr)) {
      setAllCaps(localTintTypedArray.getBoolean(StyleAttrs.allCapsAttr, false));
    }
    if ((Build.VERSION.SDK_INT < 23) && (localTintTypedArray.hasValue(StyleAttrs.textColorAttr)))
    {
      ColorStateList localColorStateList = localTintTypedArray.getColorStateList(StyleAttrs.textColorAttr);
      if (localColorStateList != null) {
        this.view.setTextColor(localColorStateList);
      }
    }
    if ((localTintTypedArray.hasValue(StyleAttrs.textSizeAttr)) && (localTintTypedArray.getDimensionPixelSize(StyleAttrs.textSizeAttr, -1) == 0)) {
      this.view.setTextSize(0, 0.0F);
    }
    applyTextAppearance(paramContext, localTintTypedArray);
    localTintTypedArray.recycle();
    if (this.typeface != null) {
      this.view.setTypeface(this.typeface, this.textStyle);
    }
  }
  
  public void setAllCaps(boolean paramBoolean)
  {
    this.view.setAllCaps(paramBoolean);
  }
  
  public void setAutoSizeConfiguration(int paramInt1, int paramInt2, int paramInt3, int paramInt4) throws IllegalArgumentException
  {
    this.autoSizeHelper.setAutoSizeTextTypeUniformWithConfiguration(paramInt1, paramInt2, paramInt3, paramInt4);
  }
  
  public void setAutoSizePresetSizes(int[] paramArrayOfInt, int paramInt)
    throws IllegalArgumentException
  {
    this.autoSizeHelper.setAutoSizeTextTypeUniformWithPresetSizes(paramArrayOfInt, paramInt);
  }
  
  public void setAutoSizeTextType(int paramInt)
  {
    this.autoSizeHelper.setAutoSizeTextTypeWithDefaults(paramInt);
  }
  
  /**
   * Ignored whenever the platform auto-sizes natively or the helper's auto-size is on; otherwise
   * the size goes through the helper.
   */
  public void setTextSize(int paramInt, float paramFloat)
  {
    if ((!AutoSizeableTextView.PLATFORM_SUPPORTS_AUTOSIZE) && (!isAutoSizeEnabled())) {
      setRawTextSize(paramInt, paramFloat);
    }
  }
  
  public final void setRawTextSize(int paramInt, float paramFloat)
  {
    this.autoSizeHelper.setTextSizeInternal(paramInt, paramFloat);
  }
  
  /**
   * textStyle falls back to its current value when the appearance lacks it. Without any font
   * family attribute only the typeface enum is read: 1 is sans serif, 2 serif and 3 monospace,
   * while other values or a missing enum leave typeface unchanged. When a family is given,
   * fontFamilyAttr takes precedence over textFontFamilyAttr.
   */
  public final void applyTextAppearance(Context paramContext, TintTypedArray paramTintTypedArray)
  {
    this.textStyle = paramTintTypedArray.getInt(StyleAttrs.textStyleAttr, this.textStyle);
    if ((!paramTintTypedArray.hasValue(StyleAttrs.textFontFamilyAttr)) && (!paramTintTypedArray.hasValue(StyleAttrs.fontFamilyAttr)))
    {
      if (paramTintTypedArray.hasValue(StyleAttrs.textTypefaceAttr))
      {
        this.asyncFontPending = false;
        switch (paramTintTypedArray.getInt(StyleAttrs.textTypefaceAttr, 1))
        {
        case 1: 
          this.typeface = Typeface.SANS_SERIF;
          break;
        case 2: 
          this.typeface = Typeface.SERIF;
          break;
        case 3: 
          this.typeface = Typeface.MONOSPACE;
          break;
        }
      }
      return;
    }
    // Cleared so that a typeface from an earlier appearance is not kept when the family cannot be
    // resolved.
    this.typeface = null;
    int fontAttr;
    if (paramTintTypedArray.hasValue(StyleAttrs.fontFamilyAttr)) {
      fontAttr = StyleAttrs.fontFamilyAttr;
    } else {
      fontAttr = StyleAttrs.textFontFamilyAttr;
    }
    if (!paramContext.isRestricted())
    {
      // Held weakly so the pending font callback does not keep the view reachable.
      final WeakReference<TextView> localWeakReference = new WeakReference<>(this.view);
      ResourcesCompat.FontCallback localCallback = new ResourcesCompat.FontCallback()
      {
        @Override
        public void onFontRetrieved(Typeface paramTypeface)
        {
          TextViewHelper.this.onFontRetrieved(localWeakReference, paramTypeface);
        }
        
        @Override
        public void onFontRetrievalFailed(int paramInt) {}
      };
      try
      {
        this.typeface = paramTintTypedArray.getFont(fontAttr, this.textStyle, localCallback);
        // A null result means the font loads asynchronously and will arrive through the callback.
        this.asyncFontPending = this.typeface == null;
      }
      catch (UnsupportedOperationException | Resources.NotFoundException localException)
      {
        // falls back to creating the typeface from the family name below
      }
    }
    // Runs when getFont was skipped, threw, or is still pending. In the pending case this
    // family-name typeface is used until onFontRetrieved replaces it.
    if (this.typeface == null)
    {
      String str = paramTintTypedArray.getString(fontAttr);
      if (str != null) {
        this.typeface = Typeface.create(str, this.textStyle);
      }
    }
  }
}
