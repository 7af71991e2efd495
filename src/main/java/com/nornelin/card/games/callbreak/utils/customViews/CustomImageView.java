/*
 * An image view that adds a readable and writable integer imageRotation, which starts at 0. Apart
 * from that field, each constructor only forwards to AppCompatImageView.
 */
package com.nornelin.card.games.callbreak.utils.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageView extends AppCompatImageView {

    public int getImageRotation() {
        return imageRotation;
    }

    public void setImageRotation(int imageRotation) {
        this.imageRotation = imageRotation;

    }

    /**
     * Only stored and returned; nothing in this class applies it to the drawing.
     */
    private int imageRotation = 0;
    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
