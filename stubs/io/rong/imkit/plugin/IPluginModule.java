// Stands in for the RongCloud SDK: a button of the chat input bar's plugin row.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule
{
    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    /** Called with the chat fragment and its input bar when the button is pressed. */
    void onClick(Fragment currentFragment, RongExtension extension);

    /** Results of activities that the chat fragment started reach every plugin of its bar. */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
