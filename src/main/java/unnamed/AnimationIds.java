package unnamed;

import com.sungard.R;

/**
 * Ids of the animations that callers read by name.
 */
public final class AnimationIds {
    public static final int DEFAULT_ANIM = R.anim.default_anim;
    public static final int exit = R.anim.exit;
    public static final int exitAnimation = R.anim.exit_animation;
    public static final int search_close_exit = R.anim.search_close_exit;
}
