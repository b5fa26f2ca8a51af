/*
 * Builds a titled text input row from the edit_text_element layout. It has a keyboard button that
 * focuses the field and forces the soft keyboard open, and an optional ending label shown after
 * the text. inflateLayout finds the child views and wires the button; init then reads the
 * inputType attribute and the element's background colour, so it needs those views already
 * assigned. setEnabled switches between an editable look and a read-only one. Values are read back
 * as text, Integer or BigDecimal through InputUtils.
 */
package com.evlarix.calendarcommon.dataelements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.AppStyleableIds;
import app.res.ResourceIds;

import java.math.BigDecimal;

import elements.BaseDataElement;

import helpers.InputUtils;
import android.text.TextUtils;

/**
 * Basic edit text with a button that brings up the OS keyboard.
 */
public class EditTextElement extends BaseDataElement {

    /**
     * Public so that callers and subclasses can attach their own listeners; EditDateElement and
     * EditGpsElement put their own click handlers on it and on keyboardButton.
     */
    public EditText editText;
    public ImageView keyboardButton;
    /**
     * The background colour captured in init and restored when the element is disabled; it is 0
     * when the background is not a plain ColorDrawable.
     */
    private int backgroundColor;
    private TextView endingLabel;
    /**
     * The suffix shown in endingLabel; when null or empty, the label stays hidden.
     */
    private String endingText;

    public EditTextElement(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AppStyleableIds.EditTextElement, 0, 0);
            try {
                // An attribute value of 1 gives a numeric field and 2 gives multi-line text; any
                // other value, including the default 0, gives plain text.
                int inputType = a.getInteger(AppStyleableIds.EditTextElement_inputType, 0);
                int imeOptions = editText.getImeOptions();
                int globalInputType = 0;

                switch (inputType) {
                    case 1:
                        globalInputType = InputType.TYPE_CLASS_NUMBER;
                        break;
                    case 2:
                        globalInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                        // Need to disable next button so we can create a new line of text
                        imeOptions = 0;
                        break;
                    default:
                        globalInputType = InputType.TYPE_CLASS_TEXT;
                        break;
                }

                editText.setRawInputType(globalInputType);
                editText.setImeOptions(imeOptions);
            } finally {
                a.recycle();
            }
        }

        backgroundColor = 0;
        Drawable background = getBackground();
        // Only a ColorDrawable exposes a single colour to remember; any other background leaves
        // backgroundColor at 0, so disabling then sets a transparent background.
        if (background instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable) background).getColor();
        }
    }

    @Override
	protected void inflateLayout(final Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(LayoutIds.edit_text_element, this, true);

        // Get TextView color
        TypedValue typedValue = new TypedValue();
        // The resolved theme text colour tints the keyboard icon so that it matches the text.
        context.getTheme().resolveAttribute(ColorRes.textColor, typedValue, true);
        int textColor = typedValue.data;

        titleLabel = (TextView) findViewById(ResourceIds.titleLabel);
        editText = (EditText) findViewById(ResourceIds.editText);
        endingLabel = (TextView) findViewById(ResourceIds.endingLabel);
        keyboardButton = (ImageView) findViewById(ResourceIds.keyboardButton);

        keyboardButton.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Focus comes first so that the keyboard forced open by toggleSoftInput types into
                // this field.
                editText.requestFocus();
                InputMethodManager inputMethodManager =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        Drawable editTextBackground = editText.getBackground();
        // A colour of 0 is fully transparent, so in SRC_IN mode the field's own background draws
        // nothing and only the element background shows.
        editTextBackground.setColorFilter(0, PorterDuff.Mode.SRC_IN);

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener( ) {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        } );
    }

    public BigDecimal getDecimal() {
        return InputUtils.getDecimal(editText);
    }

    public Integer getInt() {
        return InputUtils.getInt(editText);
    }

    public String getText() {
        return InputUtils.getText(editText);
    }

    @Override
    public int getTitleWidth() {
        return titleLabel.getWidth();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling clears the element background to transparent and shows the keyboard button.
        // Disabling hides the button, restores backgroundColor and blanks the field's own
        // background again.
        if (enabled) {
            editText.setFocusable(true);
            editText.setClickable(true);
            editText.setFocusableInTouchMode(true);
            keyboardButton.setVisibility(View.VISIBLE);
            setBackgroundColor(0);
        } else {
            editText.setFocusable(false);
            editText.setClickable(false);
            editText.setFocusableInTouchMode(false);
            Drawable background = editText.getBackground();
            background.setColorFilter(0, PorterDuff.Mode.SRC_IN);
            keyboardButton.setVisibility(View.GONE);
            setBackgroundColor(backgroundColor);
        }
        editText.setEnabled(enabled);
    }

    public void setText(String value) {
        if (value == null) {
            editText.setText("");
        } else {
            editText.setText(value);
        }
        // Rechecks the ending label on every programmatic set, even when no watcher is attached.
        updateEndingVisibility();
    }

    public void setTitleWidth(int width) {
        ViewGroup.LayoutParams relParams = titleLabel.getLayoutParams();
        if (relParams == null) relParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same width again would ask for another layout, and so another call from the
        // layout listener that aligns the titles.
        if (relParams.width == width) return;
        relParams.width = width;
        titleLabel.setLayoutParams(relParams);
    }

    public void setEndingString(String ending) {
        this.endingText = ending;
        // An empty ending removes the watcher so edits stop recomputing the label; a non-empty one
        // attaches it so the label follows the text.
        if (TextUtils.isEmpty(ending)) {
            editText.removeTextChangedListener(textWatcher);
        } else {
            endingLabel.setText(endingText);
            editText.addTextChangedListener(textWatcher);
        }
        updateEndingVisibility();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            updateEndingVisibility();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * For example, ending "kg" with text "5" shows the label, and empty text hides it.
     * requestLayout follows because the label's visibility changes the row's width.
     */
    private void updateEndingVisibility() {
        if (TextUtils.isEmpty(endingText) || TextUtils.isEmpty(getText())) {
            endingLabel.setVisibility(View.GONE);
        } else {
            endingLabel.setVisibility(View.VISIBLE);
        }
        requestLayout();
    }

    /**
     * Adds the watcher alongside any others already on the field; nothing here removes it.
     */
    public void setTextListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

}
