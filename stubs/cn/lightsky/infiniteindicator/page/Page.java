// Stand-in for InfiniteIndicator's Page (served by no registry): one banner page, its image source and
// its click listener.
package cn.lightsky.infiniteindicator.page;

public class Page {

    public final String data;
    public final Object res;
    public final OnPageClickListener onPageClickListener;

    public Page(String data, Object res, OnPageClickListener onPageClickListener) {
        this.data = data;
        this.res = res;
        this.onPageClickListener = onPageClickListener;
    }
}
