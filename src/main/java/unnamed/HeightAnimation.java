/*
 * Animates a view's layout height between 0 and fullHeight, with expanding choosing the direction.
 * On every frame it rewrites the height in the view's layout params and asks for a new layout.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {
    public final int fullHeight;
    public final View target;
    public final boolean expanding;

    public HeightAnimation(View target,
                           int fullHeight,
                           boolean expanding) {
        this.target = target;
        this.fullHeight = fullHeight;
        this.expanding = expanding;
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public void applyTransformation(float normalizedTime, Transformation t) {
        // normalizedTime runs from 0 to 1 and the cast truncates: with fullHeight 200 at time
        // 0.25, expanding gives 50 and collapsing gives 150.
        int newHeight;
        if (expanding) {
            newHeight = (int) (normalizedTime * fullHeight);
        } else {
            newHeight = (int) (fullHeight * (1.0F - normalizedTime));
        }

        target.getLayoutParams().height = newHeight;
        target.requestLayout();
    }
}
