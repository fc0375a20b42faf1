/*
 * Wraps another animation listener for one fragment's animation and, after forwarding the end
 * event, hands the fragment's state update to AnimationEndRunnable.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Листенер анимаций.
 *
 */
public class FragmentAnimationListener extends FragmentLifecycleManager.AnimationListenerWrapper {

    public final FragmentLifecycleManager owner;
    public final ViewGroup container;
    public final Fragment fragment;

    public FragmentAnimationListener(FragmentLifecycleManager owner, Animation.AnimationListener aListener, ViewGroup container,
            Fragment fragment) {
        super(aListener);
        this.owner = owner;
        this.container = container;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        // Posting to the container runs the update on a later pass of the view's message queue
        // rather than inside the animation callback.
        this.container.post(new AnimationEndRunnable(this));
    }
}
