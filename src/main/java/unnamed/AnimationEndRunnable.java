package unnamed;

/**
 * Выполняется после окончания анимации.
 */
public class AnimationEndRunnable implements Runnable {

    public final FragmentAnimationListener listener;

    public AnimationEndRunnable(final FragmentAnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Posted by FragmentAnimationListener, so this runs on a later pass of the container's queue,
     * not inside onAnimationEnd.
     */
    @Override
    public void run() {
        // Если анимация всё ещё привязана к фрагменту, сбросить её и обновить состояние фрагмента.
        if (this.listener.fragment.getAnimatingAway() != null) {
            this.listener.fragment.setAnimatingAway(null);
            this.listener.owner.updateFragmentState(this.listener.fragment, this.listener.fragment.getStateAfterAnimating(), 0, 0, false);
        }
    }
}
