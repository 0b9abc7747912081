// Stand-in for InfiniteIndicator's ImageLoader (served by no registry): the app's image loading,
// called once when set and then for each banner page's image.
package cn.lightsky.infiniteindicator.loader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void initLoader(Context context);

    void load(Context context, ImageView targetView, Object res);
}
