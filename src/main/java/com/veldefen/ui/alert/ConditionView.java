/*
 * One alert condition row, inflated from a layout and kept in sync with a set of public fields.
 * The condition button cycles through field codes and their labels. The sign button cycles through
 * comparison signs, or toggles on/off in fixed mode. Text watchers copy the price, value and note
 * fields into strings that the checks read. In non-fixed mode the row tests the selected field's
 * current value against the entered price and marks the price field. In fixed mode an optional
 * offset (absolute or percentage, added or subtracted) is applied to the price, and the result
 * against threshold sets state "A" or "B". Each button keeps its state in its tag, so the
 * constructor must run initViews before setupListeners.
 */
package com.veldefen.ui.alert;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldefen.bridge.Alert;
import com.veldefen.core.alerts.component.Sign;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.HoloButton;
import com.veldefen.ui.views.HoloEditText;

import java.text.NumberFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import unnamed.AccountInfo;
import unnamed.AlertConverter;
import unnamed.AlertEditor;
import unnamed.AlertsConfig;
import unnamed.AppContext;
import unnamed.ChartHelper;
import unnamed.ColumnLookup;
import unnamed.DrawableIds2;
import unnamed.GroupCondition;
import unnamed.LayoutIds3;
import unnamed.NavigationHelper;
import unnamed.QuoteItem2;
import unnamed.ResourceIds;
import unnamed.Tag2;
import unnamed.ViewIds;

/**
 * The row's visible content is rootView, not anything this View draws itself; setHelpVisible hands
 * rootView back to callers.
 */
public class ConditionView extends View {

    public LayoutInflater inflater;
    public View rootView;
    /**
     * Supplies the quote index used for decimals and formatting, and the extra field values read
     * by checkCurrentValue and refreshPriceText.
     */
    public QuoteItem2 condition;
    public boolean fixed;
    /**
     * Results or prices at or below threshold give state "B", higher ones "A"; with the default
     * -1, a price of 5 gives "A".
     */
    public double threshold = -1;
    /**
     * "A" goes with onLabel and an Integer tag of 1 on the sign button; any other state gives
     * offLabel and 0.
     */
    public String state = "A";

    /**
     * Mirrors priceEdit through its text watcher and is what isSatisfied, getPrice and recalculate
     * parse.
     */
    public String price = "";

    public String note;

    /**
     * Mirrors valueEdit and holds the offset amount that recalculate applies to the price.
     */
    public String value = "";

    public boolean priceFocused = false;

    public HoloButton conditionButton;
    public HoloButton signButton;
    public HoloEditText priceEdit;
    public HoloEditText noteEdit;
    public ImageView helpIcon;
    public HoloButton percentButton;
    public HoloButton plusMinusButton;
    public HoloEditText valueEdit;
    public TextView resultView;
    /**
     * The condition button draws one label from labelIterator and one code from codeIterator per
     * click, so the label at a position is shown for the code at the same position.
     */
    public Vector<String> labels = new Vector<String>();
    public Iterator<String> labelIterator;
    public Vector<Integer> codes = new Vector<Integer>();
    public Iterator<Integer> codeIterator;
    /**
     * Copy of AlertsConfig.signs; signIndex is the position of the sign the next sign button click
     * shows, wrapping to 0 at the end.
     */
    public Vector<Sign> signs = new Vector<Sign>();
    public int signIndex = 0;

    public String offLabel = "";
    public String onLabel = "";

    public String upLabel = "";
    public String downLabel = "";
    public CheckBox enabledCheckBox;

    /**
     * Maximum fraction digits for the result text: 5 unless the quote index is something other
     * than -1.
     */
    public int decimals = 5;

    /**
     * The layout is inflated with attach set to false, so the caller must add rootView to a parent
     * itself.
     */
    public ConditionView(Context context, boolean showHelp, QuoteItem2 condition, int market, ViewGroup parent, Collection<Integer> subGroups, boolean fixed) {
        super(context);

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.rootView = this.inflater.inflate(LayoutIds3.condition_view, parent, false);
        this.condition = condition;
        this.fixed = fixed;

        // The labels are read before initViews because fixed mode there puts onLabel and upLabel
        // on the buttons.
        offLabel = BaseApplication.resources.getString(ResourceIds.off_label);
        onLabel = BaseApplication.resources.getString(ResourceIds.on_label);

        upLabel = BaseApplication.resources.getString(ResourceIds.up_label);
        downLabel = BaseApplication.resources.getString(ResourceIds.down_label);

        if(this.condition.getQuote().getIndex() != -1) {
            decimals = this.condition.getQuote().getIndex();
        }

        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        if(showHelp == false) {
            this.rootView.findViewById(ViewIds.help_icon).setVisibility(View.INVISIBLE);
        }

        this.initViews(context, market, subGroups);
        this.setupListeners();
    }

    public int getConditionType() {
        // The tag is the Integer code set by initViews, the click handler or selectType.
        return (Integer) this.conditionButton.getTag();
    }

    /**
     * Returns "" when the selected code matches none of the session's fields; a field without an
     * alert type label gives its own name, as the condition button shows it.
     */
    public String getConditionLabel() {
        int c = (Integer) this.conditionButton.getTag();
        AccountInfo accountInfo = AppContext.getInstance().getAppInfo().getAccountInfo();
        // The first field whose code matches wins.
        for(Tag2 cond : AppContext.getInstance().getFields()) {
            if(cond.getCode() == c) {
                String label = AlertConverter.getAlertTypeLabel(accountInfo.resolveFid((short) c));
                return label.length() == 0 ? cond.getLabel() : label;
            }
        }

        return "";
    }

    public Sign getSign() {
        return (Sign) this.signButton.getTag();
    }

    public boolean isEnabledChecked() {
        return this.enabledCheckBox.isChecked();
    }

    public final void initViews(Context context, int market, Collection<Integer> subGroups) {

        this.conditionButton = (HoloButton) this.rootView.findViewById(ViewIds.condition_button);
        this.signButton = (HoloButton) this.rootView.findViewById(ViewIds.sign_button);
        this.priceEdit = (HoloEditText) this.rootView.findViewById(ViewIds.price_edit);
        this.noteEdit= (HoloEditText) this.rootView.findViewById(ViewIds.note_edit);
        this.helpIcon = (ImageView) this.rootView.findViewById(ViewIds.help_icon);

        this.enabledCheckBox = (CheckBox) this.rootView.findViewById(ViewIds.enabled_checkbox);
        this.percentButton = (HoloButton) this.rootView.findViewById(ViewIds.percent_button);
        this.plusMinusButton = (HoloButton) this.rootView.findViewById(ViewIds.plus_minus_button);
        this.valueEdit = (HoloEditText) this.rootView.findViewById(ViewIds.value_edit);
        this.resultView = (TextView) this.rootView.findViewById(ViewIds.result_view);

        // Seeds price and value from the inflated fields, since the watchers that keep them in
        // sync are only added in setupListeners.
        this.price = this.priceEdit.getText().toString();
        this.value = this.valueEdit.getText().toString();

        this.enabledCheckBox.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        this.resultView.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());

        if(BaseApplication.typefaceRegular != null) {
            this.resultView.setTypeface(BaseApplication.typefaceRegular);
        }

        // Fixed mode shows fixed_layout and moves the note below it. It locks the condition
        // button, sign button and price field, and starts plus/minus on tag 1 and the percent
        // button on tag 1, which recalculate treats as an absolute offset.
        if(fixed == true) {
            this.rootView.findViewById(ViewIds.fixed_layout).setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.noteEdit.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, ViewIds.fixed_layout);
            this.conditionButton.setEnabled(false);
            this.signButton.setEnabled(false);

            this.plusMinusButton.setText(this.onLabel);
            this.plusMinusButton.setTag(Integer.valueOf(1));

            this.percentButton.setText(this.upLabel);
            this.percentButton.setTag(Integer.valueOf(1));

            // Applies the checkbox's current state to the value field, the two calc buttons and
            // the result view.
            this.setCalcEnabled(this.enabledCheckBox.isChecked());

            this.priceEdit.setEnabled(false);
        }

        this.noteEdit.setHint(ResourceIds.note_hint);

        this.signs.clear();
        for(Sign sign : AlertsConfig.signs) {
            this.signs.add(sign);
        }

        this.codes.clear();
        // With subgroups, the codes come from them and each label comes from the matching session
        // field, falling back to the field's own label. Without subgroups, the market's price
        // levels are used and labels come from the alert type label only, which may be empty.
        if(subGroups.size() > 0) {
            for(int q : subGroups) {
                this.codes.add(q);
            }

            this.codeIterator = this.codes.iterator();

            this.labels.clear();
            AccountInfo accountInfo = AppContext.getInstance().getAppInfo().getAccountInfo();
            for(int q : this.codes) {
                for(Tag2 tag : AppContext.getInstance().getFields()) {
                    if(tag.getCode() == q) {
                        String label = AlertConverter.getAlertTypeLabel(accountInfo.resolveFid((short) tag.getCode()));

                        if(label.length() == 0) {
                            label = tag.getLabel();
                        }

                        this.labels.add(label);
                    }
                }
            }

        } else {
            for(short q : Alert.getPriceLevels(market)) {
                this.codes.add(Integer.valueOf(q));
            }

            this.codeIterator = this.codes.iterator();

            this.labels.clear();
            AccountInfo accountInfo = AppContext.getInstance().getAppInfo().getAccountInfo();
            for(int q : this.codes) {
                this.labels.add(AlertConverter.getAlertTypeLabel(accountInfo.resolveFid((short) q)));
            }
        }

        this.labelIterator = this.labels.iterator();

        // Shows the first entry and leaves both iterators past it; if the lists are empty, next()
        // throws NoSuchElementException.
        this.conditionButton.setText(this.labelIterator.next());
        this.conditionButton.setTag(this.codeIterator.next());

        // The sign tag's type depends on the mode: a Sign in non-fixed mode, read by getSign, and
        // an Integer 0 or 1 in fixed mode, read by the toggles and setState.
        if(fixed == false) {
            this.signButton.setText(this.signs.get(this.signIndex).toString());
            this.signButton.setTag(this.signs.get(this.signIndex));
        } else {
            this.signButton.setText(this.onLabel);
            this.signButton.setTag(Integer.valueOf(1));
        }

        // Moves the index to 1 so the first click shows the second sign; the fixed-mode click
        // handler ignores the index.
        this.signIndex++;
    }

    /**
     * Returns true when the current value does not already meet the sign against the entered
     * price. Example: LOWER with price 100 gives true at a current value of 105 and false at 95. A
     * NaN current value or a null or unparseable price returns false without touching the field
     * style. isConditionMet only calls this in non-fixed mode, where the sign tag is a Sign.
     */
    public final boolean isSatisfied(double currentPrice, boolean checkSign, boolean showError) {
        if(Double.isNaN(currentPrice) == true) {
            return false;
        }

        Sign sign = this.getSign();

        double selectedPrice;
        try {
            Double value = AlertEditor.parseOptionalDouble(this.price);
            if(value == null) {
                return false;
            }
            selectedPrice = value.doubleValue();
        } catch (NumberFormatException e) {
            return false;
        }

        // Each case breaks to the success path when the current value is on the allowed side;
        // equality counts as allowed for LOWER and GREATER but not for the _EQUALS signs.
        switch (sign) {
            case LOWER:
                if(currentPrice >= selectedPrice) {
                    break;
                }
                if(showError) {
                    this.showPriceError(false);
                }
                return false;

            case LOWER_EQUALS:
                if(currentPrice > selectedPrice) {
                    break;
                }
                if(showError) {
                    this.showPriceError(false);
                }
                return false;

            case GREATER:
                if(currentPrice <= selectedPrice) {
                    break;
                }
                if(showError) {
                    this.showPriceError(false);
                }
                return false;

            case GREATER_EQUALS:
                if(currentPrice < selectedPrice) {
                    break;
                }
                if(showError) {
                    this.showPriceError(false);
                }
                return false;

            // Any other sign value is treated as not satisfied.
            default:
                if(showError) {
                    this.showPriceError(false);
                }
                return false;
        }

        // On success, showPriceError(true) restores the normal field style after an earlier error.
        if(showError) {
            this.showPriceError(true);
        }
        return true;
    }

    /**
     * True only when value parses as a double, so the initial empty string fails.
     */
    public final boolean isValidValue() {
        try {
            Double.parseDouble(this.value);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Fixed rows are judged only on their offset value, since their sign tag is an Integer and the
     * price comparison does not apply.
     */
    public boolean isConditionMet(double currentPrice, boolean checkSign, boolean showError) {
        if(this.fixed == true) {
            return this.isValidValue();
        } else {
            return this.isSatisfied(currentPrice, checkSign, showError);
        }
    }

    public void hideWarning() {
        this.rootView.findViewById(ViewIds.warning_icon).setVisibility(View.INVISIBLE);
    }

    public View setHelpVisible(boolean visible) {
        if(visible == true) {
            this.rootView.findViewById(ViewIds.help_icon).setVisibility(View.VISIBLE);
        } else {
            this.rootView.findViewById(ViewIds.help_icon).setVisibility(View.INVISIBLE);
        }
        return this.rootView;
    }

    /**
     * Loads a saved group condition into the fixed-mode controls. State "A" maps to on/1, and a
     * direction of -1 means no offset, so the calc controls stay as they are.
     */
    public void bindAlert(GroupCondition groupAlert) {
        String signText = groupAlert.getState().equals("A")?this.onLabel:this.offLabel;
        int signVal = groupAlert.getState().equals("A")?1:0;

        this.signButton.setText(signText);
        this.signButton.setTag(Integer.valueOf(signVal));

        if(groupAlert.getDirection() != -1) {
            // Checking the box fires its listener, which enables the calc controls and
            // recalculates.
            this.enabledCheckBox.setChecked(true);

            ColumnLookup lookup = AppContext.getInstance().getSettings().getColumnLookup();
            String value = ChartHelper.formatValue((short) 10, groupAlert.getLabelFloat(), this.condition.getQuote().getIndex(), lookup);

            this.valueEdit.setText(value);
            // Reads back the formatted text so value matches exactly what the field shows.
            this.value = this.valueEdit.getText().toString();

            String percText = groupAlert.getDirection() == 0?this.upLabel:this.downLabel;
            int percVal = groupAlert.getDirection() == 0?1:0;

            this.percentButton.setText(percText);
            this.percentButton.setTag(Integer.valueOf(percVal));

            // setCalcEnabled copies the sign button into plus/minus, so the saved operator has to
            // be set after it or it would be overwritten.
            this.setCalcEnabled(true);

            this.plusMinusButton.setText(groupAlert.getOperator().equals("+")?this.onLabel:this.offLabel);
            this.plusMinusButton.setTag(Integer.valueOf(groupAlert.getOperator().equals("+")?1:0));
        }
    }

    /**
     * Shows q with its field label, then moves both iterators just past q's position so the next
     * click shows the entry after it. Example: codes [5,7,9] and q=7 give steps 1; the loop
     * consumes 5 and 7, and the next click shows 9. A q not in codes gives -1, so the iterators
     * restart and the next click shows the first entry.
     */
    public void selectType(int q) {
        this.conditionButton.setTag(Integer.valueOf(q));
        this.conditionButton.setText(getConditionLabel());

        int steps = this.codes.indexOf(Integer.valueOf(q));
        this.labelIterator = this.labels.iterator();
        this.codeIterator = this.codes.iterator();

        // The hasNext checks wrap an iterator that runs out, in case the labels hold fewer entries
        // than the codes.
        for(int i=0; i<=steps; ++i) {
            if(!this.labelIterator.hasNext()) {
                this.labelIterator = this.labels.iterator();
            }

            if(!this.codeIterator.hasNext()) {
                this.codeIterator = this.codes.iterator();
            }

            this.labelIterator.next();
            this.codeIterator.next();
        }
    }

    public final void setupListeners() {
        this.enabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                setCalcEnabled(isChecked);
            }
        });

        this.plusMinusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Button button = (Button) view;
                // Tag 1 means "+", which getOperator reports; each click flips it and recomputes
                // the result.
                int index = (Integer) button.getTag();
                if (index == 1) {
                    button.setText(offLabel);
                    button.setTag(0);
                } else {
                    button.setText(onLabel);
                    button.setTag(1);
                }
                recalculate();
            }
        });

        this.percentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Button button = (Button) view;
                // Tag 1 is the absolute offset shown with upLabel and tag 0 the percentage shown
                // with downLabel.
                int index = (Integer) button.getTag();
                if(index == 1) {
                    button.setText(downLabel);
                    button.setTag(0);
                } else {
                    button.setText(upLabel);
                    button.setTag(1);
                }
                recalculate();
            }
        });

        this.valueEdit.clearFocus();
        this.valueEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                    int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // value is updated before recalculate because recalculate parses the field, not
                // the editable.
                value = editable.toString();

                recalculate();
            }
        });

        this.conditionButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Button button = (Button) view;

                // Each click takes the next label and code, wrapping both to the start when
                // exhausted.
                if(!labelIterator.hasNext()) {
                    labelIterator = labels.iterator();
                }
                button.setText(labelIterator.next());
                if(!codeIterator.hasNext()) {
                    codeIterator = codes.iterator();
                }

                button.setTag(codeIterator.next());

                // Refreshing first puts the field's current value into the price through the
                // watcher, so the check then runs against the new selection.
                refreshPriceText();
                checkCurrentValue();
            }
        });

        this.signButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Button button = (Button) view;

                // Non-fixed mode shows signs[signIndex] and then advances with wrap-around; with
                // four signs, index 3 is shown and the next click shows index 0. Fixed mode just
                // flips on/off.
                if(fixed == false) {
                    button.setText(signs.get(signIndex).toString());
                    button.setTag(signs.get(signIndex));

                    signIndex++;
                    if(signIndex == signs.size()) {
                        signIndex = 0;
                    }
                } else {
                    int signVal = (Integer) button.getTag();

                    if(signVal == 1) {
                        button.setText(offLabel);
                        button.setTag(0);
                    } else {
                        button.setText(onLabel);
                        button.setTag(1);
                    }
                }
                checkCurrentValue();
            }
        });

        this.priceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                    int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                price = editable.toString();
                // Only fixed mode recalculates here; non-fixed rows are checked on focus and
                // button clicks instead.
                if(fixed == true) {
                    recalculate();
                }
            }
        });

        this.priceEdit.clearFocus();
        this.priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus sets the flag and validates; any focus change with an empty price
                // clears the flag again, even right after gaining focus.
                if(hasFocus == true) {
                    priceFocused = true;
                    checkCurrentValue();
                }

                if(price.length() == 0) {
                    priceFocused = false;
                    checkCurrentValue();
                }
            }
        });

        this.noteEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                    int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // note stays null until the first edit, so getNote maps null to "".
                note = editable.toString();
            }
        });

        this.helpIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clicking the icon asks the current alert screen's editor to drop this row and
                // recolor the remaining conditions; nothing happens when there is no alert screen.
                if(NavigationHelper.alertScreen != null) {
                    NavigationHelper.alertScreen.alertEditor.removeRow(ConditionView.this);
                    NavigationHelper.alertScreen.alertEditor.updateConditionColors();
                }
            }
        });

    }

    public void setNote(String note) {
        this.noteEdit.setText(note);
    }

    public final void refreshPriceText() {
        ColumnLookup lookup = AppContext.getInstance().getSettings().getColumnLookup();
        short tag = (short) this.getConditionType();
        // Formats the field value for the selected code with the quote's decimals; setting the
        // text fires the price watcher, which updates price.
        String value = ChartHelper.formatFieldValue(tag, this.condition.getExtra().getFieldValue(tag), this.condition.getQuote().getIndex(), lookup);
        this.priceEdit.setText(value, TextView.BufferType.EDITABLE);
    }

    public void setPriceText(String price) {
        this.priceEdit.setText(price, TextView.BufferType.EDITABLE);
    }

    /**
     * The argument means the price is acceptable: true restores the normal style and false sets
     * the error background.
     */
    public void showPriceError(boolean visible) {
        if(visible == true) {
            this.priceEdit.refreshStyle();
        } else {
            this.priceEdit.setBackgroundResource(DrawableIds2.price_error_background);
        }
    }

    public void setSign(String sign) {
        // A null sign defaults to ">=". signIndex is set to the position after the chosen sign,
        // wrapping to 0, so the next click shows the following sign. A sign not found in the list
        // gives -1 + 1 = 0.
        String sig = sign != null?sign:">=";
        this.signButton.setText(sig);
        this.signButton.setTag(Sign.fromSymbol(sig));
        this.signIndex = this.signs.indexOf(Sign.fromSymbol(sig)) + 1;
        if(this.signIndex == this.signs.size()) {
            this.signIndex = 0;
        }
    }

    /**
     * When checked, plus/minus copies the sign button's text and tag, so an on/1 state starts as
     * "+", and the result is recomputed. When unchecked, the result is hidden and the state is
     * taken from the raw price against threshold.
     */
    public final void setCalcEnabled(boolean checked) {
        this.rootView.findViewById(ViewIds.value_edit).setEnabled(checked);
        this.plusMinusButton.setEnabled(checked);
        this.percentButton.setEnabled(checked);

        if(checked == true) {
            this.plusMinusButton.setText(this.signButton.getText());
            this.plusMinusButton.setTag(this.signButton.getTag());
            this.resultView.setVisibility(View.VISIBLE);
            this.recalculate();
        } else {
            this.resultView.setVisibility(View.GONE);
            if(this.price.length() != 0) {
                try {
                    double selectedPrice = Double.parseDouble(this.price);
                    this.setState(selectedPrice <= this.threshold?"B":"A");
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    // Applies the entered offset (absolute or percentage, added or subtracted) to the price
    public final void recalculate() {
        try {
            double percOfValue = Double.parseDouble(this.value);
            double currentValue = Double.parseDouble(this.price);
            double result;
            if(((Integer) this.plusMinusButton.getTag()).intValue() == 1) {
                if(((Integer) this.percentButton.getTag()).intValue() == 1) {
                    result = currentValue + percOfValue;
                } else {
                    double percs = (percOfValue*currentValue)/100;
                    result = currentValue + percs;
                }
            } else {
                if(((Integer) this.percentButton.getTag()).intValue() == 1) {
                    result = currentValue - percOfValue;
                } else {
                    double percs = (percOfValue*currentValue)/100;
                    result = currentValue - percs;
                }
            }

            // The default-locale formatter may add grouping separators, so the result text is for
            // display only.
            NumberFormat formatter = NumberFormat.getInstance();
            formatter.setMaximumFractionDigits(this.decimals);
            this.resultView.setText(formatter.format(result));

            // setState runs after updateSignForValue, so the threshold comparison decides the
            // final sign button.
            this.updateSignForValue(result, this.threshold);
            this.setState(result <= this.threshold?"B":"A");

        } catch (NumberFormatException e) {
            if(this.price.length() != 0) {
                try {
                    double selectedPrice = Double.parseDouble(this.price);
                    this.setState(selectedPrice <= this.threshold?"B":"A");
                } catch (NumberFormatException e2) {
                }
            }
        }
    }

    public void setState(String state) {
        String signText = state.equals("A")?this.onLabel:this.offLabel;
        int signVal = state.equals("A")?1:0;

        this.signButton.setText(signText);
        this.signButton.setTag(Integer.valueOf(signVal));

        this.state = state;
    }

    /**
     * setText fires the price watcher, which recalculates only in fixed mode; non-fixed mode keeps
     * its Sign tag on the sign button, so no recalculation runs there.
     */
    public void setPriceAndRecalculate(String string) {
        this.setPriceText(string);
        if(this.fixed == true) {
            this.recalculate();
        }
    }

    @Override
    public boolean isFocused() {
        // Reports the note field's focus instead of this view's own.
        return this.noteEdit.isFocused();
    }

    /**
     * Validates the selected field's current value against the row and sets the price field's
     * style; the boolean result is discarded. Missing or unparseable field values skip the check
     * silently.
     */
    public final void checkCurrentValue() {
        if(this.condition != null && this.condition.getExtra() != null) {
            try {
                short tag = (short) this.getConditionType();
                this.isConditionMet(Double.parseDouble(this.condition.getExtra().getFieldValue(tag)), false, true);
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * Switches the sign off when the value is below sysPrice and on when it is above; an equal
     * value leaves it unchanged. Example: 95 against 100 with tag 1 becomes off/0.
     */
    public void updateSignForValue(double actualPrice, double sysPrice) {
        if(this.signButton != null && this.signButton.getTag() != null) {
            if(actualPrice < sysPrice && ((Integer) this.signButton.getTag()).intValue() == 1) {
                this.signButton.setTag(0);
                this.signButton.setText(this.offLabel);
            }

            if(actualPrice > sysPrice && ((Integer) this.signButton.getTag()).intValue() == 0) {
                this.signButton.setTag(1);
                this.signButton.setText(this.onLabel);
            }
        }
    }

    /**
     * Fixed rows never match. Non-fixed rows match on code, sign and price; because getPrice
     * returns NaN for an empty price and NaN == NaN is false, rows without a parseable price never
     * count as the same.
     */
    public boolean isSameCondition(ConditionView view) {
        if(this.fixed == true) {
            return false;
        }

        boolean sameTag = this.getConditionType() == view.getConditionType();
        boolean sameSign = this.getSign().equals(view.getSign());
        boolean samePrice = (this.getPrice() == view.getPrice());

        return (samePrice && sameTag && sameSign);
    }

    public double getPrice() {
        // NaN marks a null or unparseable price.
        double value = Double.NaN;
        try {
            Double doubleValue = AlertEditor.parseOptionalDouble(this.price);
            if(doubleValue != null) {
                value = doubleValue.doubleValue();
            } else {
                return Double.NaN;
            }
        } catch (NumberFormatException e) {
        }
        return value;
    }

    /**
     * Throws NumberFormatException for text that does not parse; isValidValue reports whether this
     * will succeed.
     */
    public double getValue() {
        return Double.parseDouble(this.value);
    }

    public String getOperator() {
        return (((Integer) this.plusMinusButton.getTag()).intValue() == 1) ? "+" : "-";
    }

    /**
     * -1 when the offset is disabled. Otherwise percent tag 0 gives 1 and tag 1 gives 0, the
     * inverse of bindAlert's mapping, so saving and reloading restores the button.
     */
    public int getDirection() {
        int direction = -1;
        if(this.enabledCheckBox.isChecked() == true) {
            direction = (((Integer) this.percentButton.getTag()).intValue() == 0)?1:0;
        }
        return direction;
    }

    public String getNote() {
        return this.note == null ? "" : this.note;
    }

    /**
     * Inflation constructors leave rootView and every control null; only the main constructor
     * builds the row.
     */
    public ConditionView(Context context, AttributeSet set) {
        super(context, set);
    }

    public ConditionView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }
}
