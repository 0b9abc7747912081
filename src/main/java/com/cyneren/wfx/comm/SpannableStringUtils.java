/*
 * Keeps one pending piece of text and its pending style flags in the Builder. append and create
 * flush that piece into the SpannableStringBuilder with at most one span, then clear the flags. A
 * rounded background takes the foreground colour into its own span, so the two styles never go on
 * as separate spans. Setters style the most recent text, and create must come last to flush the
 * final piece.
 */
package com.cyneren.wfx.comm;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;

/**
 * Builds styled text piece by piece: each append starts a piece, and the setters that follow it
 * style that piece.
 */
public class SpannableStringUtils {

    /**
     * For example getBuilder("¥").setForegroundColor(red).append("99").create() yields "¥99" with
     * only "¥" red.
     */
    public static Builder getBuilder(String text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        /**
         * The pending piece; null once it has been flushed.
         */
        private CharSequence text;
        private int foregroundColor;
        private boolean hasForeground;
        private int backgroundRadiusColor;
        private boolean hasBackgroundRadius;

        private Builder(CharSequence text) {
            this.text = text;
        }

        public Builder append(String text) {
            // Flushing first means setters called before this append stay on the previous piece
            // and do not carry onto the new text.
            applyLast();
            this.text = text;
            return this;
        }

        public Builder setForegroundColor(int color) {
            foregroundColor = color;
            hasForeground = true;
            return this;
        }

        /**
         * A rounded label of this colour behind the piece.
         */
        public Builder setBackgroundRadiusColor(int color) {
            backgroundRadiusColor = color;
            hasBackgroundRadius = true;
            return this;
        }

        /**
         * Returns the same builder each time; a second create appends nothing because the pending
         * text was cleared.
         */
        public SpannableStringBuilder create() {
            applyLast();
            return builder;
        }

        private void applyLast() {
            // An empty piece still drops the styles set for it, so they are not applied to the
            // next piece.
            if (text == null || text.length() == 0) {
                resetStyle();
                return;
            }
            // For example with "¥" already built (length 1), appending "99" gives start 1 and end
            // 3.
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            if (hasBackgroundRadius) {
                // The colour is boxed, or null when no foreground was set, so the span then keeps
                // the paint's own colour.
                builder.setSpan(new RoundBackgroundSpan(backgroundRadiusColor, hasForeground ? foregroundColor : null),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (hasForeground) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text = null;
            resetStyle();
        }

        private void resetStyle() {
            hasForeground = false;
            hasBackgroundRadius = false;
        }
    }

    /**
     * Draws the text on a rounded rectangle, with a little padding on each side.
     */
    static class RoundBackgroundSpan extends ReplacementSpan {
        private final int backgroundColor;
        private final Integer textColor;

        RoundBackgroundSpan(int backgroundColor, Integer textColor) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
        }

        /**
         * A quarter of the text size, for example 8 px at 32 px text, added on each side.
         */
        private float padding(Paint paint) {
            return paint.getTextSize() / 4;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Only the width is reported and fm is left alone, so the line height comes from the
            // surrounding text.
            return Math.round(paint.measureText(text, start, end) + 2 * padding(paint));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // The paint is shared with the rest of the line, so its colour is saved here and
            // restored at the end.
            int oldColor = paint.getColor();
            float width = paint.measureText(text, start, end) + 2 * padding(paint);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Spans from baseline plus ascent (negative) to baseline plus descent, so the
            // rectangle hugs the glyph height.
            RectF rect = new RectF(x, y + fm.ascent, x + width, y + fm.descent);
            float radius = paint.getTextSize() / 4;
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
            paint.setColor(textColor != null ? textColor : oldColor);
            // Starting one padding in from x centres the text, since the same padding is counted
            // on the right.
            canvas.drawText(text, start, end, x + padding(paint), y, paint);
            paint.setColor(oldColor);
        }
    }
}
