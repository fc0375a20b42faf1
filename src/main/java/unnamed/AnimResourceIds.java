package unnamed;

import com.sungard.R;

/**
 * Ids of the animations that callers read by name.
 */
public final class AnimResourceIds {
    public static final int disclaimerTransition = R.anim.disclaimer_transition;
}
