/*
 * Implements the update view on Android dialogs. It picks a presenter by environment, shows a
 * notice dialog built from the stored update text, then a progress dialog that starts the
 * presenter's download. Outcomes go to the caller's Handler as message 1 or message 2, mostly
 * after a 1000 ms delay. update_force decides which of the two a cancel sends. updateInfo should
 * run before showNoticeDialog, because the dialog reads the text and button label that updateInfo
 * stores.
 */
package com.cyneren.wfx.comm.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.jalvador.comm.MLog;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.update.PGY.PGYUpdatePrestener;

import java.io.File;

/**
 * 文件名称: UpdateManager
 */
public class UpdateManager implements UpdateContract.UpdateView {

	/* 延迟执行时间**/
	private static final int DELAY = 1000 ;
	private Handler mHandler ;
	private Context mContext;

	private UpdateContract.UpdatePrestener mPresenter ;
	/* 下载对话框*/
	private Dialog mDownloadDialog;
	/* 下载进度框*/
	private  ProgressBar mProgress;
	/**0非强制更新  1强制更新**/
	private int update_force = 0 ;
    //更新描述文本
	private String updateText ;
	//更新跳过按钮文本 默认为取消
	private String updateBtnCancel ="取消";
	//更新确定按钮文本
	private String updateBtnOk="去更新";
	/**更新类型**/
	public enum UPDATE_TYPE{
		YL,PGY
	}
	/**
	 * The chosen presenter receives this view, and the view keeps it in mPresenter.
	 */
	public UpdateManager(Context context , String response , Handler handler){
		this.mContext = context;
		this.mHandler = handler ;

		UPDATE_TYPE update_type = getUpdateType() ;
		switch (update_type){
			case YL:mPresenter = new UpdatePrestener(this,response);break;
			case PGY:mPresenter = new PGYUpdatePrestener(this,response);break;
			default:mPresenter = new UpdatePrestener(this,response);break;
		}
	}
	/**
	 * PRODUCT maps to YL, and every other environment maps to PGY.
	 */
	public UPDATE_TYPE getUpdateType(){
		if(JalvaDorConstant.getEnvironmental() == JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT){
			return UPDATE_TYPE.YL ;
		}else return UPDATE_TYPE.PGY ;

	}
	public void check(){
		MLog.d("UpdateManager",mPresenter.getClass().getSimpleName()+"自动更新");
		mPresenter.check();
	}

	/**
	 * Replaces the presenter chosen in the constructor.
	 */
	@Override
	public void setPresenter(UpdateContract.UpdatePrestener presenter) {
		mPresenter = presenter ;
	}
	/**显示更新信息**/
	@Override
	public void updateInfo(int update_force ,String updateText,String updateBtnCancel){
		// The cancel label passed in is replaced at once by setUpdateCancelText: force 0 gives
		// 先逛逛, and any other value gives 取消.
		this.update_force = update_force ;
		this.updateText = updateText ;
		this.updateBtnCancel = updateBtnCancel ;
		setUpdateCancelText(update_force);
	}

	/**设置强制更新**/
	private void setUpdateCancelText(int update_froce){
		if(update_froce==0)
			this.updateBtnCancel = "先逛逛" ;
		else this.updateBtnCancel = "取消" ;
	}
	/**
	 * 
	 * 显示更新提示对话框
	 * 
	 */
	@Override
	public void showNoticeDialog() {
		// 构造对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		String updateTitle = mContext.getString(R.string.AppName) + "软件更新";
		builder.setTitle(updateTitle);
		builder.setMessage(updateText);
		// 更新
		builder.setNegativeButton(updateBtnOk, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 显示下载对话框
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setPositiveButton(updateBtnCancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelDownload(dialog);
			}
		});
		Dialog noticeDialog = builder.create();
		// Back cannot dismiss the dialog, so the user has to press a button, and each button
		// either continues or notifies the handler.
		noticeDialog.setCancelable(false);
		noticeDialog.show();
	}

	/**
	 *
	 * 显示下载对话框
	 */
	@Override
	public void showDownloadDialog() {
		// 构造软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.soft_updating, mContext.getString(R.string.AppName)));
		// 给下载对话框增加进度条 
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		// 取消更新
		builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 设置取消状态
				mPresenter.onDestroy();
				cancelDownload(dialog);
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.show();


		// The download starts only after mProgress is assigned, so progress callbacks find the bar
		// in place.
		mPresenter.download();
	}

	@Override
	public void downloadFail() {
		// cancelDownload below dismisses the dialog again and then sends the message chosen by the
		// force flag.
		mDownloadDialog.dismiss();
		ToastUtil.showMessage(mContext, "更新失败") ;
		cancelDownload(mDownloadDialog);
	}

	@Override
	public void networkError() {
		ToastUtil.showMessage(mContext, mContext.getString(R.string.common_network_unavaiable));
		// Sends message 1 at once, whatever the force flag.
		mHandler.sendEmptyMessage(1);
	}
	/**
	 * When update_force is 1, message 2 is sent after 1000 ms; any other value sends message 1
	 * after 1000 ms.
	 */
	private void cancelDownload(DialogInterface dialog){
		if(update_force == 1){
			dialog.dismiss();
			mHandler.sendEmptyMessageDelayed(2, 1000);

		}else{
			dialog.dismiss();
			mHandler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	@Override
	public void NoUpdate() {
		mHandler.sendEmptyMessageDelayed(1, DELAY);
	}

	@Override
	public void setProgress(int progress) {
		// Requires showDownloadDialog to have run first, since it assigns mProgress.
		mProgress.setProgress(progress);
	}

	/**
	 * 安装APK文件
	 */
	@Override
	public void installApk(File apkfile) {
		// A missing file returns without sending any message.
		if (!apkfile.exists()) {
			return;
		}
		// Message 2 is sent before the installer intent is launched.
		mHandler.sendEmptyMessage(2);
		// 通过Intent安装APK文件 
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	/**
	 * After this, methods that use mContext must not be called.
	 */
	public void onDestroy(){
		mPresenter.onDestroy();
		mContext = null ;
	}

}
