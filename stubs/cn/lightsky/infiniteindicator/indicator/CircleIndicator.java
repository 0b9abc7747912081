// Stand-in for InfiniteIndicator's CircleIndicator (served by no registry): one dot per page, the
// current page's dot filled; it jumps on page change (snap) or slides with the scroll.
package cn.lightsky.infiniteindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class CircleIndicator extends View {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private boolean centered;
    private boolean snap;
    private int count;
    private int current;
    private float offset;

    public CircleIndicator(Context context) {
        super(context);
        radius = 3 * context.getResources().getDisplayMetrics().density;
        pagePaint.setColor(0x66FFFFFF);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    /** true: the dots are centred in this view; false: they start at its left edge. */
    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    /** true: the filled dot jumps when a page is selected; false: it follows the scroll. */
    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset) {
        if (!snap) {
            current = position;
            offset = positionOffset;
            invalidate();
        }
    }

    public void onPageSelected(int position) {
        if (snap) {
            current = position;
            offset = 0;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int gap = (int) (radius * 3);
        int width = getPaddingLeft() + getPaddingRight() + (int) (count * 2 * radius + Math.max(0, count - 1) * (gap - 2 * radius)) + 1;
        int height = getPaddingTop() + getPaddingBottom() + (int) (2 * radius) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) {
            return;
        }
        float gap = radius * 3;
        float dotsWidth = (count - 1) * gap + 2 * radius;
        float left = centered ? (getWidth() - dotsWidth) / 2f : getPaddingLeft();
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + radius + i * gap;
            canvas.drawCircle(cx, cy, radius, pagePaint);
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }
        }
        float position = current + offset;
        if (position > count - 1) {
            position -= count; // sliding from the last page back to the first
        }
        canvas.drawCircle(left + radius + Math.max(0, position) * gap, cy, radius, fillPaint);
    }
}
