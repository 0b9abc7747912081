/*
 * Shows the shop's tags from the tags list, which the adapter reads directly. The host switches
 * modes through OnChangeTagFragmentMode. Entering batch mode snapshots the list into savedTags and
 * shows up and delete buttons on each row, which change only the local list. Cancel restores the
 * snapshot. Save sends a copy of the current list, and a server logic error puts the snapshot
 * back. In normal mode a row tap opens a rename dialog that is sent to the server immediately.
 */
package com.cyneren.wfx.module.shop.ShopProduct;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's product categories (tags). In the normal mode (1) a tap renames a tag; in the batch
 * mode (2) the host's save and cancel buttons apply or drop the moves and deletions made in the
 * list, the order of the saved list being the tags' new order.
 */
public class ShopProductTagsFragment extends BaseFragment implements ShopProductActivity.OnChangeTagFragmentMode {

    public static final int MODE_NORMAL = 1;
    public static final int MODE_BATCH = 2;

    /**
     * The list the adapter shows; every change is followed by a data-set refresh.
     */
    private final List<ProductCategoryBean> tags = new ArrayList<>();
    /** the list as it was when batch mode began, for cancel */
    private final List<ProductCategoryBean> savedTags = new ArrayList<>();
    /**
     * Only MODE_NORMAL and MODE_BATCH are checked in this class.
     */
    private int mode = MODE_NORMAL;
    private TagsAdapter mAdapter;

    public static ShopProductTagsFragment newInstance() {
        ShopProductTagsFragment fragment = new ShopProductTagsFragment();
        // An empty Bundle is set as arguments.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_shop_product_tags;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ListView listView = (ListView) view.findViewById(R.id.tagsListView);
        // The empty view appears whenever tags has no entries.
        listView.setEmptyView(view.findViewById(R.id.emptyTv));
        mAdapter = new TagsAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing in batch mode, so a rename cannot happen in the middle of batch
                // edits.
                if (mode == MODE_NORMAL) {
                    showRenameDialog(tags.get(position));
                }
            }
        });
    }

    /**
     * The entries are copied into this fragment's own list; null just clears it.
     */
    public void setTags(List<ProductCategoryBean> list) {
        tags.clear();
        if (list != null) {
            tags.addAll(list);
        }
        notifyChanged();
    }

    /**
     * Adds a tag at the front of the list; null is ignored.
     */
    public void updateTag(ProductCategoryBean tag) {
        if (tag != null) {
            tags.add(0, tag);
            notifyChanged();
        }
    }

    private void notifyChanged() {
        // The adapter exists only after initView, so earlier calls just fill the list.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showRenameDialog(final ProductCategoryBean tag) {
        final EditText input = new EditText(getActivity());
        input.setText(tag.name);
        new AlertDialog.Builder(getActivity())
                .setTitle("修改分类名称")
                .setView(input)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String name = input.getText().toString().trim();
                        // A default AlertDialog button closes the dialog even when this returns
                        // early, so the user must tap the tag again.
                        if (TextUtils.isEmpty(name)) {
                            showToast("分类名称不能为空");
                            return;
                        }
                        NetworkRepository.requestEditName(tag.tag_id, name, new BaseHttpCallBack<String>() {
                            @Override
                            public void onResponse(String response) {
                                super.onResponse(response);
                                // The local name changes only after the server replies. The bean
                                // is shared with savedTags, so the snapshot gets the new name too.
                                tag.name = name;
                                notifyChanged();
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public int getCurrentMode() {
        return mode;
    }

    @Override
    public void onChangeMode(int mode) {
        // Only entering batch mode takes a snapshot; leaving it keeps the current list. The
        // refresh shows or hides the row buttons.
        this.mode = mode;
        if (mode == MODE_BATCH) {
            savedTags.clear();
            savedTags.addAll(tags);
        }
        notifyChanged();
    }

    @Override
    public void onCancelOperate() {
        // savedTags holds the list as of the last entry into batch mode, and is empty if batch
        // mode was never entered.
        tags.clear();
        tags.addAll(savedTags);
        notifyChanged();
    }

    @Override
    public void onSaveOperate() {
        // A copy is sent, so changes made while the request runs do not change what is sent.
        final List<ProductCategoryBean> edited = new ArrayList<>(tags);
        NetworkRepository.requestBulkEditTags(edited, new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                showToast("保存成功");
            }

            @Override
            protected void onServerLogicError(String errMsg, String errorCode) {
                super.onServerLogicError(errMsg, errorCode);
                // Only a server logic error puts the snapshot back; other failures are handled by
                // the base callback.
                setTags(savedTags);
            }
        });
    }

    private class TagsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public ProductCategoryBean getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids change when rows move.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_shop_product_tag, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tagNameTv)).setText(tags.get(position).name);
            View upTv = convertView.findViewById(R.id.tagUpTv);
            View deleteTv = convertView.findViewById(R.id.tagDeleteTv);
            // The up and delete buttons appear only in batch mode.
            int batchVisibility = mode == MODE_BATCH ? View.VISIBLE : View.GONE;
            upTv.setVisibility(batchVisibility);
            deleteTv.setVisibility(batchVisibility);
            upTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves the row up one place; the first row stays put. Example: [A,B,C],
                    // tapping up on C (position 2) removes C and inserts it at 1, giving [A,C,B].
                    if (position > 0) {
                        tags.add(position - 1, tags.remove(position));
                        notifyDataSetChanged();
                    }
                }
            });
            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the tag from the local list only, with no confirmation; the server
                    // is updated on save.
                    tags.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
