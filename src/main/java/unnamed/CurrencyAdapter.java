/*
 * Binds each row of the currency picker list. The two header rows show only their label. Currency
 * rows show a flag and either a remove button (favorites section) or an add button (all-currencies
 * section). Both buttons carry the currency code as their view tag, which CurrencyRemoveListener
 * and CurrencyAddListener read to move the item between sections.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;

public class CurrencyAdapter extends ThemedItemAdapter<String> {

	public final CurrencyPickerFragment fragment;
	public final LayoutInflater inflater;
		
	public CurrencyAdapter(CurrencyPickerFragment fragment, Context context, ColorTheme theme, LayoutInflater inflater) {
		super(context, theme);
		this.fragment = fragment;
		this.inflater = inflater;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ImageView minusButton = null;
		ImageView plusButton = null;
		ImageView flagImage = null;
		TextView txtView = null;
		
		// A new row is inflated and styled only once; a recycled view keeps its colours,
		// backgrounds and click listeners, so only its child views are looked up again below.
		if (view == null) {
			view = inflater.inflate(LayoutIds3.currencyItem, null);
	        view.setBackgroundColor(theme.getBackgroundColor());
			
			minusButton = (ImageView)view.findViewById(ViewIds.minusButton);
			plusButton = (ImageView)view.findViewById(ViewIds.plusButton);
			flagImage = (ImageView)view.findViewById(ViewIds.flagImage);
			txtView = (TextView)view.findViewById(ViewIds.currencyName);
			txtView.setTextColor(theme.getNormalFontColor());
	        txtView.setGravity(android.view.Gravity.CENTER_VERTICAL);
			minusButton.setBackground(DrawableUtils.createBackground(theme.getAccentColor(), theme.getBackgroundStyle().getIconSecondaryColor()));
			minusButton.setImageDrawable(DrawableUtils.getTintedDrawable(DrawableIds2.minusIcon, theme.getBackgroundStyle().getIconColor()));
			plusButton.setImageDrawable(DrawableUtils.getTintedDrawable(DrawableIds2.plusIcon, theme.getBackgroundStyle().getIconColor()));
			plusButton.setBackground(DrawableUtils.createBackground(theme.getAccentColor(), theme.getBackgroundStyle().getIconSecondaryColor()));
			minusButton.setOnClickListener(new CurrencyRemoveListener(this));
			plusButton.setOnClickListener(new CurrencyAddListener(this));
		}

		if (txtView == null) {
			txtView = (TextView) view.findViewById(ViewIds.currencyName);
			minusButton = (ImageView) view.findViewById(ViewIds.minusButton);
			plusButton = (ImageView) view.findViewById(ViewIds.plusButton);
		}

		String currItem = this.getItem(index);
		// Tags are reset on every bind because a recycled row may have shown another currency, and
		// the click listeners read the code from here.
		minusButton.setTag(currItem);
		plusButton.setTag(currItem);

        if( flagImage == null )
        {
        	flagImage = (ImageView) view.findViewById(ViewIds.flagImage);
        }
        
        // Header rows hide both buttons and the flag and are indented by 10 dp, e.g. 20 px at
        // density 2.0.
        if (currItem.equalsIgnoreCase("All currencies") || currItem.equalsIgnoreCase("Favorites")) {
            txtView.setBackgroundColor(theme.getConfiguredDefaultLineColor());
            minusButton.setVisibility(View.GONE);
            plusButton.setVisibility(View.GONE);
			flagImage.setVisibility( View.GONE );
			txtView.setPadding((int)((float)10 * BaseApplication.density), 0, 0, 0);
        }
        else {
            txtView.setPadding( 0, 0, 0, 0 );
            
			flagImage.setImageDrawable( CurrencyConverterFragment.getFlagDrawable( currItem ) );
			flagImage.setVisibility( View.VISIBLE );
           txtView.setBackgroundColor(theme.getBackgroundColor());
            // Rows above the 'All currencies' header are favorites: for [Favorites, EUR, All
            // currencies, USD] the header sits at 2, so EUR at 1 gets the remove button and USD at
            // 3 gets the add button.
            if (index < indexOf("All currencies")) {
            	minusButton.setVisibility(View.VISIBLE);
            	plusButton.setVisibility(View.GONE);
            }
            else {
            	minusButton.setVisibility(View.GONE);
            	plusButton.setVisibility(View.VISIBLE);
            }
        }
        
        txtView.setText(currItem);

		return view;
	}

}
