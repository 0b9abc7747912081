// Stand-in for InfiniteIndicator (served by no registry): a banner pager that loops over its pages,
// turns them every interval once started, reports taps, and shows a CircleIndicator over them.
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.lightsky.infiniteindicator.indicator.CircleIndicator;
import cn.lightsky.infiniteindicator.loader.ImageLoader;
import cn.lightsky.infiniteindicator.page.Page;

import java.util.ArrayList;
import java.util.List;

public class InfiniteIndicator extends FrameLayout {

    /** Rounds of the pages kept on each side of the start when looping. */
    private static final int LOOP_ROUNDS = 500;

    public enum IndicatorPosition {
        Right_Bottom
    }

    private final ViewPager viewPager;
    private final CircleIndicator indicator;
    private final List<Page> pages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageLoader imageLoader;
    private boolean infinite;
    private long interval = 2500;
    private boolean started;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (pages.size() > 1 && count > 0) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= count) {
                    viewPager.setCurrentItem(infinite ? startItem() : 0, !infinite);
                } else {
                    viewPager.setCurrentItem(next, true);
                }
            }
            handler.postDelayed(this, interval);
        }
    };

    public InfiniteIndicator(Context context) {
        this(context, null);
    }

    public InfiniteIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new CircleIndicator(context);
        int margin = (int) (8 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin);
        addView(indicator, lp);
        setPosition(IndicatorPosition.Right_Bottom);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (!pages.isEmpty()) {
                    indicator.onPageScrolled(position % pages.size(), positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (!pages.isEmpty()) {
                    indicator.onPageSelected(position % pages.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setPosition(IndicatorPosition position) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        // The position argument is ignored here and the dots always sit at the bottom right,
        // whereas the library's InfiniteIndicator places its indicator according to the
        // IndicatorPosition it is given.
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        indicator.setLayoutParams(lp);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        imageLoader.initLoader(getContext());
    }

    public void addPages(List<Page> newPages) {
        pages.addAll(newPages);
        indicator.setCount(pages.size());
        bindPages();
    }

    /** true: the pages go round (after the last comes the first) both by hand and when turning. */
    public void setInfinite(boolean infinite) {
        if (this.infinite != infinite) {
            this.infinite = infinite;
            bindPages();
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public CircleIndicator getPagerIndicator() {
        return indicator;
    }

    /** Starts turning the pages every interval. */
    public void start() {
        started = true;
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, interval);
    }

    private void bindPages() {
        viewPager.setAdapter(new BannerAdapter());
        viewPager.setCurrentItem(startItem(), false);
    }

    private int startItem() {
        return infinite && pages.size() > 1 ? LOOP_ROUNDS * pages.size() : 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // a finger on the banner holds the turning until it lets go
        if (started) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(turnPage);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(turnPage);
                handler.postDelayed(turnPage, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return infinite && pages.size() > 1 ? 2 * LOOP_ROUNDS * pages.size() : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = position % pages.size();
            final Page page = pages.get(index);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.load(container.getContext(), imageView, page.res);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (page.onPageClickListener != null) {
                        page.onPageClickListener.onPageClick(index, page);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
