/*
 * Turns a list of items into a RecyclerView adapter, with an optional header view before the items
 * and an optional footer view after them. getItemCount, getItemViewType, getLastPosition and the
 * position helpers shift adapter positions by one whenever a header is set. Header and footer rows
 * get plain holders and are never bound, while subclasses build and bind item rows through
 * onCreate and onBind. Every mutator edits mList first and then notifies RecyclerView. A page
 * counter is kept here for callers to track paged loading.
 */
package com.cyneren.wfx.module.view.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view types returned by getItemViewType; TYPE_HEADER and TYPE_FOOTER are only returned
     * while the matching view is set, so onCreate receives TYPE_NORMAL unless a subclass overrides
     * getItemViewType.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;
    /**
     * May be null until add or addAll runs; a list passed in is held as the same reference, so
     * edits here change the caller's list.
     */
    protected List<T> mList;
    private View mHeaderView;
    private View mFooterView;
    private OnItemClickListener mListener;
    protected Context mContext;
    /**
     * Starts at 0 and changes only through pagePlusOne and setPageZero.
     */
    protected int page;

    public BaseRecyclerAdapter(Context context) {
        this(context, null);
    }

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.mList = list;
        this.mContext = context;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    public void remove(int position) {
        remove(position,true);
    }

    /**
     * 移除对应的位置
     *
     * @param position 数据的位置
     */
    public void remove(int position,boolean isNotify) {
        // A position at or past the end leaves the list unchanged, but the notify below still runs
        // when asked.
        if (mList != null && mList.size() > position) {
            mList.remove(position);
        }
        if (isNotify){
            // A full refresh, so the header offset between list index and adapter position needs
            // no handling here.
            notifyDataSetChanged();
        }
    }

    /**
     * 移除对应的位置
     *
     * @param obj 实体对象
     */
    public void remove(T obj) {
        // Removes the first equal element; if none matches, the list is unchanged but the refresh
        // still runs.
        mList.remove(obj);
        notifyDataSetChanged();
    }

    public void clear() {
        // An empty or null list skips the refresh.
        if (mList != null && mList.size() > 0) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    public int getPage() {
        return page;
    }

    public void pagePlusOne() {
        page++;
    }
    public void setPageZero(){page = 0;}

    /**
     * 设置HeaderView 若headView 为null ，将清除HeaderView
     *
     * @param headerView HeaderView
     */
    public void setHeaderView(View headerView, boolean isNotify) {
        // The old header is kept to know whether slot 0 held a header that must be reported as
        // removed.
        View oldHeaderView = mHeaderView;
        mHeaderView = headerView;
        if (isNotify) {
            // A header that was there is removed from slot 0, and a new one is inserted there.
            if (oldHeaderView != null) {
                notifyItemRemoved(0);
            }
            if (headerView != null) {
                notifyItemInserted(0);
            }
        }
    }

    public void setHeaderView(View headerView) {
        setHeaderView(headerView, true);
    }

    public void setFooterView(View footerView) {
        View oldFooterView = mFooterView;
        mFooterView = footerView;
        // The footer slot follows the header and the items: a footer that was there is removed
        // from it, and a new one is inserted there.
        int footerPosition = getItemCount() - (footerView == null ? 0 : 1);
        if (oldFooterView != null) {
            notifyItemRemoved(footerPosition);
        }
        if (footerView != null) {
            notifyItemInserted(footerPosition);
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * 添加一个列表
     *
     * @param datas
     */
    public void addAll(List<T> datas) {
        // A null list adopts the given list itself, so later adds go into the caller's list.
        if (mList == null) {
            mList = datas;
        } else {
            mList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void add(T data) {
        add(data, true);
    }

    /**
     * 添加一个对象
     *
     * @param data
     */
    public void add(T data, final boolean isNotify) {
        // A null list is started here, as addAll adopts one.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.add(data);
        if (isNotify) {
            // Computed after the add, so it is the new item's adapter position.
            final int pos = getLastPosition();
            notifyItemInserted(pos);
        }
    }

    public int getLastPosition() {
        // Adapter position of the last data item: one more than its list index when a header is
        // present. For example, 3 items and a header give 3.
        return mHeaderView == null ? mList.size() - 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test runs first, so with only a footer and no items, position 0 is
        // TYPE_FOOTER; with a header, footer and no items, 0 is the header and 1 the footer.
        return (position == getItemCount() - 1) && mFooterView != null ? TYPE_FOOTER : (position == 0 ) && mHeaderView != null ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same header or footer view instance is wrapped each time a holder of that type is
        // created.
        return mHeaderView != null && viewType == TYPE_HEADER ? new Holder(mHeaderView) : mFooterView != null && viewType == TYPE_FOOTER ? new Holder(mFooterView) : onCreate(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder holder, int pos, final T data);

    public List<T> getList() {
        return mList;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Header and footer views are shown as they were set; there is no data to bind.
        if (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        // The list index comes from the holder's layout position minus the header, not from the
        // position argument.
        final int pos = getRealPosition(viewHolder);
        final T data = mList.get(pos);
        onBind(viewHolder, pos, data);
        if (mListener != null) {
            // The listener is set on every bind, so a recycled row reports the pos and data
            // captured for its current item.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseRecyclerAdapter.this.mListener.onItemClick(pos, data);
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only the layout manager present when the adapter attaches is checked, so it must be set
        // on the RecyclerView first.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header spans the whole row; every other row takes one span.
                    return (getItemViewType(position) == TYPE_HEADER
                            ) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            // Layout position 0 gets the full width; other positions are set back to false, since
            // recycled holders may still carry it.
            p.setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    /**
     * Example: layout position 3 with a header maps to list index 2.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    /**
     * The reverse of getRealPosition: list index 2 with a header maps to adapter position 3.
     */
    public int getRealPositionByListPosition(int pos){
        return  mHeaderView == null ? pos : pos+1;
    }

    /**
     * Plain holder used only to wrap the header and footer views.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 items, a header and a footer give 5; a null list with only a header gives 1.
        int count = (mFooterView == null) ? 0 : 1;
        if (mList == null){
            count += (mHeaderView == null) ? 0 : 1;
        } else {
            count += (mHeaderView == null) ? mList.size() : mList.size()+1;
        }
        return count;
    }
}
