/*
 * Shows a titled read-only value from the text_view_element layout, with a tinted icon and an
 * optional ending label after the text. Title width, value reading and the ending label work as in
 * the editable row, except that the label also stays hidden for text made only of whitespace. The
 * fullWidth attribute, read in init, gives the title the full row width.
 */
package com.evlarix.calendarcommon.dataelements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Read-only text with a title, an optional ending label and an icon.
 */
public class TextViewElement extends BaseDataElement {

    public TextView textView;
    private ImageView icon;
    /**
     * Set from the fullWidth attribute; when true, init gives the title a MATCH_PARENT width.
     */
    private boolean fullWidth;

    private int backgroundColor;
    private TextView endingLabel;
    private String endingText;

    public TextViewElement(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AppStyleableIds.ViewElement, 0, 0);
            try {
                fullWidth = a.getBoolean(AppStyleableIds.ViewElement_fullWidth, false);
            } finally {
                a.recycle();
            }
        }

        if (fullWidth) {
            // Replaces the title's layout params so it spans the whole width of its parent.
            LinearLayout.LayoutParams relParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            titleLabel.setLayoutParams(relParams);
        }
    }

    @Override
	protected void inflateLayout(final Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(LayoutIds.text_view_element, this, true);

        // Get TextView color
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(ColorRes.textColor, typedValue, true);
        int textColor = typedValue.data;

        titleLabel = (TextView) findViewById(ResourceIds.titleLabel);
        textView = (TextView) findViewById(ResourceIds.textView);
        endingLabel = (TextView) findViewById(ResourceIds.endingLabel);
        // The icon reuses the keyboardButton id from the layout and is tinted with the theme text
        // colour so it matches the text.
        icon = (ImageView) findViewById(ResourceIds.keyboardButton);
        icon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);

        backgroundColor = 0;
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable) background).getColor();
        }
    }

    public BigDecimal getDecimal() {
        return InputUtils.getDecimal(textView);
    }

    public Integer getInt() {
        return InputUtils.getInt(textView);
    }

    public String getText() {
        return InputUtils.getText(textView);
    }

    @Override
    public int getTitleWidth() {
        return titleLabel.getWidth();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the icon's visibility changes; the text and the element background stay as they
        // are.
        if (enabled) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    public void setText(String value) {
        if (value == null) {
            textView.setText("");
        } else {
            textView.setText(value);
        }

        // Hiding first and then rechecking means that an empty or whitespace-only value hides the
        // label at once.
        endingLabel.setVisibility(GONE);

        updateEndingVisibility();
    }

    public void setTitleWidth(int width) {
        ViewGroup.LayoutParams relParams = titleLabel.getLayoutParams();
        if (relParams == null) relParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The same width again would ask for another layout, and so another call from the
        // layout listener that aligns the titles.
        if (relParams.width == width) return;
        relParams.width = width;
        titleLabel.setLayoutParams(relParams);
    }

    public void setEndingString(String ending) {
        this.endingText = ending;
        // An empty ending detaches the watcher; a non-empty one sets the label text and attaches
        // the watcher so the label follows later text changes.
        if (TextUtils.isEmpty(ending)) {
            textView.removeTextChangedListener(textWatcher);
        } else {
            endingLabel.setText(endingText);
            textView.addTextChangedListener(textWatcher);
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

    private void updateEndingVisibility() {
        // For example, ending "kg" with text " 3" shows the label, while "   " hides it because
        // its trimmed length is 0. An empty ending or empty text also hides it.
        if (TextUtils.isEmpty(endingText) || TextUtils.isEmpty(getText()) || TextUtils.getTrimmedLength(textView.getText()) == 0) {
            endingLabel.setVisibility(View.GONE);
        } else {
            endingLabel.setVisibility(View.VISIBLE);
        }
        // Visibility changes can alter the row's width, so a new layout pass is requested.
        requestLayout();
    }

    public void setTextListener(TextWatcher watcher) {
        // Adds the watcher next to any ending watcher already on the text view.
        textView.addTextChangedListener(watcher);
    }

}
