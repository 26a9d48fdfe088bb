/*
 * Static, stateless helpers: storage and network checks, an email shape check, a key-based byte
 * scrambler with two matching decoders, query-string building, conversion between GPS coordinates
 * and rotated map pixels, distance and unit checks, MD5 hex, recursive delete, downsampled bitmap
 * decoding and a bonded Bluetooth lookup. The methods share no fields. EnCode output is only
 * meaningful when fed back through DeCodeToByte or DeCodeToInt with the same key. getDstPoint and
 * getLonLatPoint apply the same rotate-and-scale transform in opposite directions, and
 * getH_W_Ratio reuses the inverse half of it on a fixed 320 by 480 map.
 */
package com.calnozo.smartwatch.Golf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Set;

public class ClassOther {
	/**
	 * Returns false only for the "removed", "bad_removal" and "shared" storage states. Every other
	 * state, including unmounted or read-only, counts as mounted and triggers creation of the
	 * directory from ClassGlobeValues.
	 */
	public static boolean SDCARD_IS_MOUNTED(Context c)
			throws Exception {
		Boolean b = false;
		if (Environment.getExternalStorageState().equals("removed")
				|| Environment.getExternalStorageState().equals("bad_removal")
				|| Environment.getExternalStorageState().equals("shared")) {
			b = false;
		} else {
			b = true;
			// mkdir makes only the last path element, and its boolean result is ignored, so the
			// method can return true while the directory still does not exist.
			if (!ClassGlobeValues.getInstance(c).getSdcardFile().exists()) {
				ClassGlobeValues.getInstance(c).getSdcardFile().mkdir();
			}
			
		}
		return b;
	}
	


	/**
	 * True only when an active network exists, reports connected and also reports available. A
	 * null active network gives false.
	 */
	public static boolean ISINTERNET(ConnectivityManager mConnMgr)
    {
		boolean b=false;
		
		NetworkInfo info =mConnMgr.getActiveNetworkInfo(); 
		if (info != null && info.isConnected()) { 
			if (!info.isAvailable()) { //判断是否有网络连接  
			    b=false;
			} else { 
				b=true;
			} 
		} 
		return b;
    }
	public static boolean IsEmailForm(String _email) {
        boolean _ok = false;
        // 获取@的位置
        int _a = _email.indexOf("@");
        if (_a == -1)
            _ok = false;
        else if (_a == (_email.length() - 1))
            _ok = false;
        else if (_a == 0)
            _ok = false;
        else {
            int _b = _a;
            // Searching again from just past the first '@' finds any second one, which rejects the
            // address.
            _b = _email.indexOf("@", _b + 1);
            if (_b != -1)
                _ok = false;
            else
                _ok = true;
        }
        return _ok;
    }
	/**
	 * Each output byte is XOR with the key byte and 0x4d, an 8-bit rotation by Key[j] % 8, then
	 * XOR with the key byte and 0x63. The key repeats cyclically, so Key must be non-empty
	 * whenever Code is. Output length equals input length.
	 */
	public static byte[] EnCode(byte[] Code, byte[] Key) {
		int EnCodeForInt1;
		byte EnCodeForByte1;
		byte[] getEnCodeForByte = new byte[Code.length];
		// Rotation direction alternates per byte: left for even indexes, right for odd ones. The
		// decoders start with the opposite flag so they line up.
		Boolean boIsTurnRight = false;
		for (int i = 0, j = 0; i < Code.length; i++, j++) {
			if (j >= Key.length)
				j = 0;
			// 异或加密
			EnCodeForByte1 = (byte) (Code[i] ^ Key[j] ^ 0x4d);
			// Masking to 0..255 stops sign extension, so the shifted halves hold only the byte's
			// own bits before the cast drops the overflow.
			EnCodeForInt1 = (EnCodeForByte1) & 0xFF;
			// 位移加密
			if (boIsTurnRight) {
				boIsTurnRight = false;
				EnCodeForByte1 = (byte) ((EnCodeForInt1 << (8 - (Key[j] % 8)))
						+ (EnCodeForInt1 >>> (Key[j] % 8)));
			} else {
				boIsTurnRight = true;
				// Rotates left by k. Worked: Code 0x01, Key 0x03 gives 0x01^0x03^0x4d = 0x4f, and
				// rotating left 3 gives 0x7a.
				EnCodeForByte1 = (byte) ((EnCodeForInt1 << (Key[j] % 8)) + (EnCodeForInt1 >>> (8 - (Key[j] % 8))));
			}
			// Continuing the example, 0x7a^0x03^0x63 = 0x1a is stored.
			getEnCodeForByte[i] = (byte) (EnCodeForByte1 ^ Key[j] ^ 0x63);
		}

		return getEnCodeForByte;
	}

	/**
	 * Undoes EnCode step by step in reverse order: XOR with key and 0x63, the opposite rotation,
	 * then XOR with key and 0x4d. Worked: 0x1a with key 0x03 gives 0x7a, rotating right 3 gives
	 * 0x4f, and 0x4f^0x03^0x4d returns 0x01.
	 */
	public static byte[] DeCodeToByte(byte[] Code, byte[] Key) {
		byte DeCodeForByte1;
		int DeCodeForInt1;
		byte[] getDeCodeForByte = new byte[Code.length];
		// Starting true makes index 0 rotate right, undoing EnCode's left rotation there.
		Boolean boIsTurnRight = true;
		for (int i = 0, j = 0; i < Code.length; i++, j++) {
			if (j >= Key.length)
				j = 0;
			// 异或解密
			DeCodeForByte1 = (byte) (Code[i] ^ Key[j] ^ 0x63);
			DeCodeForInt1 = (DeCodeForByte1) & 0xFF;
			// 位移解密
			if (boIsTurnRight) {
				boIsTurnRight = false;
				// The shift counts stay in int, so bits pushed above bit 7 are dropped by the byte
				// cast. With k = 0 this leaves the byte unchanged.
				DeCodeForByte1 = (byte) ((DeCodeForInt1 >> (Key[j] % 8)) + (DeCodeForInt1 << (8 - (Key[j] % 8))));
			} else {
				DeCodeForByte1 = (byte) ((DeCodeForInt1 >> (8 - (Key[j] % 8))) + (DeCodeForInt1 << (Key[j] % 8)));
				boIsTurnRight = true;
			}
			getDeCodeForByte[i] = (byte) (DeCodeForByte1 ^ Key[j] ^ 0x4d);
		}
		return getDeCodeForByte;
	}

	/**
	 * Same decoding as DeCodeToByte, but each result is also returned as an unsigned int.
	 */
	public static int[] DeCodeToInt(byte[] Code, byte[] Key) {
		byte DeCodeForByte1;
		int DeCodeForInt1;
		int[] getDeCodeForInt = new int[Code.length];
		byte[] getDeCodeForByte = new byte[Code.length];

		Boolean boIsTurnRight = true;
		for (int i = 0, j = 0; i < Code.length; i++, j++) {
			if (j >= Key.length)
				j = 0;
			// 异或解密
			DeCodeForByte1 = (byte) (Code[i] ^Key [j] ^ 0x63);
			DeCodeForInt1 = (DeCodeForByte1) & 0xFF;
			// 位移解密
			if (boIsTurnRight) {
				boIsTurnRight = false;
				DeCodeForByte1 = (byte) ((DeCodeForInt1 >> (Key[j] % 8)) + (DeCodeForInt1 << (8 - (Key[j] % 8))));
			} else {
				DeCodeForByte1 = (byte) ((DeCodeForInt1 >> (8 - (Key[j] % 8))) + (DeCodeForInt1 << (Key[j] % 8)));
				boIsTurnRight = true;
			}
			getDeCodeForByte[i] = (byte) (DeCodeForByte1 ^ Key[j] ^ 0x4d);
			// Masking gives values 0..255 instead of the signed -128..127 held in the byte array.
			getDeCodeForInt[i] = getDeCodeForByte[i] & 0xFF;
		}

		return getDeCodeForInt;
	}
	
	/**
	 * Builds "k1=v1&k2=v2" in the Bundle's key iteration order, encoding each part with the
	 * one-argument URLEncoder. For example, a value "1 2" becomes "1+2". A null Bundle yields an
	 * empty string.
	 */
	public static String encodeUrl(Bundle parameters) {
	    if (parameters == null) {
	      return "";
	    }
	    StringBuilder sb = new StringBuilder();
	    // Puts '&' only between pairs, never before the first one.
	    boolean first = true;
	    for (String key :parameters.keySet()) {
	      if (first) {
	        first = false;
	      } else {
	        sb.append("&");
	      }
		  sb.append(URLEncoder.encode(key) + "=" +
		            URLEncoder.encode(parameters.getString(key)));
	    }
	    return sb.toString();
	}
    
	/**
	 * Projects a GPS point to a pixel offset from the map's upper-left corner. Both corners and
	 * the point are rotated by -shtAngle degrees, with latitude scaled by shtRatio/256. The point
	 * is then placed linearly between the rotated corners. Result is {x, y}, truncated toward
	 * zero.
	 */
	public static int[] getDstPoint(double LULat, double LULong, double RDLat, double RDLong, short shtAngle, short shtRatio,  double Latitude,double Longitude, int mapheight, int mapwidth){
		int[] point = new int[2];
		float radian=-(float)(shtAngle*3.14159/180);
		// Scaling sin and cos by 256 and later dividing by 256 cancels out: u = Long*cos -
		// Lat*r*sin and v = Long*sin + Lat*r*cos, where r = shtRatio/256.
		double sint=256*Math.sin(radian);
		double cost=256*Math.cos(radian);
		double u1=(LULong*cost-LULat*(shtRatio/256.0)*sint)/256;
		double v1=(LULong*sint+LULat*(shtRatio/256.0)*cost)/256;
		double u2=(RDLong*cost-RDLat*(shtRatio/256.0)*sint)/256;
		double v2=(RDLong*sint+RDLat*(shtRatio/256.0)*cost)/256;

		double u=(Longitude*cost-Latitude*(shtRatio/256.0)*sint)/256;
		double v=(Longitude*sint+Latitude*(shtRatio/256.0)*cost)/256;
		double dbmapwidth=(mapwidth*0.6818181818181818);
		// Worked: angle 0 makes u equal longitude. A point halfway between the corner longitudes
		// with mapwidth 320 gives 218.18*0.5, so x = 109. Equal corner u values make the double
		// division non-finite rather than throwing.
		point[0]=(int)((dbmapwidth*(u-u1))/(u2-u1));
		point[1]=(int)((mapheight*(v-v1))/(v2-v1));

	    return point;
	}

	/**
	 * Inverse of getDstPoint: maps pixel (x, y) back to {longitude, latitude} using the same
	 * corners, angle and ratio. iHoleNum takes no part in the result.
	 */
	public static double[] getLonLatPoint(double LULat, double LULong, double RDLat, double RDLong, short shtAngle, short shtRatio, int iHoleNum, float x, float y, int mapheight, int mapwidth){
		double[] lonlat = new double[2];
		float radian=-(float)(shtAngle*3.14159/180);
        double sint=256*Math.sin(radian);
        double cost=256*Math.cos(radian);
        double u1=(LULong*cost-LULat*(shtRatio/256.0)*sint)/256;
        double v1=(LULong*sint+LULat*(shtRatio/256.0)*cost)/256;
        double u2=(RDLong*cost-RDLat*(shtRatio/256.0)*sint)/256;
        double v2=(RDLong*sint+RDLat*(shtRatio/256.0)*cost)/256;
        double dbmapwidth=(mapwidth*0.6818181818181818); //地图宽度
        // Linear interpolation from pixels back into the rotated (u, v) frame, using the same
        // shrunk width as getDstPoint.
        double u=((x/dbmapwidth)*(u2-u1)+u1);//u=x*(rightBottomX-leftTopX)/w+ leftTopX
        double v=((y/mapheight)*(v2-v1)+v1);//v=y*(rightBottomY-leftTopY)/h + leftTopY
        //===反变换======================================
        double aaa=(256*v*cost-256.0*u*sint);
        double bbb=(sint*sint)*(shtRatio/256.0)+(cost*cost)*(shtRatio/256.0);
        // Because sint²+cost² = 65536, this reduces to (v*cos - u*sin)/r, which recovers latitude
        // exactly. shtRatio must be non-zero.
        lonlat[1]=aaa/bbb;
        // This reduces to v*sin + u*cos, which recovers longitude.
        lonlat[0]=(256*v*sint+256*u*cost)/(cost*cost+sint*sint);
        return lonlat;
	}
    
	/**
	 * Flat-earth approximation on a sphere of radius 6371004 m. The east-west angle is scaled by
	 * the cosine of the mean latitude and combined with the north-south angle by Pythagoras.
	 * DisMode 0 to 3 give yards, miles, kilometres and metres, and any other value gives metres.
	 */
	public static double CalDistance(double lat1, double lon1, double lat2,
			double lon2, int DisMode) {
		double getDistance;

		double R_forD = 6.371004E06;
		double PI_forD = 3.14159265;
		double CN_firD = PI_forD / 180;
		double ew1, ns1, ew2, ns2;
		double dew;
		double dx, dy;

		ew1 = lon1 * CN_firD;
		ns1 = lat1 * CN_firD;
		ew2 = lon2 * CN_firD;
		ns2 = lat2 * CN_firD;
		dew = ew1 - ew2;

		// Folds longitude differences across the ±180° line back into range. The sign may flip,
		// but dx is squared, so this does not matter.
		if (dew > PI_forD){
			dew = 2 * PI_forD - dew;}
		if (dew < -PI_forD){
			dew = 2 * PI_forD + dew;
		}
		dx = Math.cos((ns1 + ns2) / 2) * dew;
		dy = ns1 - ns2;
		if (DisMode == 0) {// 码
			// Worked: two equator points 0.001° of longitude apart give 1.745e-5 rad × 6371004 ≈
			// 111.2 m, or about 121.6 yards.
			getDistance = Math.sqrt(dx * dx + dy * dy) * R_forD * 1.09361;
		} else if (DisMode == 1) {// 里
			getDistance = Math.sqrt(dx * dx + dy * dy) * R_forD * 0.00062;
		} else if (DisMode == 2) {// 公里
			getDistance = Math.sqrt(dx * dx + dy * dy) * R_forD * 0.001;
		} else if (DisMode == 3) {// 公尺
			getDistance = Math.sqrt(dx * dx + dy * dy) * R_forD;
		} else {// 预设为公尺
			getDistance = Math.sqrt(dx * dx + dy * dy) * R_forD;
		}
		return getDistance;
	}

    /**
     * Returns {height, width} of the corner-to-corner diagonal projected onto the rotated axes, in
     * thousandths of a degree. Each intermediate value is logged.
     */
    public static float[] getH_W_Ratio2(double LULat ,double LULong ,double RDLat ,double RDLong ,short shtAngle){
    	float[] f=new float[2];
    	// The ×1000 scaling makes this result 1000 times larger than getH_W_Ratio's results, which
    	// stay in degrees.
    	LULat=LULat*1000.0f;
    	LULong=LULong*1000.0f;
    	RDLat=RDLat*1000.0f;
    	RDLong=RDLong*1000.0f;
    	Log.i("=====LULat", ""+LULat);
		Log.i("=====LULong", ""+LULong);
		Log.i("=====RDLat", ""+RDLat);
		Log.i("=====RDLong", ""+RDLong);

		Log.i("=====shtAngle", ""+ shtAngle);
//    	 旋转角度计算 
		float radian=-(float)(shtAngle*3.14159/180);
		Log.i("=====radian ", ""+ radian);
//		 旋转置换计算
		double sint= Math.sin(radian);
        Log.i("=====sint ", ""+ sint);
		double cost=Math.cos(radian);
		Log.i("=====cost ", ""+ cost);
    	double dbW=0.0f;
    	double dbH=0.0f;
    	 
    	Log.i("=====L", ""+ Math.sqrt((LULat-RDLat)*(LULat-RDLat)+(LULong-RDLong)*(LULong-RDLong))); 
		 // Worked: angle 0 gives sin 0, so height is 0 and the whole diagonal goes to width.
		 dbH=Math.sqrt((LULat-RDLat)*(LULat-RDLat)+(LULong-RDLong)*(LULong-RDLong))*Math.abs(sint);
		 Log.i("=====dbH", ""+ dbH); 

		 dbW=Math.sqrt((LULat-RDLat)*(LULat-RDLat)+(LULong-RDLong)*(LULong-RDLong))*Math.abs(cost);
		 Log.i("=====dbW", ""+ dbW);
		 // 1.4666… equals 320/(320*0.6818…), the same stretch getH_W_Ratio gets from its fixed x =
		 // 320.
		 dbW =dbW*1.4666666666666666;
		 f[0]=(float)dbH;
    	 f[1]=(float)dbW;
    	 return f;
    }
    /**
     * Works on a fixed 320 by 480 map. Converts pixel (320, 0) to longitude and latitude with the
     * getLonLatPoint inverse, then returns {distance to the lower-right corner, distance to the
     * upper-left corner} in degree units.
     */
    public static float[] getH_W_Ratio(double LULat ,double LULong ,double RDLat ,double RDLong ,short shtAngle,short shtRatio){

    	int mapwidth=320;
		int mapheight=480;

		float x=320;
		float y=0;
    	double[] lonlat=new double[2];//longitude Latitude
        float[] bm_H_W=new float[2];
        //=====旋转角度=========
        float radian=-(float)(shtAngle*3.14159/180);
        double sint=256*Math.sin(radian);
        double cost=256*Math.cos(radian);
        double u1=(LULong*cost-LULat*(shtRatio/256.0)*sint)/256;
        double v1=(LULong*sint+LULat*(shtRatio/256.0)*cost)/256;
        double u2=(RDLong*cost-RDLat*(shtRatio/256.0)*sint)/256;
        double v2=(RDLong*sint+RDLat*(shtRatio/256.0)*cost)/256;
        double dbmapwidth=(mapwidth*0.6818181818181818); //地图宽度
        // x/dbmapwidth is about 1.4667, so this point lies past u2 at u1 + 1.4667*(u2-u1), not at
        // the right-hand corner.
        double u=(x*(u2-u1)/dbmapwidth)+u1;//u=x*(rightBottomX-leftTopX)/w+ leftTopX
        double v=(y*(v2-v1)/mapheight)+v1;//v=y*(rightBottomY-leftTopY)/h + leftTopY
        //===反变换======================================
        double aaa=(256*v*cost-256.0*u*sint);
        double bbb=(sint*sint)*(shtRatio/256.0)+(cost*cost)*(shtRatio/256.0);
        lonlat[1]=aaa/bbb;
        lonlat[0]=(256*v*sint+256*u*cost)/(cost*cost+sint*sint);
        //===反变换====END==============================
        bm_H_W[1]=(float)Math.sqrt((LULong-lonlat[0])*(LULong-lonlat[0])+(LULat-lonlat[1])*(LULat-lonlat[1]));
        bm_H_W[0]=(float)Math.sqrt((RDLong-lonlat[0])*(RDLong-lonlat[0])+(RDLat-lonlat[1])*(RDLat-lonlat[1]));
        return bm_H_W;
    }
    
	/**
	 * Converts Distance from the DisMode unit into metres and returns true only when it strictly
	 * exceeds m. Worked: 200 yards gives 182.88 m, so m = 150 returns true. An unknown DisMode
	 * leaves 0 metres, which is true only for a negative m.
	 */
	public static boolean DisLimit(double Distance, int DisMode, double m) {

		double DisforM = 0;
		boolean bo = false;
		if (DisMode == 0) {// 码
			DisforM = Distance*0.914402; 
		} else if (DisMode == 1) {// 里
			DisforM = Distance*1609.35;
		} else if (DisMode == 2) {// 公里
			DisforM = Distance * 1000; 
		} else if (DisMode == 3) {// 公尺
			DisforM = Distance * 1;
		}
		if (DisforM > m) {
			bo = true;
		} 
		return bo;
	}

	/**
	 * 将字符串转成MD5值
	 * 
	 * @param str
	 * @return MD5 hex string
	 */
	public static String getMD5Str(String str) {
		MessageDigest messageDigest = null;
		try {
			// If MD5 is unavailable, the whole process exits instead of returning.
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			// If UTF-8 encoding fails, the stack trace is printed and the digest of no input is
			// returned.
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// Pads one-digit bytes with a leading zero, so 0x0a becomes "0a" and the result is
			// always 32 lowercase hex characters.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}
		return md5StrBuff.toString();
	}
	
	/**
	 * Empties root recursively but never deletes root itself. A null listing, whether from a plain
	 * file or an unreadable directory, makes the call do nothing.
	 */
	public static void deleteAllFiles(File root) {
		File files[] = root.listFiles();
		if (files != null)
			for (File f : files) {
				if (f.isDirectory()) { // 判断是否为文件夹
					// Contents are removed first, because a directory can only be deleted once it
					// is empty. Failed deletes are ignored and the loop continues.
					deleteAllFiles(f);
					try {
						f.delete();
					} catch (Exception e) {
					}
				} else {
					if (f.exists()) { // 判断是否存在
						// For a plain file, listFiles returns null, so this recursive call does
						// nothing before the delete.
						deleteAllFiles(f);
						try {
							f.delete();
						} catch (Exception e) {
						}
					}
				}
			}
	}
	
	/**
	 * Two-pass decode. The first pass reads only the image size, then the sample size becomes the
	 * larger of the two rounded-up size ratios. Worked: 1000×600 with limits 320×480 gives ratios
	 * 4 and 2, so inSampleSize is 4.
	 */
	public static Bitmap optimizeBitmap(byte[] resource, int maxWidth, int maxHeight) {
		int dataLength = resource.length;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(resource, 0, dataLength, opts);
		int widthRatio = (int) Math.ceil((double) opts.outWidth / maxWidth);
		int heightRatio = (int) Math.ceil((double) opts.outHeight / maxHeight);
		if (widthRatio > 1 || heightRatio > 1) {
			if (widthRatio > heightRatio) {
				opts.inSampleSize = widthRatio;
			} else {
				opts.inSampleSize = heightRatio;
			}
		}
		// Must be reset, or the second decode would again return only the bounds and no bitmap.
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(resource, 0, dataLength, opts);
	}
	
	/**
	 * Same downsampling as the byte-array version, applied to a drawable resource id.
	 */
	public static Bitmap optimizeBitmap(Context mContext, int resource,
			int maxWidth, int maxHeight) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(mContext.getResources(), resource, opts);
		int widthRatio = (int) Math.ceil((double) opts.outWidth / maxWidth);
		int heightRatio = (int) Math.ceil((double) opts.outHeight / maxHeight);
		if (widthRatio > 1 || heightRatio > 1) {
			if (widthRatio > heightRatio) {
				opts.inSampleSize = widthRatio;
			} else {
				opts.inSampleSize = heightRatio;
			}
		}
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(mContext.getResources(), resource,
				opts);
	}
	
	/**
	 * Checks only already bonded devices and starts no discovery. Names must match exactly, and if
	 * several match, the last one iterated wins. Returns null for a null adapter or no match.
	 */
	public static BluetoothDevice BlueScan(String strBlueName,
			BluetoothAdapter mBluetoothAdapter) {
		BluetoothDevice blueDevice = null;
		if (mBluetoothAdapter != null) {
			Set<BluetoothDevice> device = mBluetoothAdapter
					.getBondedDevices();
			if (device.size() > 0) { // 存在已经配对过的蓝牙设备
				for (Iterator<BluetoothDevice> it = device.iterator(); it
						.hasNext();) {
					BluetoothDevice blueDevices = it.next();
					if (blueDevices.getName().equals(strBlueName))
						blueDevice = blueDevices;

				}

			}
		}
		return blueDevice;
	}

}
