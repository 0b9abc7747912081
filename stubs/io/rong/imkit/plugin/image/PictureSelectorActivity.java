// Stands in for the RongCloud SDK: its image picker, built in code. It lists the device's images
// (newest first) for a multiple choice; "发送" returns the chosen URIs under
// Intent.EXTRA_RETURN_RESULT and the "原图" box under "sendOrigin". Without the permission to read
// images it asks through the app's permission listener when one is set, else itself.
package io.rong.imkit.plugin.image;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity
{
    private static final int REQUEST_READ_IMAGES = 100;

    private final List<Uri> images = new ArrayList<>();
    private ArrayAdapter<Uri> adapter;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, images);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        final CheckBox origin = new CheckBox(this);
        origin.setText("原图");
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ArrayList<Uri> chosen = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < images.size(); i++) {
                    if (checked.get(i)) {
                        chosen.add(images.get(i));
                    }
                }
                Intent result = new Intent();
                result.putParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT, chosen);
                result.putExtra("sendOrigin", origin.isChecked());
                setResult(RESULT_OK, result);
                finish();
            }
        });
        bar.addView(origin);
        bar.addView(send);
        root.addView(bar);
        setContentView(root);

        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
        else {
            RongIM.RequestPermissionsListener listener = RongContext.getInstance().getRequestPermissionListener();
            if (listener != null) {
                listener.onPermissionRequest(new String[]{permission}, REQUEST_READ_IMAGES);
            }
            else {
                requestPermissions(new String[]{permission}, REQUEST_READ_IMAGES);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == REQUEST_READ_IMAGES && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    private void loadImages()
    {
        images.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    images.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                }
            }
            finally {
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }
}
