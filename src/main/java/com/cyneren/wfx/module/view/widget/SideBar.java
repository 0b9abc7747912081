/*
 * Divides its height into equal strips, one per entry of letters, and draws each entry centred in
 * its strip. A touch maps its y to a strip, colours that entry red and tells the listener only
 * when the strip changes. Releasing or cancelling clears the highlight and the grey background.
 * setLetters can put the top entry in front, and it is drawn as an upward arrow.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The index bar at the side of a list: it shows the section letters one above the other, and a
 * touch or drag over it reports the letter under the finger. "$" (drawn as an arrow) stands for the
 * top of the list.
 */
public class SideBar extends View {

    private static final String TOP = "$";

    /**
     * Empty until setLetters; while it is empty, drawing and touches do nothing.
     */
    private String[] letters = new String[0];
    /**
     * -1 while no entry is touched.
     */
    private int touchedIndex = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    /**
     * The letters to show, with the top entry "$" before them when withTop.
     */
    public void setLetters(String[] letters, boolean withTop) {
        int offset = withTop ? 1 : 0;
        // 26 letters with the top entry give 27 slots, with "$" at 0 and the letters moved up by
        // one.
        this.letters = new String[letters.length + offset];
        if (withTop) {
            this.letters[0] = TOP;
        }
        System.arraycopy(letters, 0, this.letters, offset, letters.length);
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        // A height of 540 px over 27 entries gives strips of 20 px.
        float itemHeight = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == touchedIndex ? Color.RED : Color.DKGRAY);
            String text = TOP.equals(letters[i]) ? "\u2191" : letters[i];
            // The baseline sits at the strip's middle plus a third of the text size, which brings
            // the glyphs close to vertical centre.
            canvas.drawText(text, getWidth() / 2f, itemHeight * i + itemHeight / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            return false;
        }
        // E.g. y 45 of 540 with 27 entries gives 2.25, so index 2; a drag above or below the bar
        // gives an out-of-range index that the check below filters out.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                setBackgroundColor(Color.TRANSPARENT);
                break;
            default:
                // The tint stays for the whole touch, even outside the bar.
                setBackgroundColor(0x22000000);
                // Each strip is reported once per pass; leaving the range keeps the last entry
                // highlighted.
                if (index != touchedIndex && index >= 0 && index < letters.length) {
                    touchedIndex = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
                    }
                }
                break;
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
