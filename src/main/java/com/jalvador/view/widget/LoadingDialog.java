package com.jalvador.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvador.R;
import com.jalvador.comm.StringUtil;
import com.jalvador.view.widget.loading.ILoadingDialog;

/**
 * Loading dialog that plays an animated drawable from R.layout.loading and can show an optional
 * message; it cannot be cancelled by the back key once created.
 */
public class LoadingDialog extends Dialog implements ILoadingDialog {

      /**
     * showmsg 内的消息
     */
    private TextView tv_loading_msg;

    /**
     * Inflated during field initialization, which runs after super(context), so getContext() is
     * already set here and the same view is shared by both constructors.
     */
    private View view = LayoutInflater.from(getContext()).inflate(R.layout.loading, null);
    private ImageView animationIV;

    private void initView() {
        animationIV = (ImageView) view.findViewById(R.id.animationIV);
        // The drawable from the layout must implement Animatable, or this cast throws
        // ClassCastException in the constructor.
        Animatable gifAnima = (Animatable) animationIV.getDrawable();
        gifAnima.start();//配合XML的加载编译
        // Looked up on the dialog after setContentView, so it may be null if the layout has no
        // such id; showDialog checks for that.
        tv_loading_msg= (TextView) findViewById(R.id.tv_loading_msg);
    }

    public LoadingDialog(Context context) {
        super(context);
        this.setContentView(view);
        initView();
    }



    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.setContentView(view);
        initView();
    }

    /**
     * Showing a dialog for an Activity that is finishing fails with a window error, so show() is
     * skipped in that case; any other context type is allowed.
     */
    private boolean isCanShow() {
        Context context = view.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }



    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        setCancelable(false);
    }


    @Override
    public void showDialog(String msg, Context context) {
        // An empty or null message keeps whatever text was shown before instead of clearing it.
        if(!StringUtil.isEmpty(msg)&&tv_loading_msg!=null){
            tv_loading_msg.setText(msg);
        }
        if (isCanShow()) {
            show();
        }

    }

    @Override
    public void showDialog(Context context) {
        showDialog(null,context);
    }

    @Override
    public void dismissLoadingDialog() {
        dismiss();
    }



}
