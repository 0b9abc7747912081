/*
 * Builds share content for a post. Posts of type 3 get UI type 1 and all others get UI type 2. The
 * first getShareInfo call turns the post's title, content, images and links into a ShareInfo that
 * is cached and returned on every later call.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import android.text.TextUtils;

import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;

import java.util.ArrayList;
import java.util.List;

public class PostShareRepository extends BaseShareModelRepository {


    private PostBean.Posts post;

    public PostShareRepository(PostBean.Posts post) {
        // The base no-argument constructor has already set uiType to 2 and built the helper; the
        // type is re-chosen here from the post, and a null post throws.
        this.post = post;
        uiType = 2;
        if (post.type == 3) {
            uiType = 1;
        }
    }

    public PostShareRepository(int uiType, PostBean.Posts post) {
        super(uiType);
        this.post = post;
    }

    @Override
    public List<ShareOptionBean> getShareOptionBeen() {
        return helper.getListByUiType(uiType);
    }

    @Override
    public ShareInfo getShareInfo() {
        // Built once, so later changes to the post are not reflected in the returned info.
        if (shareinfo != null) return shareinfo;
        shareinfo = new ShareInfo();
        // Fallback title used when the post's title is null or empty.
        String title = "这个话题有点儿意思";
        if (!TextUtils.isEmpty(post.title)) {
            title = post.title;
        }

        String ImgPath = "";
        List<String> image_urls = null;
        // The first image becomes the preview and every URL is copied in order; with no images
        // ImgPath stays "" and image_urls stays null.
        if (Utils.isListNotEmpty(post.images)) {
            ImgPath = post.images.get(0).url;
            image_urls = new ArrayList<>(post.images.size());
            for (int i = 0; i < post.images.size(); i++) {
                image_urls.add(post.images.get(i).url);
            }
        }

        shareinfo.setTitle(title);
        shareinfo.setMessage(post.content);
        shareinfo.setImgPath(ImgPath);
        shareinfo.setShare_infourls(post.orign_url);
        shareinfo.setShort_url(post.short_url);
        shareinfo.setShare_imageurls(image_urls);

        // text-only posts share without links
        if (uiType == 1) {
            shareinfo.setShare_infourls("");
            shareinfo.setShort_url("");
        }
        // Set after the link clearing so the info carries the same UI type that decided whether
        // links are dropped.
        shareinfo.setShare_uiType(uiType);
        shareinfo.share_type = 1;
        return shareinfo;
    }
}
