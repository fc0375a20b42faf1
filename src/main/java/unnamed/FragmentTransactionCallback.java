/*
 * Callback handing over a quote row together with the fragment to attach for it.
 */
package unnamed;

import android.support.v4.app.Fragment;

public interface FragmentTransactionCallback {

	public void attach(SourcedQuote row, Fragment f);

}
