/*
 * Base for support-library fragments that take their DataProvider from the application on each
 * attach and drop the child fragment manager on detach by reflection. Intents started for a result
 * are tagged with the fragment's hash code. Helpers let subclasses merge argument bundles, pass a
 * visibility change to every child as a hidden change, and hide all children in one transaction.
 * getComponent returns null until the first onAttach has run injectComponent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.veldefen.ui.BaseApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {

	public DataProvider component;

	public BaseFragment() {
		super();
		// Every instance starts with an empty bundle, so mergeArguments normally adds into it
		// rather than adopting the caller's bundle.
		Bundle args = new Bundle();
		setArguments(args);
	}

	@Override
	public void onAttach(final Activity activity) {
		final BaseApplication application = (BaseApplication) activity.getApplication();
		// Injected before super.onAttach, so component is already set when the base attach runs;
		// the cast fails if the application is not a BaseApplication.
		injectComponent(application);
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// clears the Fragment's field "mChildFragmentManager" through reflection
		Field childFragmentManager;
		try {
			// If Fragment has no field "mChildFragmentManager", this throws rather than continuing silently.
			childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}


	@Override
	public void startActivityForResult(final Intent intent, final int requestCode) {
		// Every intent started through this fragment gets a "fragId" extra naming this fragment
		// (the pages of a pager share one view id). The caller's intent object is modified.
		intent.putExtra("fragId", hashCode());
		super.startActivityForResult(intent, requestCode);
	}


	public List<MenuItem2> getItems() {
		return new ArrayList<MenuItem2>();
	}

	/**
	 * Keys already present are overwritten by the incoming bundle; only when no bundle is set is
	 * the passed object itself used as the arguments.
	 */
	public final void mergeArguments(final Bundle arguments) {
		if (getArguments() != null) {
			getArguments().putAll(arguments);
		} else {
			setArguments(arguments);
		}
	}

	public final void setChildFragmentsUserVisibleHint(final boolean isVisibleToUser) {
		final FragmentManager childFragmentManager = getChildFragmentManager();
		final List<Fragment> childFragments = childFragmentManager.getFragments();
		if (childFragments != null && childFragments.size() > 0) {
			for (int i = 0; i < childFragments.size(); i++) {
				Fragment eachChild = childFragments.get(i);
				if (eachChild != null) {
					// The flag is inverted: visible true becomes hidden false. Null slots in the
					// manager's list are skipped.
					eachChild.onHiddenChanged(!isVisibleToUser);
				}
			}
		}
	}

	public BaseApplication getBaseApplication() {
		return (BaseApplication) getActivity().getApplication();
	}

	public String getTagOrEmpty() {
		return getTag() != null ? getTag() : "";
	}
	
	public final DataProvider getComponent() {
		return component;
	}
	
	public final void clearChildFragments() {
		FragmentManager childFragmentManager = getChildFragmentManager();
		FragmentTransaction ft = childFragmentManager.beginTransaction();
		List<Fragment> childFragments = childFragmentManager.getFragments();
		if (childFragments != null) {
			for (Fragment eachFragment : childFragments) {
				if (eachFragment != null) {
					ft.hide(eachFragment);
				}
			}
		}
		// Committed and executed at once so the children are hidden before the method returns; an
		// empty transaction is still committed when there are no children.
		ft.commit();
		childFragmentManager.executePendingTransactions();
	}
	
	public final void injectComponent(final BaseApplication baseApplication) {
		// Replaced on every attach, so a reattached fragment picks up whatever getConnection
		// returns at that time.
		component = baseApplication.getConnection();
	}
}
