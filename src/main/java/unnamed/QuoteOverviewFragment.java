/*
 * Shows one full-quote page as a grid of text views and rewrites them each time its host delivers
 * a quote update. onCreateView builds the layout from the page and collects the value views by the
 * ids each row lists. onResume resets the per-column arrow states and registers with the host, and
 * onDestroy unregisters. Each update picks a formatter per view, and for change columns it sets an
 * up or down arrow or clears it, redrawing only when the stored state changes. Page, date format
 * and flags survive recreation through the arguments or the saved-state bundle.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.core.config.user.quotelist.FullQuotePageDTO;
import com.veldefen.core.config.user.quotelist.FullQuoteRowDTO;
import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class QuoteOverviewFragment extends BaseFragment implements QuoteSourceListener {

   /**
    * Null until onCreateView runs; collectValueViews searches inside it.
    */
   public RelativeLayout root;

   public boolean showSpread = false;
   public String dateFormat;
   public boolean showTitle;
   public FullQuotePageDTO page;
   public String pageName;
   public QuoteItem2 sortSettings;
   /**
    * Set to null in onDestroyView, which makes onQuoteUpdated skip all work until the view is
    * rebuilt.
    */
   public List<TextView> valueViews;
   /**
    * The attached activity, used to add and remove this fragment as a quote listener.
    */
   public FragmentHost listener;
   public BaseRequest filterSettings;
   public Drawable upArrow;
   public Drawable downArrow;
   public Map<Short, Integer> shortColumnStates;
   /**
    * Last drawn state per change column id: -1 for no arrow, 1 for the up arrow and 0 for the down
    * arrow. changeStatesExtra keeps the same states for the extra change columns.
    */
   public Map<Integer, Integer> changeStates;
   public Map<Integer, Integer> changeStatesExtra;

   public QuoteOverviewFragment() {
   }

   @SuppressLint("ValidFragment")
   public QuoteOverviewFragment(boolean showSpread, String dateFormat, FullQuotePageDTO page, String pageName, QuoteItem2 sortSettings, BaseRequest filterSettings) {
      this.showSpread = showSpread;
      this.showTitle = false;
      this.dateFormat = AppContext.getInstance().getDateFormat();
      this.dateFormat = dateFormat;
      this.page = page;
      this.pageName = pageName;
      this.sortSettings = sortSettings;
      this.filterSettings = filterSettings;
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      // The host must implement FragmentHost, since onResume and onDestroy register and unregister
      // through it.
      if(!(activity instanceof FragmentHost)) {
         throw new ClassCastException("The \'" + activity.getClass().getName() + "\' activity class must implement the \'" + FragmentHost.class.getName() + "\' interface.");
      } else {
         this.listener = (FragmentHost)activity;
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Saved state takes precedence over the arguments. Restoring happens only when page is still
      // null, as after the no-argument constructor.
      Bundle bundle = savedInstanceState == null?this.getArguments():savedInstanceState;
      if(bundle != null && this.page == null) {
         this.restoreState(bundle);
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      FragmentActivity context = this.getActivity();
      this.root = new RelativeLayout(context);
      this.root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      BaseApplication app = this.getBaseApplication();
      ColorTheme theme = app.getSessionInfo();
      WorkspaceList workspaces = app.getConnection().getWorkspaces();
      // The second flag passed to build is true on phones and false on tablets.
      ViewGroup view = (new QuoteLayoutBuilder(context, app.getAccountInfo(), this.pageName, this.sortSettings)).build(this.page, !BaseApplication.isTablet, this.showTitle, this.showSpread, theme, workspaces);
      this.root.addView(view);
      // The list is filled only after the layout is added to root, because collectValueViews looks
      // the ids up inside root.
      this.valueViews = new ArrayList();
      this.collectValueViews();
      // Both arrows are loaded once here and reused for every change column.
      this.upArrow = this.getResources().getDrawable(DrawableIds2.arrow_up);
      this.downArrow = this.getResources().getDrawable(DrawableIds2.arrow_down);
      return this.root;
   }

   public final View getRootView() {
      return this.root;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.valueViews = null;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Relies on listener from onAttach and on the maps that onResume creates through
      // initColumnStates.
      this.listener.removeQuoteListener(this);
      this.shortColumnStates.clear();
      this.changeStates.clear();
      this.changeStatesExtra.clear();

   }

   @Override
   public void onResume() {
      super.onResume();
      // The maps are built before registering, so the first update after registering finds them
      // filled.
      this.initColumnStates();
      this.listener.addQuoteListener(this);
   }

   @Override
   public String getTagOrEmpty() {
      // An empty page title falls back to the tag "Overview".
      return this.page.getTitle().length() != 0?this.page.getTitle():"Overview";
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      // The saved values are copied into outState before the superclass adds its own state.
      Bundle state = this.buildArguments();
      outState.putAll(state);
      super.onSaveInstanceState(outState);
   }

   public final Bundle buildArguments() {
      // Only showSpread, showTitle, dateFormat and page are stored; pageName, sortSettings and
      // filterSettings are not. A fragment restored through the no-argument constructor therefore
      // has them null and formats prices on the default-currency path.
      Bundle state = new Bundle();
      state.putBoolean("com.veldefen.show_spread", this.showSpread);
      state.putBoolean("showTitle", this.showTitle);
      state.putString("com.veldefen.date_format", this.dateFormat);
      state.putSerializable("com.veldefen.full_quote_data_page", this.page);
      return state;
   }

   public final void restoreState(Bundle state) {
      if(state.containsKey("com.veldefen.date_format")) {
         this.dateFormat = state.getString("com.veldefen.date_format");
      }

      if(state.containsKey("com.veldefen.show_spread")) {
         this.showSpread = state.getBoolean("com.veldefen.show_spread");
      }

      if(state.containsKey("showTitle")) {
         this.showTitle = state.getBoolean("showTitle");
      }

      // Read even without a matching key; Bundle then returns null and page stays null.
      this.page = (FullQuotePageDTO)state.getSerializable("com.veldefen.full_quote_data_page");
   }

   /**
    * Every tracked column starts at -1 and returns to -1 whenever its arrow is cleared, so the
    * next up or flat direction always sets an arrow. This also gives changeStates an entry for every id in
    * the change-column list.
    */
   public final void initColumnStates() {
      AccountInfo accountInfo = this.getBaseApplication().getAccountInfo();
      List changeStorage = accountInfo.getChangeColumns();
      List changeExtraStorage = accountInfo.getChangeExtraColumns();
      this.shortColumnStates = new HashMap();
      // Keyed by the short symbol column, unlike the Integer keys of the two change maps.
      this.shortColumnStates.put(accountInfo.getSymbolColumn(), Integer.valueOf(-1));
      this.changeStates = new HashMap();

      int i;
      for(i = 0; i < changeStorage.size(); ++i) {
         this.changeStates.put((Integer)changeStorage.get(i), Integer.valueOf(-1));
      }

      this.changeStatesExtra = new HashMap();

      for(i = 0; i < changeExtraStorage.size(); ++i) {
         this.changeStatesExtra.put((Integer)changeExtraStorage.get(i), Integer.valueOf(-1));
      }

   }

   @Override
   public final void onQuoteUpdated(QuoteItem2 quoteItem) {
      // Does nothing for a null item, an item without extra data, or when no view exists.
      if(quoteItem != null && quoteItem.getExtra() != null && this.valueViews != null) {
         QuoteData map = quoteItem.getExtra();
         final BaseApplication baseApp = this.getBaseApplication();
         AccountInfo accountInfo = baseApp.getAccountInfo();
         List changeStorage = accountInfo.getChangeColumns();
         List changeExtraStorage = accountInfo.getChangeExtraColumns();
         final AppContext core = baseApp.getCore();

         for (TextView tv : this.valueViews) {
            if(tv == null) {
               continue;
            }

            // Each view's id is the column id it displays, narrowed to short.
            short tvId = (short)tv.getId();
            ColumnDTO column = core.getColumn(tvId);
            int keyIndex = accountInfo.getKeyIndex(tvId);
            Resources res = baseApp.getResources();
            // Looks for an array resource named key_ followed by the key index, for example key_3
            // for index 3. getIdentifier gives 0 when none exists, and then the value is not
            // mapped to labels.
            int keys = res.getIdentifier("key_" + keyIndex, "array", BaseApplication.appContext.getPackageName());
            String[] keyStrings;

            if(keys != 0) {
               keyStrings = res.getStringArray(keys);
            } else {
               keyStrings = null;
            }

            String value = map.getValue(tvId);
            // The first matching case wins: label array, then date column, then time or date
            // column, then localized column, and finally numeric formatting.
            if(keyStrings != null) {
               tv.setText(this.mapValueToLabel(value, keyStrings));
            } else if(QuoteRow.isDateColumn(column)) {
               tv.setText(QuoteRow.formatDate(column, map, accountInfo));
            } else if(QuoteRow.isTimeOrDate(column)) {
               tv.setText(QuoteRow.formatDateTime(column, map, accountInfo));
            } else if(tvId == accountInfo.getLocalizedColumn()) {
               tv.setText(baseApp.resolveResource(value));
            } else {
               CharSequence text;
               Double price;
               FormattedValue formatted;
               // Without filter settings, or with the default currency, values are formatted as
               // they arrive.
               if(this.filterSettings == null || RateStore.isDefaultCurrency(this.filterSettings.getColumnLayout().getIsoCode())) {
                  formatted = baseApp.createColumnWidget(column, quoteItem);
                  text = formatted.getText();
                  price = formatted.getValue();
                  // Bid and ask prices pass decimals - 1 to the formatter, for example 3 for a
                  // price with 4 decimals. showSpread picks formatPriceAlt over boldPrice.
                  if(price != null && (tvId == accountInfo.getBidColumn() || tvId == accountInfo.getAskColumn())) {
                     int decimals = formatted.getDecimals();
                     if(this.showSpread) {
                        text = PriceFormatter.formatPriceAlt(formatted.getText(), decimals - 1);
                     } else {
                        text = PriceFormatter.boldPrice(formatted.getText(), decimals - 1);
                     }
                  }

                  tv.setText(text);
               } else {
                  // A currency is selected for the list: values are shown converted into it.
                  formatted = baseApp.createLabeledColumnWidget(column, quoteItem, baseApp.getConnection().getRateStore(), this.filterSettings.getColumnLayout().getIsoCode());
                  price = formatted.getValue();
                  tv.setText(formatted.getText());
               }

               // Arrows are handled only for views that produced a numeric value; the others lose
               // any arrow.
               if(price != null) {
                  if(changeStorage.contains(Integer.valueOf(tvId))) {
                     // The compare result against "0.0" drives the arrow: -1 clears it, 1 shows
                     // upArrow and 0 shows downArrow. When the result matches the stored state,
                     // nothing is redrawn and the current drawable stays.
                     int direction = DecimalCompare.compare(value, "0.0");
                     if(direction == -1) {
                        this.changeStates.put(Integer.valueOf(tvId), Integer.valueOf(-1));
                        tv.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
                        continue;
                     }

                     // The get relies on initColumnStates having added this id; a missing entry
                     // would fail when unboxed.
                     if(direction == 1 && this.changeStates.get(Integer.valueOf(tvId)).intValue() != 1) {
                        this.changeStates.put(Integer.valueOf(tvId), Integer.valueOf(1));
                        // The gap is 5 dp scaled by screen density, for example 10 px at density
                        // 2.0. The cast truncates, so density 1.5 gives 7 px.
                        tv.setCompoundDrawablePadding((int)(5.0F * BaseApplication.density));
                        tv.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, this.upArrow, (Drawable)null);
                        continue;
                     }

                     if(direction == 0 && this.changeStates.get(Integer.valueOf(tvId)).intValue() != 0) {
                        this.changeStates.put(Integer.valueOf(tvId), Integer.valueOf(0));
                        tv.setCompoundDrawablePadding((int)(5.0F * BaseApplication.density));
                        tv.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, this.downArrow, (Drawable)null);
                        continue;
                     }
                  } else if(changeExtraStorage.contains(Integer.valueOf(tvId))) {
                     // Same rules as the change columns above, tracked in changeStatesExtra.
                     int direction = DecimalCompare.compare(value, "0.0");
                     if(direction == -1) {
                        this.changeStatesExtra.put(Integer.valueOf(tvId), Integer.valueOf(-1));
                        tv.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
                        continue;
                     }

                     if(direction == 1 && this.changeStatesExtra.get(Integer.valueOf(tvId)).intValue() != 1) {
                        this.changeStatesExtra.put(Integer.valueOf(tvId), Integer.valueOf(1));
                        tv.setCompoundDrawablePadding((int)(5.0F * BaseApplication.density));
                        tv.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, this.upArrow, (Drawable)null);
                        continue;
                     }

                     if(direction == 0 && this.changeStatesExtra.get(Integer.valueOf(tvId)).intValue() != 0) {
                        this.changeStatesExtra.put(Integer.valueOf(tvId), Integer.valueOf(0));
                        tv.setCompoundDrawablePadding((int)(5.0F * BaseApplication.density));
                        tv.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, this.downArrow, (Drawable)null);
                        continue;
                     }
                  } else {
                     // A numeric value in a column that is in neither change list gets no arrow.
                     tv.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
                  }
               } else {
                  tv.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
               }
            }
         }


      }
   }


   public final String mapValueToLabel(String currentValue, String[] keyStrings) {
      // The map is rebuilt from the resource strings on every call.
      HashMap keyMap = new HashMap();
      String[] split;

      // each entry is "key,label"
      for(int i = 0; i < keyStrings.length; ++i) {
         // Each entry needs at least one comma; only the first two pieces are used.
         split = keyStrings[i].split(",");
         keyMap.put(split[0], split[1]);
      }

      try {
         // A numeric value is truncated toward zero to an int key, so "3.9" and "3" both look up
         // "3", and "-1.7" looks up "-1". If that key is absent the result is null.
         currentValue = (String)keyMap.get(Integer.toString((int)Double.parseDouble(currentValue)));
      } catch (Exception e) {
         // Reached when the value is not a number or is null. The raw text is then looked up and
         // kept unchanged if no label matches.
         String label = (String)keyMap.get(currentValue);
         if(label != null) {
            currentValue = label;
         }
      }

      return currentValue;
   }

   public final void collectValueViews() {

      // each row of the page lists the view ids of its columns.
      for (FullQuoteRowDTO row : this.page.getRows()) {
         String[] columns = row.getColumns();
         if(columns != null) {

            // the row contains exactly 2 columns.
            if(columns.length == 2) {
               // Ids must be decimal integers, or parseInt throws. findViewById may add null for
               // an id absent from the layout, which onQuoteUpdated skips.
               int viewId = Integer.parseInt(columns[0]);
               this.valueViews.add((TextView) this.getRootView().findViewById(viewId) );
               viewId = Integer.parseInt(columns[1]);
               this.valueViews.add((TextView)this.getRootView().findViewById(viewId));

               // the row contains exactly one column.
            } else if(columns.length == 1) {
               int viewId = Integer.parseInt(columns[0]);
               this.valueViews.add((TextView) this.getRootView().findViewById(viewId) );

               // any other number of columns.
            } else {
               // loop through columns and add them to valueViews.
               for (String column : columns) {
                  int viewId = Integer.parseInt(column);
                  this.valueViews.add((TextView)this.getRootView().findViewById(viewId));
               }
            }
         }
      }

      // the view with id 200 is added too when the layout has one.
      if(this.getRootView().findViewById(200) != null) {
         this.valueViews.add((TextView)this.getRootView().findViewById(200));
      }
   }

   public void setShowTitle(boolean isStandAlone) {
      // Also written into the arguments, which must already be set, so the flag survives
      // recreation.
      this.showTitle = isStandAlone;
      this.getArguments().putBoolean("showTitle", isStandAlone);
   }
}
