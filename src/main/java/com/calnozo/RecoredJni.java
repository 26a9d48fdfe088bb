/*
 * Records microphone audio while a view is held down, and reads the result back as hex. btnClick
 * starts a recording on press and stops it on release or cancel; each recording goes to the same
 * fixed file path, and a successful stop calls the stored callback. fileToHex later reads that
 * file into memory and converts its bytes. createRecord keeps one shared instance.
 */
package com.calnozo;

import android.media.MediaRecorder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.calnozo.smartwatch.Golf.MyCourse.CourseShow;
import com.calnozo.smartwatch.factory.PicUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class RecoredJni {
	int BufferElements2Rec = 1024;
	int BytesPerElement = 2;
	private static RecoredJni recoredJni ;
	private MediaRecorder recorder;
	
	/**
	 * Builds the instance on the first call only. msg picks a constructor but neither one uses it,
	 * and later calls ignore msg. A null msg on the first call throws.
	 */
	public static RecoredJni createRecord(String msg){
		if(recoredJni==null){
			recoredJni = msg.equals("")?new RecoredJni() :new RecoredJni(msg);
		}
		return recoredJni;
	}
	private  RecoredJni(String msg) {}
	private RecoredJni(){}
	
	/**
	 * A new recorder is needed for every recording because stopRecording releases and clears the
	 * previous one. The output is an MPEG-4 file holding AMR narrowband audio.
	 */
	private  void init() throws Exception{
		File pathFile= new File("/sdcard/temp.m4a");
		pathFile.createNewFile();
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile("/sdcard/temp.m4a");		
	}
	
	private CourseShow.MethodCallBack callBack;

	/**
	 * Keeps the callback, which is called when a recording stops, then returns this so calls can
	 * be chained.
	 */
	public RecoredJni setCallBackMethod(final CourseShow.MethodCallBack method){
		callBack = method;
		return this;
	}
	
	
	public View.OnTouchListener btnClick = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			boolean result = true;
			// Only the down, up and cancel events are consumed; other events return false.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				startRecording();
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				stopRecording();
			}else{
				result = false;
			}
			return result;
		}
		
	};
	
	private  void startRecording(){
		// Any failure in setup or start is logged and the recorder is released.
		try {
			init();
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			Log.e("RecoredJni", "recording could not start", e);
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
		}
	}

	
	private  void stopRecording(){
		if(recorder != null){
			boolean recorded = true;
			// stop throws a RuntimeException when no valid audio was captured, such as after a
			// very short press. The recorder is still released and no callback runs. A callback
			// must be set before any recording completes.
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				recorded = false;
			}
	        recorder.reset();
	        recorder.release();
	        recorder = null;
	        if (recorded) {
	        	callBack.courseShowCallBack();
	        }
		}
	}
	
	
	/**
	 * Reads the whole file one byte at a time into memory before conversion. It fails if nothing
	 * has been recorded yet.
	 */
	public static String fileToHex() throws Exception {
		File src = new File("/sdcard/temp.m4a");
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		InputStream is = new FileInputStream(src);
		int data;
		while ((data = is.read()) != -1) {
			bos.write(data);
		}
		return PicUtil.bytesToHex(bos.toByteArray());
	}
}
