package elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.AppStyleableIds;
import widgets.TitledElement;

/**
 * A row of a catch form: a title (the layout's android:title), then the value views that the
 * subclass inflates into this row in inflateLayout.
 */
public abstract class BaseDataElement extends LinearLayout implements TitledElement {
    protected TextView titleLabel;

    public BaseDataElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflateLayout(context, attrs);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AppStyleableIds.ViewElement, 0, 0);
            try {
                titleLabel.setText(a.getString(AppStyleableIds.ViewElement_android_title));
            } finally {
                a.recycle();
            }
        }
    }

    /** Inflates the row's views into this element and sets titleLabel. */
    protected abstract void inflateLayout(Context context, AttributeSet attrs);
}
