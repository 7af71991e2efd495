/*
 * A text view with three constructors that each call setCustomTypeface after the superclass has
 * applied the XML attributes and style. That method's body is empty, so the view draws exactly
 * like a plain AppCompatTextView.
 */
package com.nornelin.card.games.callbreak.utils.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomFontBoldTextView extends AppCompatTextView {

    public CustomFontBoldTextView(Context context) {
        super(context);
        setCustomTypeface(context);
    }

    public CustomFontBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomTypeface(context);
    }

    public CustomFontBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomTypeface(context);
    }

    private void setCustomTypeface(Context context) {
    }

}
