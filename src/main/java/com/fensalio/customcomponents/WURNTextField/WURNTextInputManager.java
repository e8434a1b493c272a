/*
 * Provides a numeric React Native text field that rounds its value when editing ends and reports
 * it to JavaScript. createViewInstance builds each CustomEditText with an input filter that limits
 * decimals and a text watcher that pads the first digit with zeros for factors 10, 100 and 1000.
 * It also adds focus-loss and editor-action listeners, which both call validateInput.
 * validateInput normalises locale separators, rounds, writes the result back and sends an
 * onTextEndEditing event with the new and the raw value. The rounding factor and originalValue
 * live on each view, while inputString and settingRoundedText are shared by every view of this
 * manager.
 */
package com.fensalio.customcomponents.WURNTextField;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.text.TextAttributes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Map;

public class WURNTextInputManager extends SimpleViewManager<EditText> {

    public static final String REACT_CLASS = "WURNTextField";
    /**
     * Set by createViewInstance to the newest view's context and read by setCustomId. Because it
     * is static, all manager instances share the last one set.
     */
    private static ThemedReactContext reactContext;
    Boolean rounded = Boolean.valueOf(false);
    /**
     * True while validateInput puts the rounded value in the field, so the text watcher does not
     * pad it with zeros.
     */
    boolean settingRoundedText = false;
    String mRoundingFactor = "1";
    /**
     * Raw text captured just before validation and sent as originalValue in the event. It is
     * overwritten on each focus loss or editor action.
     */
    String inputString = "";
    String groupingSeparator = "";
    String decimalSeparator = "";

    /**
     * Appends the default locale's separators as one-character strings, for example "," and "." in
     * an English locale. They are read only once here.
     */
    public WURNTextInputManager() {
        groupingSeparator += DecimalFormatSymbols.getInstance().getGroupingSeparator();
        decimalSeparator += DecimalFormatSymbols.getInstance().getDecimalSeparator();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Normalises, rounds and writes back the text, then notifies JavaScript and drops focus. Empty
     * text skips rounding and sends newValue "". Example with factor "0.05" in a "." decimal
     * locale: "1,012.31" becomes "1012.31", and mRound gives ceil(20246.2)×0.05 = 1012.35,
     * formatted as "1012.35".
     */
    private void validateInput(String newValue, View view){
        String roundedValue = "";
        String s = newValue;
        CustomEditText editText = (CustomEditText)view;
        WritableMap event = Arguments.createMap();

        if (!TextUtils.isEmpty(s)) {
            if (editText.getRoundingFactor() != null && !editText.getRoundingFactor().equals("")) {
                String formattedString = "";
                //for white-space separator ..
                if(groupingSeparator.matches("\\s+"))
                    formattedString = s.replaceAll("\\s+","");
                else formattedString = s.replace(groupingSeparator, "");
                // With grouping removed and the decimal separator turned into a dot,
                // Double.parseDouble can read the text. In a locale with "." for grouping and ","
                // for decimals, "1.234,5" becomes "1234.5".
                formattedString = formattedString.replace(decimalSeparator, ".");

                try {
                    double rValue = 0;
                    DecimalFormat formatter = null;
                    // Factors 10, 100 and 1000 are not applied as multiples here. The value is
                    // only formatted without decimals, so "1234.6" becomes "1235".
                    if(editText.getRoundingFactor().equals("1000") || editText.getRoundingFactor().equals("100") || editText.getRoundingFactor().equals("10")){
                        formatter = new DecimalFormat("#");
                        rValue = Double.parseDouble(formattedString);
                    }
                    else{
                        // Any other factor is parsed as a number, the value is rounded up to a
                        // multiple of it and shown with two decimals: with factor "1", 12.31
                        // becomes "13.00". A factor that is no number lands in the catch and
                        // empties the field.
                        formatter = new DecimalFormat("#.00");
                        rValue = mRound(Double.parseDouble(formattedString), Double.parseDouble(editText.getRoundingFactor()));
                    }

                    roundedValue = formatter.format(rValue);
                } catch (NumberFormatException e) {
                    // Text that is no number, such as a lone separator, empties the field.
                    roundedValue = "";
                }
                s = roundedValue;
            }

            EditText et = (EditText) view;
            settingRoundedText = true;
            et.setText(s);
            settingRoundedText = false;
            et.setSelection(s.length());
            // setText passes the text through the input filter, so newValue is read back from the
            // field rather than taken from s.
            if (et.getText().toString() != null && !et.getText().toString().equals("")) {
                event.putString("newValue", et.getText().toString());
            } else {
                event.putString("newValue", "");
            }
        } else {
            event.putString("newValue", "");
        }

        s = ((EditText) view).getText().toString();
        // Set before clearFocus below, so the focus-loss callback that follows sees unchanged text
        // and does not validate again.
        editText.originalValue = s;
        // originalValue in the event is the raw text the caller captured before rounding, not the
        // field of that name. The event targets reactComponentId when setCustomId has replaced the
        // view id, since JavaScript knows the view by its original tag.
        event.putString("originalValue", inputString);
        ((ReactContext) view.getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(
                editText.reactComponentId == 0 ? editText.getId() : editText.reactComponentId,
                "onTextEndEditing",
                event);

        view.clearFocus();
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Registers onTextEndEditing as a direct event under the same prop name, which the
        // receiveEvent call in validateInput depends on.
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put("onTextEndEditing",
                MapBuilder.of("registrationName", "onTextEndEditing"));
        return builder.build();
    }

    /**
     * Rounds up to the next multiple of factor: mRound(12.31, 0.25) is ceil(49.24)×0.25 = 12.5.
     * Negative values move toward zero, so -12.31 gives -12.25. A factor of 0 yields NaN.
     */
    public double mRound(double num, double factor) {
        return Math.ceil(num / factor) * factor;
    }

    /**
     * Swaps the view id for the resource id named customId and keeps the old id in
     * reactComponentId, so events still reach JavaScript. It needs reactContext, which an earlier
     * createViewInstance sets. An unknown name gives id 0.
     */
    @ReactProp(defaultInt = 0, name = "customId")
    public void setCustomId(final CustomEditText view, String customId) {
        try {
            String packgName = reactContext.getPackageName();
            int id = reactContext.getResources().getIdentifier(customId, "id", packgName);
            view.reactComponentId = view.getId();
            view.setId(id);
        } catch (Exception e){
        }
    }

    /**
     * For factors 10, 100 and 1000, the value is cut at the decimal separator: "1500.75" becomes
     * "1500" where "." is the separator. A separator at index 0 leaves the text whole. The factor
     * read is whatever the view holds at this point, "1" by default. setText also runs the filter
     * and text watcher, so "5" with factor 1000 ends up as "5000".
     */
    @ReactProp(name = "defaultValue")
    public void setDefaultValue(final CustomEditText view, String value){
        if(view.getRoundingFactor().equals("1000") || view.getRoundingFactor().equals("100") || view.getRoundingFactor().equals("10")){
            if(value.indexOf(decimalSeparator) > 0)
                view.setText(value.substring(0,value.indexOf(decimalSeparator)));
            else
                view.setText(value);
        } else {
            view.setText(value);
        }
    }

    @ReactProp(name = "editable")
    public void setEditableValue(EditText view, boolean editable){
        view.setEnabled(editable);
    }

    @ReactProp(name = "placeholder")
    public void setPlaceHolder(EditText view, String placeHolder) {
        view.setHint(placeHolder);
    }

    /**
     * Stored on the view. The filter, text watcher and validateInput read it each time they run.
     */
    @ReactProp(name = "roundingFactor")
    public void setRoundingFactor(EditText view, String roundingFactor) {
        ((CustomEditText)view).setRoundingFactor(roundingFactor);
    }

    @Override
    protected EditText createViewInstance(ThemedReactContext ctx) {
        reactContext = ctx;
        final CustomEditText editText = new CustomEditText(ctx);
        // Allows at most two digits after the decimal separator; see DecimalDigitsInputFilter.
        editText.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(editText,2) });
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus) {
                    EditText cet = (EditText) view;
                    String value = cet.getText().toString();
                    // Captured before validateInput rewrites the text, so the event can report
                    // what the user typed.
                    inputString = cet.getText().toString();
                    // Equal text means this value was already sent, for example by validateInput
                    // itself when it clears focus.
                    if (editText.originalValue == null) {
                        //if there is no default value passed..then first time value has to be sent irrespective ..
                        validateInput(cet.getText().toString(), view);
                    } else if(!editText.originalValue.equals(value)) {
                        validateInput(cet.getText().toString(), view);
                    }
                }
            }
        });

        editText.setBackground(null);
        // setHeight takes pixels, so the field is 100 px tall whatever the screen density.
        editText.setHeight(100);
        editText.setSingleLine(true);
        TextAttributes textAttributes = new TextAttributes();
        textAttributes.setAllowFontScaling(false);
        textAttributes.setFontSize(16.0F);

       // With font scaling off, the effective size comes back as a pixel value, so it is applied
       // as px and ignores the user's system font size.
       editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textAttributes.getEffectiveFontSize());

        // setFocusableInTouchMode(true) makes the view focusable again, so the field still takes
        // focus when touched.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(true);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
            {
                boolean result = false;

                // hides the soft keyboard when "enter" is pressed and pressing the "enter" key doubles as an alternative to losing focus from
                // the TextField.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
                {
                    // Shift+Enter falls through and returns false, leaving the key unconsumed.
                    if ((event == null) || !event.isShiftPressed())
                    {
                        String value = view.getText().toString();
                        inputString = view.getText().toString();
                        // Same change check as the focus listener, so unchanged text is not sent
                        // twice.
                        if(editText.originalValue == null) {
                            validateInput(view.getText().toString(),view);
                        } else if(!editText.originalValue.equals(value)){
                            validateInput(view.getText().toString(),view);
                        }

                        // Hide the soft keyboard
                        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        // Returning true consumes the action, so the editor's default handling
                        // does not run.
                        result = true;
                    }
                }

                return result;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (settingRoundedText) return;
                // For factor 1000, the first digit typed is padded to thousands and the cursor is
                // placed after it, so later digits go in front of the zeros: typing 5 then 2 shows
                // "5000", then "52000". Deleting the leading digit leaves "000", which is cleared.
                // The setText calls re-enter this watcher, but "5000" and "" match neither branch.
                if(editText.getRoundingFactor().equals("1000")){

                    if (editable.length() == 1) {
                        editText.setText(editable + "000");
                        editText.setSelection(1);
                    } else if(editable.toString().equals("000")){
                        editText.setText("");
                    }
                }

                // Same padding for factor 100 (5 becomes "500") and, below, for factor 10 (5
                // becomes "50").
                if(editText.getRoundingFactor().equals("100")){

                    if (editable.length() == 1) {
                        editText.setText(editable + "00");
                        editText.setSelection(1);
                    } else if(editable.toString().equals("00")){
                        editText.setText("");
                    }

                }

                if(editText.getRoundingFactor().equals("10")){

                    if (editable.length() == 1) {
                        editText.setText(editable + "0");
                        editText.setSelection(1);
                    } else if(editable.toString().equals("0")){
                        editText.setText("");
                    }
                }
            }
        });
        return editText;
    }

    /**
     * EditText that carries per-view state read by the manager's listeners, filter and
     * validateInput.
     */
    @SuppressLint("AppCompatCustomView")
    class CustomEditText extends EditText{

        /**
         * Original React view id, saved by setCustomId before it replaces the id. 0 means the id
         * was never replaced.
         */
        int reactComponentId = 0;

        /**
         * Last value sent to JavaScript for this view; null until one is sent.
         */
        String originalValue;

        /**
         * "1" rounds up to whole numbers shown with two decimals. "10", "100" and "1000" switch to
         * zero padding and formatting without decimals.
         */
        String roundingFactor = "1";

        public CustomEditText(Context context) {
            super(context);
        }

        public String getRoundingFactor(){return this.roundingFactor;}

        public void setRoundingFactor(String rFactor){this.roundingFactor = rFactor;}

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            return super.onKeyPreIme(keyCode, event);
        }

        @Override
        public void onSelectionChanged(int selStart, int selEnd) {
            rounded = false;
            super.onSelectionChanged(selStart, selEnd);
        }
    }

    /**
     * Allows only one decimal separator and at most decimalDigits digits after it. Returning null
     * keeps the change as typed, and "" drops it.
     */
    public class DecimalDigitsInputFilter implements InputFilter {

        private final int decimalDigits;
        CustomEditText editText;

        public DecimalDigitsInputFilter(CustomEditText editText, int decimalDigits) {
            this.decimalDigits = decimalDigits;
            this.editText = editText;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // With factor 1000, a typed "." is dropped.
            if((editText.getRoundingFactor().equals("1000")) && (source.equals("."))) {
                Log.i("WURNTextInputManager", "editText.getRoundingFactor() - "+source);
                return "";
            } else {
                int dotPos = -1;
                int len = dest.length();
                // Finds the first decimal separator already in the field, comparing each character
                // as a one-character string.
                for (int i = 0; i < len; i++) {
                    char c = dest.charAt(i);
                    if (new String(new char[]{c}).equals(decimalSeparator)) {
                        dotPos = i;
                        break;
                    }
                }
                if (dotPos >= 0) {
                    // protects against many dots
                    if (source.equals(decimalSeparator)) {
                        return "";
                    }
                    // if cursor is equal or less than decimal's position
                    // means allow to enter all digits before the separator but
                    // enter only decimalDigits digits after it
                    if (dend <= dotPos) {
                        return null;
                    }
                    // If the Decimal length is not allowed close..
                    if (len - dotPos > decimalDigits) {
                        return "";
                    }
                }

                return null;
            }
        }

    }
}
