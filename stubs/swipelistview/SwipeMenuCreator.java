// Stand-in for the app's SwipeMenuListView copy (package swipelistview, served by no registry): fills
// the menu behind each row.
package swipelistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
