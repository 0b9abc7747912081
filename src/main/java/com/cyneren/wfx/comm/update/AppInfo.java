/*
 * Parses a server configuration response into a Version object and copies its sections into
 * PreferenceUtil. The init, conf, openapi and urls sections are each handled only when present. On
 * success setAppInfo returns true. Any exception shows a toast, posts message 2 to the handler
 * after 1000 ms and returns false, and any preferences already written before the failure stay
 * written.
 */
package com.cyneren.wfx.comm.update;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.Version;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;

public class AppInfo {

    /**
     * Receives the delayed message 2 when parsing or storing fails.
     */
    private Handler mHandler;
    private String mResponse ;
    private static final String TAG = AppInfo.class.getSimpleName();

    /**
     * Only stores its arguments; nothing is parsed until setAppInfo runs.
     */
    public AppInfo(String response, Handler handler){
        mHandler = handler ;
        this.mResponse = response ;
    }

    public boolean setAppInfo(){
       try {
           // A failed parse throws into the catch below.
           Version app = JSON.parseObject(mResponse, Version.class);
           Version.Urls urls = app.urls;
           Version.OpenapiInfo openapi = app.openapi_info;

           PreferenceUtil mPreferenceUtil = PreferenceUtil.getInstance();
           // The start image URL is stored in both branches, but the supplier id is stored only
           // when isYLPlatform() is false.
           if(app.init_info !=null){
               if(JalvaDorConstant.isYLPlatform()){
                   mPreferenceUtil.setStartImgUrl(app.init_info.start_img);
               }else{
                   String supplier_id = app.init_info.supplier_id;
                   PreferenceUtil.getInstance().setSupplierId(supplier_id);
                   PreferenceUtil.getInstance().setStartImgUrl(app.init_info.start_img);
               }
           }

           //九图分享模式  1是直接分享图片到微信，其他为本地保存手动分享
           Version.ConfInfo conf_info = app.conf_info;
           // Besides the share and registration flags, only the first mmjlPattern element is
           // stored, serialized back to a JSON string; an empty list leaves the stored pattern
           // unchanged.
           if(conf_info!=null) {
               MLog.i(TAG, String.format("九图分享模式%s", conf_info.wechatPictureShare == 1 ? "通过意图直接分享" : "本地保存，手动分享"));
               mPreferenceUtil.setWechatPicShareMode(conf_info.wechatPictureShare);
               mPreferenceUtil.setQQShareHide(conf_info.qqShareHide);
               mPreferenceUtil.setWeiboShareHide(conf_info.weiboShareHide);
               mPreferenceUtil.setWechatShareHide(conf_info.wechatShareHide);
               mPreferenceUtil.setRealTimeSearch(conf_info.realTimeSearch);
               mPreferenceUtil.setOpen_reg(conf_info.open_reg);
               mPreferenceUtil.setWhiteListUrl(conf_info.whiteListUrl);
               if( Utils.isListNotEmpty(conf_info.mmjlPattern))
                    mPreferenceUtil.setMmjlPattern(JSON.toJSONString(conf_info.mmjlPattern.get(0)));
           }

           /**更新当前主机地址信息**/
           if(openapi != null){
               MLog.i(TAG,"获取urls相关内容："+urls);
               MLog.i(TAG,"获取主机地址数据相关内容："+openapi.toString());
               // The origin domain comes from the app-keys configuration, not from the openapi
               // section, which here only gates this step and is logged.
               DataSource.setOrginDomain(JalvaDorConstant.getAppKeys().getUrl()) ;
               MLog.i(TAG,"获取主机地址分析后内容："+mPreferenceUtil.getOrginDomain());
           }
           if(urls!=null){
               mPreferenceUtil.setAboutUrl(urls.about_url);
               mPreferenceUtil.setHelpUrl(urls.help_url);
               mPreferenceUtil.setReCommendURL(urls.recommend_url);
               mPreferenceUtil.setMaiFouDomain(urls.maifou_domain);
               if( JalvaDorConstant.getEnvironmental() == JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT){
                   mPreferenceUtil.setYLDomainUrl(urls.yl_domain);
                   mPreferenceUtil.setFindURl(urls.find_url);
               }else {
                   String yl_domain = "";
                   String find_url = "";
                   switch (JalvaDorConstant.getEnvironmental()) {
                       case DEBUG:
                           yl_domain = JalvaDorConstant.getAppKeys().getH5_domain() ;
                           find_url = "http://" + yl_domain + "/find/index";//发现地址
                           break;
                       case STAGE:
                           yl_domain = JalvaDorConstant.getAppKeys().getH5_domain() ;
                           find_url = "http://" + yl_domain + "/find/index";//发现地址
                           break;
                       default:
                           break;
                   }
                   mPreferenceUtil.setYLDomainUrl(yl_domain);
                   mPreferenceUtil.setFindURl(find_url);
               }
               // These logs read back stored values; the star and statistics URLs are not written
               // by this method.
               MLog.i(TAG,"获取urls关于相关内容："+mPreferenceUtil.getAboutUrl()) ;
               MLog.i(TAG,"获取urls帮助相关内容："+mPreferenceUtil.getHelpUrl()) ;
               MLog.i(TAG,"获取urls统计相关内容："+mPreferenceUtil.getStarUrl()) ;
               MLog.i(TAG,"获取urls建议相关内容："+mPreferenceUtil.getReCommendURL()) ;
               MLog.i(TAG,"获取urls新统计相关内容："+mPreferenceUtil.getSTATISTICS_URL());
           }
           return true ;
       }catch (Exception e){
           e.printStackTrace();
           ToastUtil.showMessage(JalvadorApplication.getInstance(), "数据异常");
           mHandler.sendEmptyMessageDelayed(2, 1000L);
       }
       return false ;
    }
}
