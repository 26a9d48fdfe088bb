/*
 * Buffers event/message lines in memory and shares the collected text to WeChat friends and the
 * WeChat moments circle through the Umeng social SDK. createPrintLog hands out one shared
 * instance, so the file name and context given on the first call stay in effect. WriteLine fills
 * the buffer that ShareTextToWex later sends.
 */
package com.calnozo.smartwatch.Golf.Info;

import android.app.Activity;
import android.content.Context;

import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import homepage.HomepageActivity;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.ref.WeakReference;

public class PrintfLogToMail {
	private static PrintfLogToMail printfLogToMail;
	File out_put_file;
	PrintStream stream;
	String fileName;
	Context mContext ;
	/**
	 * Umeng controller shared by every share call on this instance.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * In-memory log text. WriteLine appends to it and ShareTextToWex sends its current contents.
	 */
	StringBuilder text = new StringBuilder();
	//--Constructor--//
	public PrintfLogToMail(String s ,Context context){
		fileName = s;
		WeakReference<Context> wCx = new WeakReference<Context>(context);
		// Stores the context fetched from the weak reference as an ordinary field.
		mContext = wCx.get();
	}
	

	
	
	/**
	 * 讓開發者判斷LOG檔是否存在
	 */
	private synchronized File checkDBFile(){
		// Ensures the sdcard directory from ClassGlobeValues exists, then creates an empty log
		// file in it. A failed create is ignored, and the File is returned either way.
		File file = new File(ClassGlobeValues.getInstance(mContext).getSdcardPath());
		File txt = new File( ClassGlobeValues.getInstance(mContext).getSdcardPath()+File.separator+fileName );
		
		if(!file.exists()){
			file.mkdirs();
		}
		if (!txt.exists()) {
			try {
				txt.createNewFile();
			} catch (IOException e) {
			}
		}
		return txt;
	}
	/** 分享至微信 */
	public void ShareTextToWex(Activity mActivity){
		// Leaves only the WeChat platforms in the share panel.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN, SHARE_MEDIA.SINA,
				SHARE_MEDIA.TENCENT, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE);
		// Picks the panel's default text from the homepage's showHome flag.
		if(	HomepageActivity.showHome){
			mController.setShareContent(mContext.getString(R.string.shares_str));	
		}else{
			mController.setShareContent(mContext.getString(R.string.shares_str2));
		}
		//--朋友圈分享
		// 添加微信平台
		String appID = "YOUR_WECHAT_APP_ID";
		String appSecret = "YOUR_WECHAT_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(mContext, appID, appSecret);
		wxHandler.addToSocialSDK();;
		//--微信圈
		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mContext, appID,
				appSecret);
		// The second handler targets the moments circle instead of a single chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		//--設置微信Content
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(text.toString());
		weixinContent.setTitle("");
        mController.setShareMedia(weixinContent);
   
            // 直接调用sdk自带的分享方式的整个过程   
            mController.openShare(mActivity, false);
		
            
	}
	
	
	/**
	 * Lazy singleton without locking. Arguments passed after the first call are ignored.
	 */
	public static PrintfLogToMail createPrintLog(String s,Context c){
		if(printfLogToMail ==null){
			printfLogToMail = new PrintfLogToMail(s ,c);
		}
		return printfLogToMail;
	}

	
	public void createOutput( ){

		// Any exception from opening the stream is swallowed, leaving stream unchanged.
		try {
			stream = new PrintStream(out_put_file);
		} catch (Exception e) {
		}
		
	}
	
	
	public void WriteLine(String s ,String m){

			if(text!=null){
				// For example, WriteLine("Start","ok") appends "Event = [Start]---Message = [ok]"
				// plus a newline.
				text.append("Event = ["+s+"]---Message = ["+m+"]\n"); 
			
			}
		
	}
	

	public void close(){
		if(stream!=null){
			stream.close();	
		}
		
	}
}
