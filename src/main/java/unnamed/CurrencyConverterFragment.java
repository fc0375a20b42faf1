/*
 * Builds a currency converter screen in code: a header with from and to flags, labels and a swap
 * button, then a rate line, an amount input, the converted result and the latest update time.
 * setRateStore and setCallback have to run before the view is created, since onCreateView hands
 * the amount input's connection to the callback and every redraw reads the store. onResume starts
 * polling a ForexRateFeed, loads the saved currency pair, colours the text and redraws. onPause
 * stops polling and saves the pair to per-user preferences. Feed updates, amount edits, swaps and
 * picker results all end in refreshUi or updateConversion, which recompute the shown values from
 * the store.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.converter.ChangeCurrencyActivity;
import com.veldefen.ui.converter.ConverterActivity;
import com.veldefen.ui.views.HoloEditText;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

public class CurrencyConverterFragment extends BaseFragment {
   /**
    * Views built in onCreateView and reused by refreshUi, updateConversion and applyTextColors;
    * null until the view exists.
    */
   public ImageView fromFlag=null;
   public ImageView toFlag=null;
   public TextView fromLabel=null;
   public TextView toLabel=null;
   public TextView rateInfoLabel=null;
   public TextView amountLabel=null;
   public HoloEditText amountInput=null;
   public TextView resultView=null;
   public TextView updateTimeLabel=null;
   /**
    * The pair as currency codes, null until loadCurrencies or a picker result sets them;
    * getFlagDrawable needs at least two characters, three if its first lookup fails.
    */
   public String fromCurrency=null;
   public String toCurrency=null;
   /**
    * Supplies conversions and per-currency update times; refreshUi reads it on every resume, so it
    * must be set before then.
    */
   public RateStore rateStore=null;
   /**
    * Created on the first startRateUpdates and reused on later resumes.
    */
   public ForexRateFeed rateUpdater=null;
   /**
    * Receives the amount input's InputConnection in onCreateView.
    */
   public ConverterActivity.InputConnectionHolder callback=null;
   /**
    * Runs refreshUi when posted to the application handler by the feed callback; onPause removes
    * it if it is still pending.
    */
   public Runnable refreshTask=null;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Takes the context from the container, so the fragment has to be inflated into a parent
      // view.
      Context ctx=container.getContext();
      BaseApplication bApp=(BaseApplication)getActivity().getApplication();
      ColorTheme theme=bApp.getSessionInfo();
      getFromCurrency();
      getToCurrency();
      // Eight density-scaled units of padding; at density 2.0 this gives 16 pixels.
      int marginPix=(int)(BaseApplication.density*8.0F);
      // The header starts with the drawables named "us" and "be"; refreshUi swaps in the flags of
      // the actual pair.
      int usResId=BaseApplication.resources.getIdentifier("us","drawable",BaseApplication.appContext.getPackageName());
      Drawable usFlagD=BaseApplication.resources.getDrawable(usResId);

      fromFlag=new ImageView(ctx);
      fromFlag.setImageDrawable(usFlagD);
      fromFlag.setAdjustViewBounds(true);
      fromFlag.setId(ViewIds.CONVERTER_FROM_FLAG);
      fromFlag.setPadding(0,0,0,0);
      // Flags are 24 density units wide, and adjustViewBounds lets the height follow the image's
      // aspect ratio.
      LayoutParams fflp=new LayoutParams((int)(BaseApplication.density*24.0F),LayoutParams.WRAP_CONTENT);
      fflp.addRule(RelativeLayout.ALIGN_PARENT_START);
      fflp.addRule(RelativeLayout.CENTER_VERTICAL);
      fromFlag.setLayoutParams(fflp);

      fromLabel=new TextView(ctx);
      fromLabel.setId(ViewIds.CONVERTER_FROM_LABEL);
      fromLabel.setTypeface(Typeface.DEFAULT_BOLD);
      fromLabel.setTextSize(BaseApplication.density*10.0F);
      fromLabel.setText(getFromCurrency());
      fromLabel.setPadding(marginPix,0,0,0);

      LayoutParams flblLP=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
      flblLP.addRule(RelativeLayout.CENTER_VERTICAL);
      // Anchored to the from flag's id, so that id has to be set before this rule is built.
      flblLP.addRule(RelativeLayout.END_OF,fromFlag.getId());
      fromLabel.setLayoutParams(flblLP);

      ImageView swapButton=new ImageView(ctx);
      // The swap icon is tinted with the theme's icon colour, and its background switches colour
      // when pressed.
      swapButton.setImageDrawable(DrawableUtils.tintedDrawable(DrawableIds2.CONVERTER_SWAP,theme.getIconColor()));
      swapButton.setBackground(DrawableUtils.selectorBackground(theme.getConfiguredIconColor(),theme.getPressedColor()));
      swapButton.setAdjustViewBounds(true);
      swapButton.setId(ViewIds.CONVERTER_SWAP_BUTTON);
      LayoutParams swapBtnLP=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
      // Centred in the header, between the from group at the start and the to group at the end.
      swapBtnLP.addRule(RelativeLayout.CENTER_IN_PARENT);
      swapButton.setLayoutParams(swapBtnLP);

      int beResId=BaseApplication.resources.getIdentifier("be","drawable",BaseApplication.appContext.getPackageName());
      Drawable beFlagD=BaseApplication.resources.getDrawable(beResId);

      toFlag=new ImageView(ctx);
      toFlag.setImageDrawable(beFlagD);
      toFlag.setAdjustViewBounds(true);
      toFlag.setId(ViewIds.CONVERTER_TO_FLAG);
      toFlag.setPadding(0,0,0,0);
      LayoutParams tflp=new LayoutParams((int)(BaseApplication.density*24.0F),LayoutParams.WRAP_CONTENT);
      tflp.addRule(RelativeLayout.CENTER_VERTICAL);
      tflp.addRule(RelativeLayout.ALIGN_PARENT_END);
      toFlag.setLayoutParams(tflp);

      toLabel=new TextView(ctx);
      toLabel.setTextSize(BaseApplication.density*10.0F);
      toLabel.setTypeface(Typeface.DEFAULT_BOLD);
      toLabel.setText(getToCurrency());
      toLabel.setPadding(0,0,marginPix,0);
      LayoutParams tlblLP=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
      tlblLP.addRule(RelativeLayout.CENTER_VERTICAL);
      // Sits just before the to flag, mirroring the from side.
      tlblLP.addRule(RelativeLayout.START_OF,toFlag.getId());
      toLabel.setLayoutParams(tlblLP);

      RelativeLayout topContainer=new RelativeLayout(getContext());
      topContainer.setId(ViewIds.CONVERTER_HEADER);
      LayoutParams rl2=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
      rl2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      topContainer.setLayoutParams(rl2);
      topContainer.addView(swapButton);
      topContainer.addView(fromFlag);
      topContainer.addView(fromLabel);
      topContainer.addView(toFlag);
      topContainer.addView(toLabel);

      rateInfoLabel=new TextView(ctx);
      rateInfoLabel.setId(ViewIds.CONVERTER_RATE_INFO);
      rateInfoLabel.setGravity(Gravity.CENTER);
      rateInfoLabel.setPadding(0,marginPix,0,0);
      LayoutParams infoParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
      // Relative rules refer to view ids, so each anchored view gets an id from ViewIds before
      // other views point at it.
      infoParams.addRule(RelativeLayout.BELOW,topContainer.getId());
      infoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      rateInfoLabel.setLayoutParams(infoParams);

      amountLabel=new TextView(ctx);
      amountLabel.setId(ViewIds.CONVERTER_AMOUNT_LABEL);
      amountLabel.setTypeface(Typeface.DEFAULT_BOLD);
      amountLabel.setText("Amount");

      amountInput=new HoloEditText(ctx);
      amountInput.setId(ViewIds.CONVERTER_AMOUNT_INPUT);
      amountInput.setTypeface(Typeface.DEFAULT_BOLD);
      amountInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
      amountInput.setTextIsSelectable(true);
      amountInput.setBackgroundResource(DrawableIds2.EDIT_TEXT_BACKGROUND);
      amountInput.setClickable(false);

      LayoutParams evParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
      evParams.addRule(RelativeLayout.BELOW,rateInfoLabel.getId());
      evParams.addRule(RelativeLayout.END_OF,amountLabel.getId());

      // Bound both to the label's end and to the parent's end, so the input stretches over the
      // rest of the row.
      evParams.addRule(RelativeLayout.ALIGN_PARENT_END);
      amountInput.setLayoutParams(evParams);
      LayoutParams tvParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
      // The label follows the input vertically while the input follows the label horizontally; the
      // two rules act on different axes and do not form a cycle.
      tvParams.addRule(RelativeLayout.ALIGN_BASELINE,amountInput.getId());
      tvParams.addRule(RelativeLayout.ALIGN_PARENT_START);
      amountLabel.setLayoutParams(tvParams);

      // the converter keypad types into this input connection
      InputConnection ic=amountInput.onCreateInputConnection(new EditorInfo());
      // callback must already be set, or this call throws a NullPointerException.
      callback.setConnection(ic);

      resultView=new TextView(ctx);
      resultView.setId(ViewIds.CONVERTER_RESULT);
      resultView.setTextSize(BaseApplication.density*10.0F);
      resultView.setTypeface(Typeface.DEFAULT_BOLD);
      resultView.setPadding(0,marginPix,0,0);
      // Wires the text watcher and click listeners; the watcher writes to rateInfoLabel and
      // resultView, which exist by now.
      bindClickListeners(fromFlag,fromLabel,swapButton,toFlag,toLabel,rateInfoLabel,amountInput,resultView);
      LayoutParams resultParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
      resultParams.addRule(RelativeLayout.BELOW,amountInput.getId());
      resultParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      resultView.setLayoutParams(resultParams);

      updateTimeLabel=new TextView(ctx);
      updateTimeLabel.setTypeface(Typeface.DEFAULT_BOLD);
      // Smaller text than the other labels, for the secondary update-time line.
      updateTimeLabel.setTextSize(BaseApplication.density*6.0F);
      LayoutParams updateParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
      updateParams.addRule(RelativeLayout.BELOW,resultView.getId());
      updateParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      updateTimeLabel.setLayoutParams(updateParams);

      RelativeLayout content=new RelativeLayout(ctx);
      LayoutParams contentParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
      content.setLayoutParams(contentParams);
      content.setPadding(marginPix,marginPix,marginPix,marginPix);
      content.addView(topContainer);
      content.addView(rateInfoLabel);
      content.addView(amountLabel);
      content.addView(amountInput);
      content.addView(resultView);
      content.addView(updateTimeLabel);
      return content;
   }

  

   @Override
   public void onPause() {
      super.onPause();
      stopRateUpdates();
      saveCurrencies();
   }

   @Override
   public void onResume() {
      super.onResume();
      startRateUpdates();
      loadCurrencies();
      applyTextColors();
      refreshUi();
   }

   /**
    * Converts from the current source currency to the current target, e.g. convert(1) yields the
    * rate for one unit.
    */
   public final double convert(double fromValue) {
      return(rateStore.convert(getFromCurrency(),getToCurrency(),fromValue));
   }
   
   /**
    * Takes the later of the two stored times and multiplies by 1000, so stored times are treated
    * as seconds; e.g. 1700 and 1800 give 1800000 ms.
    */
   public final long getLatestUpdateMillis(String fromStr,String toStr) {
      long frTm=rateStore.getUpdateTime(fromStr);
      long toTm=rateStore.getUpdateTime(toStr);
      long latestTime=Math.max(frTm,toTm);
      return(latestTime*1000);
   }

   public String getFromCurrency() {
      return fromCurrency;
   }

   public String getToCurrency() {
      return toCurrency;
   }

   /**
    * Tries a drawable named after the first two letters in lower case, then the second and third;
    * "EUR" tries "eu", then "ur". Returns null when neither exists, which clears the ImageView it
    * is set on.
    */
   public static Drawable getFlagDrawable(String currency) {
	   int flagDrawableIdFrom=BaseApplication.resources.getIdentifier(currency.substring(0,2).toLowerCase(Locale.US),"drawable",BaseApplication.appContext.getPackageName());
	   if(flagDrawableIdFrom==0) {
		   flagDrawableIdFrom=BaseApplication.resources.getIdentifier(currency.substring(1,3).toLowerCase(Locale.US),"drawable",BaseApplication.appContext.getPackageName());
	   }
	   if(flagDrawableIdFrom==0) {
		   return null;
	   }
	   return(BaseApplication.resources.getDrawable(flagDrawableIdFrom));
   }
   
   public final void loadCurrencies() {
      // Only fills a pair that is not yet set, so a pair changed by a swap or a picker survives
      // pause and resume; the defaults are EUR to USD.
      if(fromCurrency==null || toCurrency==null) {
         BaseApplication appCtx=getBaseApplication();
         DataProvider nConn=appCtx.getConnection();
         UserSession uSess=nConn.getUserSession();
         // The preferences are kept per user id, so each user keeps an own pair.
         SharedPreferences sPref=UserSettingsStore.getDefaultPreferences(BaseApplication.appContext,uSess.getUserId());
         fromCurrency=sPref.getString("FROM_CURR","EUR");
         toCurrency=sPref.getString("TO_CURR","USD");
      }
   }

   public final void saveCurrencies() {
      BaseApplication appCtx=getBaseApplication();
      DataProvider nConn=appCtx.getConnection();
      UserSession uSess=nConn.getUserSession();
      SharedPreferences sPref=UserSettingsStore.getDefaultPreferences(BaseApplication.appContext,uSess.getUserId());
      SharedPreferences.Editor ed=sPref.edit();
      ed.putString("TO_CURR",toCurrency);
      ed.putString("FROM_CURR",fromCurrency);
      // commit writes synchronously, so the pair is stored before onPause returns.
      ed.commit();
   }

   public final void applyTextColors() {
      // The theme is read again on each resume, so a theme change made while paused shows up here.
      BaseApplication bApp=(BaseApplication)getActivity().getApplication();
      ColorTheme theme=bApp.getSessionInfo();
      fromLabel.setTextColor(theme.getTextColor());
      toLabel.setTextColor(theme.getTextColor());
      rateInfoLabel.setTextColor(theme.getTextColor());
      amountLabel.setTextColor(theme.getTextColor());
      amountInput.setTextColor(theme.getTextColor());
      resultView.setTextColor(theme.getTextColor());
      updateTimeLabel.setTextColor(theme.getTextColor());
   }

   public final void refreshUi() {
      // Labels first, then the rate and result from the input's current text, then the update
      // time, and flags last.
      fromLabel.setText(fromCurrency);
      toLabel.setText(toCurrency);
      String currentValue=amountInput.getText().toString();
      updateConversion(currentValue);
      // Formats the later update time of the two currencies, with date, time and time zone.
      String updateTimeStamp=ThreadLocalDateFormat.formatDate("yyyy-MM-dd HH:mm:ss z",getLatestUpdateMillis(getFromCurrency(),getToCurrency()));
      updateTimeLabel.setText("Update time: "+updateTimeStamp);
      Drawable flagD1=getFlagDrawable(fromCurrency);
      fromFlag.setImageDrawable(flagD1);
      Drawable flagD2=getFlagDrawable(toCurrency);
      toFlag.setImageDrawable(flagD2);
   }

   public final void updateConversion(String enteredValue) {
      // US format with at most five fraction digits and default grouping; e.g. 0.923456789 shows
      // as 0.92346 and 1234.5 as 1,234.5.
      NumberFormat formatter=NumberFormat.getInstance(Locale.US);
      formatter.setMaximumFractionDigits(5);
      // Falls back to 1 when the text does not parse: "" or "12,5" leave 1 and print a stack
      // trace.
      double inputAmount=1;
      try {
         inputAmount=Double.valueOf(enteredValue);
      } catch(Exception ex) {
         ex.printStackTrace();
      }
      // The rate line always shows the value of one unit of the source currency.
      double convertedUsd=convert(1);
      String formattedRate=formatter.format(convertedUsd);
      rateInfoLabel.setText("1 "+getFromCurrency()+" = "+formattedRate+" "+getToCurrency());
      double resultValue=convert(inputAmount);
      String formattedOutput=formatter.format(resultValue);
      // Only empty text hides the result; non-empty text that does not parse still shows the value
      // of 1.
      if(!enteredValue.isEmpty()) {
         resultView.setText(formattedOutput+" "+getToCurrency());
      } else {
         resultView.setText("");
      }
   }

   public void setRateStore(RateStore rateStore) {
      this.rateStore=rateStore;
   }

   public void setCallback(ConverterActivity.InputConnectionHolder callback) {
      this.callback=callback;
   }

   public final void bindClickListeners(ImageView fromFlag,TextView fromLabel,ImageView swapButton,ImageView toFlag,TextView toLabel,TextView rateInfoLabel,HoloEditText amountInput,TextView resultView) {
   	// Only afterTextChanged acts, so each edit, including one typed through the input connection,
   	// recomputes the rate line and the result.
   	amountInput.addTextChangedListener(new TextWatcher() {
   	   @Override
   	   public void onTextChanged(CharSequence value,int opId,int deletedLen,int enterLen) {
   	   }

   	   @Override
   	   public void beforeTextChanged(CharSequence value,int opId,int deletedLen,int enterLen) {
   	   }

   	   @Override
   	   public void afterTextChanged(Editable content) {
   	      final String changedContent=content.toString();
   	      updateConversion(changedContent);
   	   }
  	});
      swapButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Swaps only the two fields; the new pair is written to preferences in onPause.
            String temp=toCurrency;
            toCurrency=fromCurrency;
            fromCurrency=temp;
            refreshUi();
         }
      });
      // Request code 1 means the picked currency replaces the target; both listeners send the
      // current pair under FROM_TO_CURR.
      View.OnClickListener toClick=new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            getFromCurrency();
            getBaseApplication();
            Intent changeCurIntent=new Intent(getContext(),ChangeCurrencyActivity.class);
            changeCurIntent.putExtra("FROM_TO_CURR",new String[] {getFromCurrency(),getToCurrency()});
            startActivityForResult(changeCurIntent,1);
         }
      };
      // Request code 2 means the picked currency replaces the source.
      View.OnClickListener fromClick=new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            getFromCurrency();
            getBaseApplication();
            Intent changeCurIntent=new Intent(getContext(),ChangeCurrencyActivity.class);
            changeCurIntent.putExtra("FROM_TO_CURR",new String[] {getFromCurrency(),getToCurrency()});
            startActivityForResult(changeCurIntent,2);
         }
      };
      fromLabel.setOnClickListener(fromClick);
      fromFlag.setOnClickListener(fromClick);
      toLabel.setOnClickListener(toClick);
      toFlag.setOnClickListener(toClick);
   }


   @Override
   public void onActivityResult(int requestCode,int resultCode,Intent data) {
      super.onActivityResult(requestCode,resultCode,data);
      // Cancelled picks change nothing and cause no redraw.
      if(resultCode != Activity.RESULT_OK) {
         return;
      }
      // A missing CHANGE_CUR_SELECTED extra or an unknown request code also returns before
      // refreshUi.
      switch(requestCode) {
      case 1: {
         String selected=data.getStringExtra("CHANGE_CUR_SELECTED");
         if(selected != null) {
            toCurrency=selected;
         } else {
            return;
         }
         break;
      }
      case 2: {
         String selected=data.getStringExtra("CHANGE_CUR_SELECTED");
         if(selected != null) {
            fromCurrency=selected;
         } else {
            return;
         }
         break;
      }
      default: {
         return;
      }
      }
      refreshUi();
   }

   /**
    * checkConnection runs on every resume; the task and the feed are built only once, so later
    * resumes just restart polling.
    */
   public final void startRateUpdates() {
      final BaseApplication appContext=getBaseApplication();
      DataProvider connection=appContext.getConnection();
      connection.checkConnection(appContext,true);
      if(refreshTask==null) {
         refreshTask=new Runnable() {
            @Override
            public void run() {
               refreshUi();
            }
         };
      }
      if(rateUpdater==null) {
         rateUpdater=new ForexRateFeed(RequestFactory2.getInstance(),appContext.getVersion()) {
            @Override
            public void onRatesUpdated(Map<String,Double> rates,String updateTime,Map<String,Long> times) {
               // A null rate map ends the callback without touching the store or redrawing.
               if(rates==null) {
                  return;
               }
               // A batch is applied only when it carries no time or is not older than the
               // last stored one. updateTime must be numeric, or Long.valueOf throws
               // NumberFormatException.
               if(updateTime==null || rateStore.getLastUpdateTime()<=Long.valueOf(updateTime)) {
                  appContext.getConnection().getRateStore().setRates(rates);
               } else {
                  return;
               }
               if(updateTime != null) {
                  rateStore.setLastUpdateTime(Long.valueOf(updateTime));
               }
               // Per-currency times are what getLatestUpdateMillis reads for the update-time line.
               if(times != null) {
                  rateStore.setUpdateTimes(times);
               }
               // The redraw is posted to the application handler rather than run here, so onPause
               // can cancel it.
               appContext.getHandler().post(refreshTask);
            }
         };
      }
      rateUpdater.startPolling();
   }

   public final void stopRateUpdates() {
      // rateUpdater is only created in startRateUpdates, so this relies on a resume having run
      // first.
      BaseApplication appContext=getBaseApplication();
      appContext.getHandler().removeCallbacks(refreshTask);
      rateUpdater.stopPolling();
   }

}
