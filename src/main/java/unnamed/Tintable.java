package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Interface to allow setting a tint state for views.
 */
public interface Tintable {
    
	/**
     * Set the tint to apply to the widget.
     *
     * @param tint the tint to apply
     */
    void setTintList( ColorStateList tint);

    /**
     * @return the tint applied to the widget.
     */
    ColorStateList getTintList();

    /**
     * Set the {@link PorterDuff.Mode} to use with the current tint for this widget.
     *
     * @param tintMode the tint mode to use
     */
    void setTintMode( PorterDuff.Mode tintMode);

    /**
     * @return the {@link PorterDuff.Mode} used with the current tint applied to the widget.
     */
    PorterDuff.Mode getTintMode();
}
