/*
 * A text view that takes its typeface from the application object rather than from XML. Each
 * constructor calls setCustomTypeface after the superclass has applied its attributes, so the
 * shared bold-italic typeface from CallBreakApp replaces any typeface set in the layout.
 */
package com.nornelin.card.games.callbreak.utils.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.nornelin.card.games.callbreak.CallBreakApp;

public class CustomFontTextViewBebbas extends AppCompatTextView {

    public CustomFontTextViewBebbas(Context context) {
        super(context);
        setCustomTypeface(context);
    }

    public CustomFontTextViewBebbas(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomTypeface(context);
    }

    public CustomFontTextViewBebbas(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomTypeface(context);
    }

    private void setCustomTypeface(Context context) {
        // The cast and lookup run only outside edit mode, so a layout preview keeps the default
        // font.
        if (!isInEditMode()) {
            Typeface mTypeface = ((CallBreakApp) context.getApplicationContext()).getCustomFontBoldItalicTypeFace();
            setTypeface(mTypeface);
        }
    }

}
