/*
 * Constants that copy the generated R.anim resource ids under names callers use. Some names keep
 * the resource's underscores (exit_animation, open_enter) and others are camelCase. The exit and
 * exit_animation resources are also exposed by AnimationIds.
 */
package unnamed;

import com.sungard.R;

/**
 * Ids of the animations that callers read by name.
 */
public final class AnimIds {
    public static final int aboutEnter = R.anim.about_enter;
    public static final int aboutExit = R.anim.about_exit;
    public static final int defaultExit = R.anim.default_exit;
    public static final int dialogExit = R.anim.dialog_exit;
    public static final int enter = R.anim.enter;
    public static final int enterTransition = R.anim.enter_transition;
    /**
     * The same resource id as AnimationIds.exit.
     */
    public static final int exit = R.anim.exit;
    public static final int exit_animation = R.anim.exit_animation;
    public static final int exit_transition = R.anim.exit_transition;
    public static final int fadeIn = R.anim.fade_in;
    public static final int hideToolbar = R.anim.hide_toolbar;
    public static final int open_enter = R.anim.open_enter;
    public static final int popupShow = R.anim.popup_show;
    public static final int pushRightIn = R.anim.push_right_in;
    public static final int showToolbar = R.anim.show_toolbar;
}
