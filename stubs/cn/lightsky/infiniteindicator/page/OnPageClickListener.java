// Stand-in for InfiniteIndicator's OnPageClickListener (served by no registry): a tap on a banner page,
// with the page's index in the added list.
package cn.lightsky.infiniteindicator.page;

public interface OnPageClickListener {

    void onPageClick(int position, Page page);
}
