/*
 * Turns each PostBean into one recycled row and fills it in fixed steps: header, title, text,
 * card, pictures, then the counts and their click handlers. Likes and unlikes go out through an
 * IndexRequestController built on the host activity. Only the response the host forwards changes
 * the count and flag, and the whole list then re-binds. Opening a post from its comment count
 * stores it in curClickPost, so the returned counts, or its removal, land on that same list entry.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.dynamic.Feed_Img;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.IndexRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.dynamic.PicturesActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Post list rows for a ListView (the list form of NewPostsAdapter): publisher, title, text, up to
 * three pictures, a card, and the comment and like counts. Likes are sent through the host
 * activity's request listener, so the host hands every response on to onResponseSuccess; the
 * comment count opens the post for a result, which the host hands on to onActivityResult.
 */
public class PostsAdapter extends ArrayListAdapter<PostBean> {
    /**
     * Request code for opening a post from its comment count; onActivityResult copies the returned
     * counts back only when the result carries this code.
     */
    public static final int REQUEST_POSTDETAIL = 1000;

    public enum POST_TYPE {
        TEAM, SUPPLIER_TEAM
    }

    /**
     * Chooses whose header is shown: TEAM rows always show the publisher, and other rows show the
     * group unless the post comes from a supplier list.
     */
    private final POST_TYPE mPostType;
    private final IndexRequestController requestController;
    /**
     * Side of one square picture, sized so that three fit across the screen.
     */
    private final int imageSize;
    /**
     * The post whose detail screen was opened last; onActivityResult writes into it, or removes
     * it, when that screen returns.
     */
    private PostBean curClickPost;

    public PostsAdapter(BaseActivity context, POST_TYPE postType) {
        super(context);
        this.mPostType = postType;
        // Both arguments are the host activity; like responses come back through the host, which
        // passes them to onResponseSuccess.
        this.requestController = new IndexRequestController(context, context);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.defaultScreenMargin10);
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.imageSpacing);
        // Screen width, less the two outer margins and the two gaps between three pictures, split
        // three ways: with a width of 1080, margins of 30 and spacing of 15 it gives (1080 - 60 -
        // 30) / 3 = 330 pixels.
        imageSize = (JalvadorApplication.mWidth - margin * 2 - spacing * 2) / 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_posts, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PostBean post = mList.get(position);
        // Rows are recycled, so every part that some posts hide is set again on each bind; the top
        // divider is dropped only above the first row.
        holder.lineTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The ad block, edit link, pop layout and bottom space of the layout are never used in
        // this list, and they are hidden on every bind.
        holder.layoutAd.setVisibility(View.GONE);
        holder.modifyPostTv.setVisibility(View.GONE);
        holder.popLayout.setVisibility(View.GONE);
        holder.bottomSpace.setVisibility(View.GONE);
        holder.essenceIv.setVisibility(post.posts.is_essence == 1 ? View.VISIBLE : View.GONE);
        setHeader(holder, post);
        setText(holder.titleTv, post.posts.title);
        setText(holder.contentTv, post.posts.content);
        setCard(holder, post);
        setImages(holder, post);
        setBottom(holder, post);
        return convertView;
    }

    private void setHeader(ViewHolder holder, PostBean post) {
        PostBean.PersonInfo person = post.group;
        // The supplier list types override the group even outside TEAM, so a supplier post still
        // shows its publisher.
        if (mPostType == POST_TYPE.TEAM || PostBean.SUPPLIER_POSTS.equals(post.list_type)
                || PostBean.REC_SUPPLIER_POSTS.equals(post.list_type)) {
            person = post.publisher;
        }
        // With no person to show, for example a null group on a non-supplier post, the whole
        // header is hidden rather than left holding old data.
        if (person == null) {
            holder.headerView.setVisibility(View.GONE);
            return;
        }
        holder.headerView.setVisibility(View.VISIBLE);
        holder.avatarImage.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(person.avatar)));
        holder.nameTv.setText(person.name);
        holder.timeTv.setText(post.fetchDateFormatted());
        holder.readNumTv.setText(post.posts.views_str);
    }

    private static void setText(TextView textView, String text) {
        // Null or empty text hides the view; the text is still set, so a hidden recycled view
        // holds no stale string.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        textView.setText(text);
    }

    private void setCard(ViewHolder holder, PostBean post) {
        // cardTvHasPhoto is hidden whether or not there is a card; only the card layout itself
        // toggles.
        holder.cardTvHasPhoto.setVisibility(View.GONE);
        PostBean.Card card = post.posts.card;
        if (card == null) {
            holder.cardLayout.setVisibility(View.GONE);
            return;
        }
        holder.cardLayout.setVisibility(View.VISIBLE);
        holder.cardImage.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(card.img)));
        holder.cardTitle.setText(card.title);
        setText(holder.cardSubtitle, card.subtitle);
        holder.cardContent.setText(card.desc);
    }

    private void setImages(ViewHolder holder, final PostBean post) {
        final List<PostBean.PostImage> images = post.posts.images;
        // A null or empty picture list hides the whole picture area.
        if (!Utils.isListNotEmpty(images)) {
            holder.photosLayout.setVisibility(View.GONE);
            return;
        }
        holder.photosLayout.setVisibility(View.VISIBLE);
        // The grid shows at most three pictures, one per column: two pictures give two columns,
        // and seven give three columns with "7图" shown over them.
        int columns = Math.min(images.size(), 3);
        holder.photosGridView.setNumColumns(columns);
        holder.imageNumTv.setVisibility(images.size() > 3 ? View.VISIBLE : View.GONE);
        holder.imageNumTv.setText(images.size() + "图");
        // Only the first columns pictures go into the grid, copied into a new list, while the
        // click handler below reads from the full list.
        holder.photosGridView.setAdapter(new ImagesAdapter(mContext, new ArrayList<>(images.subList(0, columns))));
        holder.photosGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Built from every picture of the post, not just the ones shown, so the viewer can
                // page through all of them. The tapped grid position equals its index in the full
                // list because the grid shows the first pictures in order.
                Feed_Img[] imgs = new Feed_Img[images.size()];
                for (int i = 0; i < imgs.length; i++) {
                    Feed_Img img = new Feed_Img();
                    img.url = images.get(i).url;
                    img.w = images.get(i).w;
                    img.h = images.get(i).h;
                    imgs[i] = img;
                }
                PicturesActivity.launch(mContext, imgs, position, view);
            }
        });
    }

    private void setBottom(ViewHolder holder, final PostBean post) {
        holder.commentNumTv.setText(String.valueOf(post.posts.comment_num));
        holder.zanNumCb.setText(Utils.get10ThousandsStr(post.posts.liked_num));
        // An is_liked of 1 means liked; onResponseSuccess writes 2 for unliked.
        holder.zanNumCb.setChecked(post.is_liked == 1);
        // Set on every bind so the listener captures this row's post and not the one a recycled
        // view held before.
        holder.commentNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the detail screen opens, so onActivityResult knows which entry to
                // update.
                curClickPost = post;
                UiHelper.startIndexDetailActivityForResult(mContext, post.posts.id, true, post, REQUEST_POSTDETAIL);
            }
        });
        final View zanLayout = holder.zanNumLayout;
        // Re-enabled on each bind; the bind that follows notifyDataSetChanged in onResponseSuccess
        // is what makes the button work again after a tap.
        zanLayout.setEnabled(true);
        zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until the row is bound again, so a pending like is not sent
                // twice.
                zanLayout.setEnabled(false);
                // A TreeMap keeps the request parameters sorted by key.
                Map<String, Object> datamaps = new TreeMap<String, Object>();
                datamaps.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
                datamaps.put("b_id", PreferenceUtil.getInstance().getShopId());
                datamaps.put("id", post.posts.id);
                // The current flag picks the request: a liked post sends an unlike, and any other
                // value sends a like.
                if (post.is_liked == 1) {
                    requestController.requestNetData_unlike(datamaps, post.posts.id);
                } else {
                    requestController.requestNetData_like(datamaps, post.posts.id);
                }
            }
        });
    }

    /**
     * The host's responses: a like (5001) or unlike (5007) of a listed post updates its count.
     */
    public void onResponseSuccess(int connectionId, String response) {
        // Any other connection id is ignored, and the list is not re-bound.
        if (connectionId != 5001 && connectionId != 5007) {
            return;
        }
        try {
            // The id field of the response picks the post; if no listed post has that id, nothing
            // changes, but the list is still re-bound.
            String id = new JSONObject(response).optString("id");
            for (PostBean post : mList) {
                // Only the first post with that id is updated.
                if (id.equals(post.posts.id)) {
                    boolean liked = connectionId == 5001;
                    // Example: a post with 9 likes goes to 10 on a 5001 response, with is_liked
                    // set to 1, and back to 9 on a 5007, with is_liked set to 2.
                    post.posts.liked_num += liked ? 1 : -1;
                    post.is_liked = liked ? 1 : 2;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when the response fails to parse, so the like button disabled on tap is
        // enabled again by the re-bind.
        notifyDataSetChanged();
    }

    /**
     * The post opened from a comment count comes back with its counts, or with 1000 when it was
     * deleted there.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No post has been opened from a comment count yet, so there is nothing to update.
        if (curClickPost == null) {
            return;
        }
        // A returned post copies only its comment count, like count and like flag onto the listed
        // entry; its other fields stay as they were.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_POSTDETAIL && data != null) {
            PostBean post = (PostBean) data.getSerializableExtra("key_post");
            if (post != null) {
                curClickPost.posts.comment_num = post.posts.comment_num;
                curClickPost.posts.liked_num = post.posts.liked_num;
                curClickPost.is_liked = post.is_liked;
                notifyDataSetChanged();
            }
        } else if (resultCode == 1000) {
            mList.remove(curClickPost);
            notifyDataSetChanged();
        }
    }

    /**
     * Grid cells for a post's pictures, each a square of imageSize; it is an inner class so that
     * it can read that size.
     */
    private class ImagesAdapter extends ArrayListAdapter<PostBean.PostImage> {

        ImagesAdapter(Activity context, List<PostBean.PostImage> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_single_image, null);
                View image = convertView.findViewById(R.id.postImage);
                // The size is fixed only when a cell is first inflated; recycled cells already
                // carry it.
                image.getLayoutParams().width = imageSize;
                image.getLayoutParams().height = imageSize;
            }
            SimpleDraweeView imageView = (SimpleDraweeView) convertView.findViewById(R.id.postImage);
            // The picture URL asks for the cell's own size in both dimensions.
            imageView.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(mList.get(position).url, imageSize, imageSize)));
            return convertView;
        }
    }

    static class ViewHolder {
        View lineTop;
        View layoutAd;
        View headerView;
        SimpleDraweeView avatarImage;
        TextView nameTv;
        TextView timeTv;
        TextView readNumTv;
        ImageView essenceIv;
        View modifyPostTv;
        TextView titleTv;
        TextView contentTv;
        View photosLayout;
        GridView photosGridView;
        TextView imageNumTv;
        TextView cardTvHasPhoto;
        View cardLayout;
        SimpleDraweeView cardImage;
        TextView cardTitle;
        TextView cardSubtitle;
        TextView cardContent;
        View commentNumLayout;
        TextView commentNumTv;
        View zanNumLayout;
        CheckBox zanNumCb;
        View popLayout;
        View bottomSpace;

        /**
         * Looks up every view of the post layout once, at inflation, so each bind only sets
         * values.
         */
        ViewHolder(View view) {
            lineTop = view.findViewById(R.id.line_top);
            layoutAd = view.findViewById(R.id.layout_ad);
            headerView = view.findViewById(R.id.headerView);
            avatarImage = (SimpleDraweeView) view.findViewById(R.id.postAvatarImage);
            nameTv = (TextView) view.findViewById(R.id.postNameTv);
            timeTv = (TextView) view.findViewById(R.id.postTimeTv);
            readNumTv = (TextView) view.findViewById(R.id.postReadNumTv);
            essenceIv = (ImageView) view.findViewById(R.id.iv_essence);
            modifyPostTv = view.findViewById(R.id.modifyPostTv);
            titleTv = (TextView) view.findViewById(R.id.postTitleTv);
            contentTv = (TextView) view.findViewById(R.id.postContentTv);
            photosLayout = view.findViewById(R.id.photosLayout);
            photosGridView = (GridView) view.findViewById(R.id.postPhotosGridView);
            imageNumTv = (TextView) view.findViewById(R.id.imageNumTv);
            cardTvHasPhoto = (TextView) view.findViewById(R.id.cardTvHasPhoto);
            cardLayout = view.findViewById(R.id.postCardLayout);
            cardImage = (SimpleDraweeView) view.findViewById(R.id.cardViewImage);
            cardTitle = (TextView) view.findViewById(R.id.cardViewTitle);
            cardSubtitle = (TextView) view.findViewById(R.id.cardViewSubtitle);
            cardContent = (TextView) view.findViewById(R.id.cardViewContent);
            commentNumLayout = view.findViewById(R.id.tv_comment_numLayout);
            commentNumTv = (TextView) view.findViewById(R.id.tv_comment_num);
            zanNumLayout = view.findViewById(R.id.tv_zan_numLayout);
            zanNumCb = (CheckBox) view.findViewById(R.id.tv_zan_num);
            popLayout = view.findViewById(R.id.tv_popLayout);
            bottomSpace = view.findViewById(R.id.bottomSpace);
        }
    }
}
