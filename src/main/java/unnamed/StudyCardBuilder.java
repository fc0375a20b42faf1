/*
 * Builds a scrollable card that edits an AbstractStudy's params, colors and source option in
 * place, and pushes each change to the chart through refresh. refresh does nothing when controller
 * is null. createView stacks every row in one RelativeLayout and chains the rows by view ids: each
 * add*Row method takes the last id used, assigns the next ones and returns the last, so each row
 * can place itself below and beside the views of the row before it. bindControls keeps a SeekBar
 * and its EditText in step, and both clamp the parameter between study.steps and study.values.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.prefs.StudyPreference;
import com.veldefen.ui.views.HoloEditText;
import com.veldefen.ui.views.HoloSpinner;
import com.veldefen.ui.views.RoundedRectView;

import java.util.Vector;

import org.achartengine.study.AbstractStudy;

/**
 * Builds the settings card for one study: a label, SeekBar and EditText row per entry of study.labels,
 * a label and swatch per entry of study.colors, and a spinner row when study.sourceField is set. With a null
 * preference the card stands alone: it takes its colors from the settings holder and hides the
 * back button.
 */
public class StudyCardBuilder {
    /**
     * Passed to every view this card creates, and to ColorClickListener for the picker dialog.
     */
    public Context context;
    /**
     * Edited in place: params, colors and sourceField are written directly by the listeners built
     * here.
     */
    public AbstractStudy study;
    /**
     * Null means a standalone card: colors come from the settings holder and the back button is
     * hidden.
     */
    public StudyPreference preference;
    /**
     * May be null; then refresh does nothing and the SeekBar ranges are derived without the
     * chart's view range.
     */
    public ChartView controller;
    /**
     * Collects the slider labels made by createValueLabel, so createView can give them all one
     * shared minimum width.
     */
    public Vector<TextView> valueLabels = new Vector<TextView>();

    public StudyCardBuilder(Context context, AbstractStudy study, StudyPreference preference, ChartView controller) {
        this.context = context;
        this.study = study;
        this.preference = preference;
        this.controller = controller;
    }

    /**
     * Asks the chart's study manager to recompute this study, then wakes the draw thread so the
     * change is painted.
     */
    public final void applyToController(ChartView controller){
        if(controller == null){
            return;
        }
        // Holds the lock on the draw thread's holder while the study manager refreshes, so this
        // does not overlap other code that locks the same object.
        synchronized (controller.drawThread.holder) {
            ((StockChart) controller.getModel()).studyManager.refresh(study);
        }
        // Called after the lock is released, so the draw thread can take the holder when it runs.
        controller.notifyDrawThread();
    }

    /**
     * Refresh the modified params to the associated ChartView
     */
    public static void refresh(StudyCardBuilder scb, ChartView controller) {
            // Every listener on the card goes through here, so a null controller makes each edit
            // change only the study object.
            scb.applyToController(controller);
    }

    /**
     * Create the Scrollable view for this CardBuilder
     */
    public ScrollView createView(){
        // Cleared so that rebuilding the card does not keep labels from an earlier build in the
        // width pass below.
        valueLabels.clear();
        ScrollView root = new ScrollView(context);
        // A standalone card gets the settings holder's icon color as its background.
        if(preference == null){
            root.setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredIconColor());
        }
        RelativeLayout rl = new RelativeLayout(context);
        // The content has a fixed width of 256dp, scaled by screen density; only the height wraps.
        rl.setLayoutParams(new ViewGroup.LayoutParams((int)(256*BaseApplication.density), ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(rl);
        ImageView backView = new ImageView(context);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backView.setLayoutParams(backParams);
        backView.setBackgroundResource(DrawableIds2.btn_back);
        backView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Removing the preference from its category closes the card; a standalone card has no
        // preference and never shows this button.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(preference != null){
                    preference.category.removePreference(preference);
                }
            }
        });
        // Id 2 is the anchor for the title's ALIGN_BOTTOM. With no slider rows it is also where
        // the first color row's ALIGN_LEFT points.
        backView.setId(2);
        if(preference == null){
            backView.setVisibility(View.GONE);
        }
        rl.addView(backView);

        TextView nameView = new TextView(context);
        if(BaseApplication.typefaceRegular != null){
            nameView.setTypeface(BaseApplication.typefaceRegular);
        }
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp2.addRule(RelativeLayout.ALIGN_BOTTOM, 2);
        lp2.topMargin = (int)(BaseApplication.density * 15);
        nameView.setLayoutParams(lp2);
        // An empty notes string shows only the prefix; otherwise notes are added in parentheses,
        // e.g. prefix "RSI" and notes "14" give "RSI (14)".
        if(study.notes.length()>0){
            nameView.setText(study.prefix+" ("+study.notes+")");
        }else{
            nameView.setText(study.prefix);
        }
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        // Id 3 is the starting value of index below, so the first row lays itself out below the
        // title.
        nameView.setId(3);
        if(preference == null){
            nameView.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        }
        rl.addView(nameView);

        // Ids are given out in order: with two labels, the slider rows use 4–6 and 7–9, and index
        // ends at 9.
        int index = 3;
        if(study!=null&&study.labels!= null){
            for(int i = 0;i<study.labels.length;i++){
                index = addSliderRow(context, rl, index, i);
            }
        }
        for(int i = 0;i<study.colors.length;i++){
            // The pre-increment hands each color row a new id for its label, and the row returns
            // the id of its swatch. With one slider row (ids 4–6), the colors use 7/8, then 9/10.
            index = addColorRow(context, rl, ++index, i);
        }

        // measure(0, 0) measures with an unspecified size, so each label reports its natural
        // width. The widest one becomes every label's minimum width, which lines up the SeekBars
        // to their right.
        int maxW = 0;
        for(TextView view : valueLabels){
            view.measure(0, 0);
            if(maxW<view.getMeasuredWidth()){
                maxW = view.getMeasuredWidth();
            }
            if(BaseApplication.typefaceRegular != null){
                view.setTypeface(BaseApplication.typefaceRegular);
            }
        }
        for(TextView view : valueLabels){
            view.setMinWidth(maxW);
        }

        // Placed last, below whatever view holds the final id; the method returns without adding
        // anything when there is no sourceField.
        addSpinnerRow(context, rl, index);

        int margin = (int)(12*BaseApplication.density);
        // Right and bottom padding only; the left margins come from each row's own layout params.
        root.setPadding(0, 0, margin, margin);

        return root;
    }

    /**
     * Add a label and a Spinner for the study's selectable source option
     */
    public final int addSpinnerRow(Context context, RelativeLayout rl, int index){
        // With no study.sourceField there is no spinner row, and index is returned unchanged.
        if(study.sourceField == null){
            return index;
        }
        TextView nameView = new TextView(context);
        if(BaseApplication.typefaceRegular != null){
            nameView.setTypeface(BaseApplication.typefaceRegular);
        }
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // index is the last id of the row above, so the label goes under it.
        lp2.addRule(RelativeLayout.BELOW, index);
        lp2.leftMargin = (int) (12 * BaseApplication.density);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setLayoutParams(lp2);
        nameView.setText(study.sourceField.name);
        nameView.setId(++index);
        if(preference == null){
            nameView.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        }
        rl.addView(nameView);

        // The spinner takes the id after its label, and createSpinner anchors it to index - 1,
        // which is that label.
        rl.addView(createSpinner(context, ++index));

        return index;
    }

    /**
     * Add the label, SeekBar and EditText for one study parameter
     */
    public int addSliderRow(Context context, RelativeLayout rl, int index, int paramIndex){
        // Ids for one row: the label gets index+1, the SeekBar index+2 and the EditText index+3.
        // The row returns the EditText id, e.g. 3 gives 4, 5 and 6 and returns 6.
        rl.addView(createValueLabel(context, ++index, paramIndex));
        SeekBar seekBar = createSeekBar(context, ++index, paramIndex);
        rl.addView(seekBar);
        HoloEditText editText = createEditText(context, ++index, paramIndex);
        rl.addView(editText);
        // Wired after all three views exist, because the listeners read the SeekBar's tag and
        // write to the EditText.
        bindControls(seekBar, editText);
        return index;
    }

    /**
     * Spinner for choosing the study's source option
     */
    public HoloSpinner createSpinner(Context context, int index){
        String[] values = study.sourceField.labels;
        final HoloSpinner spinner = new HoloSpinner(context);
        final OptionsDialog ad = new OptionsDialog(context);
        // One adapter serves both the spinner and the OptionsDialog list. getView uses
        // ad.isShowing() to decide which layout to build.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                context, android.R.layout.simple_list_item_single_choice, values){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = null;
                // Spinner face: the app's spinner_item layout, right-aligned text, settings text
                // color when standalone.
                if (!ad.isShowing()) {
                    LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = li.inflate(LayoutIds3.spinner_item, parent, false);
                    TextView text = (TextView) v;
                    text.setText(getItem(position));
                    if (BaseApplication.typefaceRegular != null) {
                        text.setTypeface(BaseApplication.typefaceRegular);
                    }
                    if(preference == null){
                        text.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
                    }else{
                        text.setTypeface(Typeface.DEFAULT);
                    }
                    text.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                }else{
                    // Dialog list: the platform single-choice row with the dialog text color.
                    LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = li.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
                    TextView text = (TextView) v.findViewById(android.R.id.text1);
                    text.setText(getItem(position));
                    text.setTextColor(BaseApplication.resources.getColor(ColorIds.dialog_text));
                    if (BaseApplication.typefaceRegular != null) {
                        text.setTypeface(BaseApplication.typefaceRegular);
                    }
                }
                return v;
            }
        };

        // Picking in the dialog sets the spinner's selection, and the item-selected listener then
        // applies the code and refreshes.
        ad.setListAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                spinner.setSelection(which);
            }
        });
        // Seeds the dialog's check mark; it is set again on each touch-up so it follows the
        // current selection.
        ad.setCheckedItem(spinner.getSelectedItemPosition());
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i passes study.sourceField.codes[i] to study.sourceField.selectCode, so codes must be index-aligned with the
                // labels in study.sourceField.labels.
                study.sourceField.selectCode(study.sourceField.codes[i]);
                refresh(StudyCardBuilder.this, controller);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Takes DOWN and UP itself so the spinner's own dropdown never opens; UP opens the
        // OptionsDialog in its place.
        spinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // CANCEL clears the pressed state set on DOWN. It falls through to return false.
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    spinner.setPressed(false);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    spinner.setPressed(false);
                    ad.setCheckedItem(spinner.getSelectedItemPosition());
                    ad.show();
                    return true;
                } else if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    spinner.setPressed(true);
                    return true;
                }
                // Any other action is left to the spinner's default handling.
                return false;
            }
        });

        spinner.setId(index);

        // study.sourceField.getSourceIndex() must be a valid position in study.sourceField.labels.
        spinner.setSelection(study.sourceField.getSourceIndex());
        RelativeLayout.LayoutParams lpd = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpd.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // index - 1 is the label from addSpinnerRow; the spinner sits to its right, top-aligned
        // with it.
        lpd.addRule(RelativeLayout.ALIGN_TOP, index - 1);
        lpd.addRule(RelativeLayout.RIGHT_OF, index - 1);
        spinner.setLayoutParams(lpd);
        return spinner;
    }

    /**
     * value labels for SeekBar
     */
    public TextView createValueLabel(Context context, int index, int paramIndex){
        TextView valueTextView = new TextView(context);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // index+1 is the SeekBar created next in addSliderRow, so the label starts where the bar
        // starts.
        lp2.addRule(RelativeLayout.ALIGN_LEFT, index+1);
        lp2.leftMargin = (int)(12*BaseApplication.density);
        // index - 1 is the previous row's last view, or the title (id 3) for the first row.
        lp2.addRule(RelativeLayout.BELOW, index - 1);
        valueTextView.setLayoutParams(lp2);
        valueTextView.setMaxEms(10);
        valueTextView.setText(study.labels[paramIndex]);
        valueTextView.setId(index);
        if(preference == null){
            valueTextView.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        }
        // Width is not fixed here; createView measures every collected label afterwards.
        valueLabels.add(valueTextView);
        return valueTextView;
    }

    /**
     * Create EditText for editing numbers of study parameters
     */
    public HoloEditText createEditText(Context context, int index, int paramIndex){
        // When study.getDecimalPlaces(paramIndex) is 0 the value is shown as an integer, so 14.0 becomes "14".
        // Otherwise it is shown in double form.
        final int ef = study.getDecimalPlaces(paramIndex);
        HoloEditText input = new HoloEditText(context);
        if(BaseApplication.typefaceRegular != null){
            input.setTypeface(BaseApplication.typefaceRegular);
        }
        RelativeLayout.LayoutParams lp4= new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // index - 1 is this row's SeekBar, so the field's bottom lines up with the bar's.
        lp4.addRule(RelativeLayout.ALIGN_BOTTOM, index - 1);
        // -1 is RelativeLayout.TRUE, the value that switches a verb-only rule on.
        lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        // White stays only in preference mode; a standalone card replaces it with the settings
        // text color below.
        input.setTextColor(Color.WHITE);
        // The decimal flag is set only when study.hasDecimals(paramIndex) is true; otherwise only digits can
        // be entered.
        input.setInputType(study.hasDecimals(paramIndex)?InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL:InputType.TYPE_CLASS_NUMBER);
        input.setLayoutParams(lp4);
        // With zero decimal places the value is cut to an int, e.g. 14.0 is shown as "14";
        // otherwise String.valueOf gives e.g. "2.5".
        input.setText(ef==0?Integer.toString((int)study.params[paramIndex]):String.valueOf(study.params[paramIndex]));
        input.setEms(3);
        input.setSingleLine();
        input.setId(index);
        if(preference == null){
            input.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        }else{
            input.setBackgroundResource(DrawableIds2.edit_text_background);
        }
        return input;
    }

    /**
     * For PercentStudy, make SeekBar only take integer rather than float
     */
    public boolean isSpecial(int parameterIndex){
        // parameterIndex is not used, so every parameter of a PercentStudy counts as special.
        return study instanceof PercentStudy;
    }

    /**
     * Create the SeekBar for adjusting the value of a certain study parameter
     */
    public SeekBar createSeekBar(Context context, int index, int paramterIndex){
        // ef is the scale of the bar: progress = value × 10^ef. It is forced to 0 for PercentStudy
        // so the bar moves in whole units.
        int ef = study.getDecimalPlaces(paramterIndex);
        if(isSpecial(paramterIndex)){
            ef = 0;
        }
        final int fi = paramterIndex;
        SeekBar sb = new SeekBar(context);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp3.addRule(RelativeLayout.LEFT_OF, index+1);
        lp3.addRule(RelativeLayout.BELOW, index - 1);
        lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        sb.setLayoutParams(lp3);
        sb.setPadding((int)(BaseApplication.density * 15), 0, 0, 0);
        // study.values[i] acts as the parameter's upper bound, here cut to an int.
        int max = (int)study.values[paramterIndex];
        int v = (int)study.params[paramterIndex];
        if(controller == null){
            int m2 = max;
            // Without a chart the bar starts at the first tenth of the bound that is above the
            // current value. With values 200 and param 14, i=1 gives 20 > 14, so max is 20. If no
            // tenth is above v, max stays at the full bound.
            for(int i = 1;i<=10;i++){
                if(v< i*m2/10){
                    max = i*m2/10;
                    break;
                }
            }
        }else{
            // The span of the chart's view range caps the bar. When the current value is above the
            // span, the same tenth-step search sets the cap, e.g. span 10 and value 14 with bound
            // 200 give 20.
            AbstractChartPainter.ViewRange vr = ((StockChart) controller.getModel()).range;
            int maxV = vr.max - vr.min;
            if(maxV<v){
                int m2 = max;
                for(int i = 1;i<=10;i++){
                    if(v< i*m2/10){
                        maxV = i*m2/10;
                        break;
                    }
                }
            }
            // Never above the parameter's own bound; e.g. bound 200 and span 50 give 50.
            max = Math.min(max, maxV);
        }
        // Scales the range into progress units, e.g. max 20 with ef 1 gives 200 steps of 0.1.
        int maxi = ef==0?max:(int)(max *Math.pow(10, ef));
        sb.setMax(maxi);
        sb.setProgress(ef==0? (int) study.params[paramterIndex] : (int) (study.params[paramterIndex] *Math.pow(10, ef)));
        sb.setProgressDrawable(BaseApplication.resources.getDrawable(DrawableIds2.seekbar_progress));
        sb.setThumb(BaseApplication.resources.getDrawable(DrawableIds2.seekbar_thumb));
        // The tag carries the parameter index, which the listeners in bindControls read back.
        sb.setTag(fi);
        sb.setId(index);
        return sb;
    }

    /**
     * Label and color swatch for one of the study's colors
     */
    public int addColorRow(Context context, RelativeLayout rl, int index, int colorIndex){
        TextView nameView = new TextView(context);
        if(BaseApplication.typefaceRegular != null){
            nameView.setTypeface(BaseApplication.typefaceRegular);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // index-2 and index-1 are the two views before this label. After a slider row they are its
        // SeekBar and EditText; after a color row they are that row's label and swatch; with no
        // rows before, they are the back button and the title.
        lp.addRule(RelativeLayout.ALIGN_LEFT, index-2);
        lp.addRule(RelativeLayout.BELOW, index-1);
        if(colorIndex==0){
            lp.leftMargin = (int)(12*BaseApplication.density);
            // Only the first color row gets the margins; later rows inherit the left edge through
            // ALIGN_LEFT on the label above.
            lp.topMargin = (int)(5*BaseApplication.density);
        }
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setLayoutParams(lp);
        nameView.setText(study.names[colorIndex]);
        nameView.setId(index);
        if(preference == null){
            nameView.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        }
        rl.addView(nameView);

        RoundedRectView colorView = new RoundedRectView(context);
        RelativeLayout.LayoutParams colorLp = new RelativeLayout.LayoutParams(
                (int)(32*BaseApplication.density), (int)(32*BaseApplication.density));
        // Right edge matches the view just before the label (the EditText or the previous swatch),
        // top matches this row's label.
        colorLp.addRule(RelativeLayout.ALIGN_RIGHT, index - 1);
        colorLp.addRule(RelativeLayout.ALIGN_TOP, index);
        colorLp.bottomMargin = (int)(3*BaseApplication.density);
        colorLp.topMargin = (int)(3*BaseApplication.density);
        colorView.setLayoutParams(colorLp);
        colorView.setColor(study.colors[colorIndex]);

        // The listener keeps this swatch, so a picked color repaints it and is stored at
        // study.colors[colorIndex].
        colorView.setOnClickListener(new ColorClickListener(this, colorIndex, context, colorView));
        // The swatch takes the next id, which the caller passes on to the next row's BELOW rule.
        colorView.setId(++index);
        rl.addView(colorView);
        return index;
    }

    /**
     * Bind SeekBar to EditText so they change together
     */
    public final void bindControls(final SeekBar seekBar, final HoloEditText editText) {

        // The bar writes params only for user drags, then refreshes the chart on every progress
        // change.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar sb, int progress,
                                          boolean fromUser) {
                double p = progress;
                // The parameter index comes from the tag that createSeekBar set.
                final int i = (Integer) seekBar.getTag();
                int ef = study.getDecimalPlaces(i);
                if(isSpecial(i)){
                    ef = 0;
                }
                int newMax = 0;
                // The full bound in progress units, used to widen a bar that createSeekBar started
                // on a smaller range.
                int max = (int)study.values[i];
                if(ef!=0){
                    max = (int)(max*Math.pow(10, ef));
                }
                // A user drag past 7/8 of a narrowed range widens it to the full bound. E.g. max
                // 20 with bound 200: progress 18 > 17 sets max to 200.
                if(sb.getMax()!=max&&fromUser&&(int)p>sb.getMax()*7/8){
                    newMax = max;
                    sb.setMax(newMax);
                }
                // realD is the value in parameter units, clamped to [steps, values]; e.g. ef 1 and
                // progress 25 give 2.5.
                double realD = ef==0?p:p/Math.pow(10, ef);
                if(realD>study.values[i]){
                    realD = study.values[i];
                }else if(realD<study.steps[i]){
                    realD = study.steps[i];
                }
                // p is clamped in raw progress units and is used only when ef is 0, where progress
                // and value are the same.
                if(p>study.values[i]){
                    p = study.values[i];
                }else if(p<study.steps[i]){
                    p = study.steps[i];
                }
                // Keeps a stored param that is above the bound from staying above it, whatever
                // branch follows.
                if(study.params[i]>study.values[i]){
                    study.params[i] = study.values[i];
                }
                // After widening, the value is set back into the new range. The param is not
                // written on this event.
                if(newMax!=0){
                    seekBar.setProgress(ef==0? (int) realD : (int) (realD *Math.pow(10, ef)));
                }else if(fromUser) {
                    // User drags store the clamped value and mirror it into the field, which runs
                    // the validation watcher.
                    study.params[i] = ef==0?p:realD;
                    editText.setText(ef==0?Integer.toString((int)p):String.valueOf(realD));
                }
                // Also runs for programmatic progress changes, such as those from the field
                // listeners below.
                refresh(StudyCardBuilder.this, controller);
            }


        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only checks the text and colors the field; the value is not stored until focus
                // changes or an editor action.
                try {
                    String text = s.toString();
                    int i = (Integer) seekBar.getTag();
                    double p;
                    if (text.length() > 0) {
                        p = Double.parseDouble(text);
                    } else {
                        p = 0;
                    }
                    // Empty text counts as 0, so it shows as an error whenever steps is above 0.
                    if(p>study.values[i]||p<study.steps[i]){
                        editText.setBackgroundResource(DrawableIds2.edit_text_error_background);
                    }else{
                        editText.setBackgroundResource(DrawableIds2.EDIT_TEXT_BACKGROUND);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus, since hasFocus is not checked.
                try {
                    String text = ((EditText) v).getText().toString();
                    int i = (Integer) seekBar.getTag();
                    double p;
                    if (text.length() == 0) {
                        p = 0;
                    } else {
                        p = Double.parseDouble(text);
                    }
                    study.params[i] = p;
                    int ef = study.getDecimalPlaces(i);
                    // The value is clamped between steps and values; the upper bound is checked
                    // again last, so if steps were above values the result would be values.
                    if(p>study.values[i]){
                        study.params[i] = study.values[i];

                    }
                    if(p<study.steps[i]){
                        study.params[i] = study.steps[i];

                    }
                    if(study.params[i]>study.values[i]){
                        study.params[i] = study.values[i];
                    }
                    // The field is rewritten only when clamping changed the value, e.g. "500" with
                    // bound 200 becomes "200.0".
                    if(study.params[i]!=p){
                        editText.setText(String.valueOf(study.params[i]));
                    }
                    // Moves the bar without changing its max, which goes through onProgressChanged
                    // with fromUser false and refreshes the chart.
                    seekBar.setProgress(ef==0||isSpecial(i)? (int) study.params[i] : (int)(study.params[i] *Math.pow(10, ef)));
                    refresh(StudyCardBuilder.this, controller);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same parsing and clamping as the focus handler, and it also resizes the bar's
                // range.
                try {
                    String text = ((EditText) v).getText().toString();
                    int i = (Integer) seekBar.getTag();
                    double p;
                    if (text.length() == 0) {
                        p = 0;
                    } else {
                        p = Double.parseDouble(text);
                    }
                    study.params[i] = p;
                    int ef = study.getDecimalPlaces(i);
                    if(p>study.values[i]){
                        study.params[i] = study.values[i];

                    }
                    if(p<study.steps[i]){
                        study.params[i] = study.steps[i];

                    }
                    if(study.params[i]>study.values[i]){
                        study.params[i] = study.values[i];
                    }
                    if(study.params[i]!=p){
                        editText.setText(String.valueOf(study.params[i]));
                    }
                    // Recomputes the range as createSeekBar does. Without a chart it searches with
                    // the parsed text p; with a chart it uses the clamped param.
                    int max = (int)study.values[i];
                    if(controller == null){
                        int m2 = max;
                        for(int c = 1;c<=10;c++){
                            if(p< c*m2/10){
                                max = c*m2/10;
                                break;
                            }
                        }
                    }else{
                        AbstractChartPainter sm = (StockChart)controller.getModel();
                        AbstractChartPainter.ViewRange vr = sm.range;
                        int maxV = vr.max - vr.min;
                        if(maxV<study.params[i]){
                            int m2 = max;
                            for(int c = 1;c<=10;c++){
                                if(study.params[i]< c*m2/10){
                                    maxV = c*m2/10;
                                    break;
                                }
                            }
                        }
                        max = Math.min(max, maxV);
                    }
                    // Scales to progress units as in createSeekBar, e.g. max 20 with ef 2 gives
                    // 2000.
                    if(ef!=0){
                        max = (int)(max*Math.pow(10, ef));
                    }
                    seekBar.setMax(max);
                    seekBar.setProgress(ef==0||isSpecial(i)? (int) study.params[i] : (int)(study.params[i] *Math.pow(10, ef)));
                    refresh(StudyCardBuilder.this, controller);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the editor action to the default handling.
                return false;
            }
        });
    }
}
