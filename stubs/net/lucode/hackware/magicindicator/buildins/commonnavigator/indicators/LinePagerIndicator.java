// Stand-in for MagicIndicator's LinePagerIndicator (served by no registry): a line under the current
// title that slides with the pages; as wide as the title, its text, or a set width (the mode).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private final List<Integer> colors = new ArrayList<>();
    private List<int[]> positions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
        paint.setColor(Color.BLACK);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Colours as "#RRGGBB" strings; page i uses colour i (modulo their count). */
    public void setColorList(List<String> colorList) {
        colors.clear();
        for (String color : colorList) {
            colors.add(Color.parseColor(color));
        }
    }

    @Override
    public void onTitlePositions(List<int[]> positions) {
        this.positions = positions;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (position < 0 || position >= positions.size()) {
            return;
        }
        int next = Math.min(position + 1, positions.size() - 1);
        float[] from = span(positions.get(position));
        float[] to = span(positions.get(next));
        // The left and right edges here move linearly with positionOffset. MagicIndicator's
        // LinePagerIndicator runs each edge through its own start and end interpolator, which this
        // stub does not have.
        line.left = from[0] + (to[0] - from[0]) * positionOffset;
        line.right = from[1] + (to[1] - from[1]) * positionOffset;
        line.bottom = getHeight();
        line.top = line.bottom - lineHeight;
        if (!colors.isEmpty()) {
            int start = colors.get(position % colors.size());
            int end = colors.get(next % colors.size());
            paint.setColor((Integer) new ArgbEvaluator().evaluate(positionOffset, start, end));
        }
        invalidate();
    }

    private float[] span(int[] bounds) {
        switch (mode) {
            case MODE_WRAP_CONTENT:
                return new float[]{bounds[2], bounds[3]};
            case MODE_EXACTLY:
                float center = (bounds[0] + bounds[1]) / 2f;
                return new float[]{center - lineWidth / 2, center + lineWidth / 2};
            default:
                return new float[]{bounds[0], bounds[1]};
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (line.right > line.left) {
            // This stub draws a plain rectangle. MagicIndicator's LinePagerIndicator draws a
            // rounded one with a settable corner radius.
            canvas.drawRect(line, paint);
        }
    }
}
