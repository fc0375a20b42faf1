package unnamed;

import android.support.v4.app.Fragment;

/**
 * An activity that streams one quote to the fragments it hosts.
 */
public interface FragmentHost {
    /**
     * The listener gets the current quote at once and every update after it.
     */
    boolean addQuoteListener(QuoteSourceListener listener);

    boolean removeQuoteListener(QuoteSourceListener listener);

    QuoteItem2 getQuote();

    /**
     * A page was shown or changed what it needs: the host renews its subscription.
     */
    boolean onFragmentResumed(Fragment fragment);

    /**
     * A page was hidden: the host may stop its subscription.
     */
    boolean onFragmentHidden(Fragment fragment);
}
