// Stands in for the RongCloud SDK: a fragment told what to show by a rong:// URI.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.support.v4.app.Fragment;

public class UriFragment extends Fragment
{
    private Uri uri;

    public void setUri(Uri uri)
    {
        this.uri = uri;
    }

    public Uri getUri()
    {
        return uri;
    }
}
