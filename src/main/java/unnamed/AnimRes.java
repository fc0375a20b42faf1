package unnamed;

import com.sungard.R;

/**
 * Ids of the animations that callers read by name.
 */
public final class AnimRes {
    public static final int enterAnim = R.anim.enter_anim;
    public static final int exitAnim = R.anim.exit_anim;
}
