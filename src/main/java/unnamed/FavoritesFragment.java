/*
 * Fragment that shows a list of SearchFilter items in a RecyclerView and adds a Select menu action
 * that returns the selected item's value to the hosting activity. Items and the adapter listener
 * may be set before the view exists; they are kept in fields and handed to the adapter when
 * onCreateView builds it. Each change method updates the list and notifies the adapter only if one
 * has been created.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.veldefen.sungard.ui.news.SungardNewsSearchActivity;
import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends BaseFragment
{
	public ItemAdapter adapter;
	public ItemAdapter.Listener listener;
	/**
	 * The list handed to the adapter; addItem, removeItem and replaceItem change it in place, and
	 * setItems replaces it.
	 */
	public List<SearchFilter> items = new ArrayList<>();

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		Context ctx = inflater.getContext();
		// The list view is built in code, with a divider colored from the settings holder, instead
		// of being inflated.
		RecyclerView list = new RecyclerView( ctx );
		LinearLayoutManager layoutMgr = new LinearLayoutManager( ctx );
		layoutMgr.setOrientation( LinearLayoutManager.VERTICAL );
		list.setLayoutManager( layoutMgr );
		DividerItemDecoration itemDecoration = new DividerItemDecoration( list.getContext(), layoutMgr.getOrientation() );
		itemDecoration.setDrawable( new ColorDrawable( NavigationHelper.getSettingsHolder().getDividerColor() ) );
		list.addItemDecoration( itemDecoration );
		adapter = new ItemAdapter();
		// Applies the listener and items stored before the view existed, because the setters only
		// reach the adapter once it has been created.
		adapter.setListener( listener );
		adapter.setItems( items );
		list.setAdapter( adapter );
		return list;
	}

	@Override
	public List<MenuItem2> getItems()
	{
		// Adds one Select entry after whatever the base class returns.
		List<MenuItem2> result = super.getItems();
		MenuItem2 item = new MenuItem2( BaseApplication.resources.getString( StringResources.select ), new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// Needs onCreateView to have run, because the adapter is only created there. The
				// hosting activity must be SungardNewsSearchActivity, because the cast fails for
				// any other.
				if( adapter.getSelectedItem() != null )
				{
					( (SungardNewsSearchActivity) getActivity() ).finishWithResult( adapter.getSelectedItem().getValue(), FavoritesFragment.this );
				}
				else
				{
					Toast.makeText( v.getContext(), "No item selected", Toast.LENGTH_LONG ).show();
				}
			}
		} );
		item.setSubtitle( BaseApplication.resources.getString( StringResources.select ) );
		result.add( item );
		return result;
	}

	@Override
	public String getTagOrEmpty()
	{
		return "Favorites";
	}

	public void addItem( SearchFilter item )
	{
		// New items go to the top, and the whole list is refreshed.
		items.add( 0, item );
		if( adapter != null )
		{
			adapter.notifyDataSetChanged();
		}
	}

	public List<SearchFilter> getItems2()
	{
		return items;
	}

	public void removeItem( SearchFilter item )
	{
		// indexOf matches by equals and finds the first match only; an item that is not present
		// leaves the list and the adapter untouched.
		int index = items.indexOf(item);

		if(index == -1)
			return;

		items.remove( index );

		if(adapter != null)
		{
			// The index was found before the removal, so it is the position the removed row held.
			adapter.notifyItemRemoved( index );
		}
	}

	public void replaceItem( SearchFilter old, SearchFilter newItem )
	{
		// When the old item is not found nothing is replaced, but the adapter is still refreshed.
		int index = items.indexOf(old);
		if(index != -1)
		{
			items.set(index, newItem);
		}

		if( adapter != null )
		{
			adapter.notifyDataSetChanged();
		}
	}

	public void setItems( List<SearchFilter> items )
	{
		// Replaces the reference, so later changes through addItem and the other methods act on
		// the caller's list.
		this.items = items;
		if( adapter != null )
		{
			adapter.setItems( items );
			adapter.notifyDataSetChanged();
		}
	}

	public void setListener( ItemAdapter.Listener listener )
	{
		this.listener = listener;
		if( adapter != null )
		{
			adapter.setListener( listener );
		}
	}
}
