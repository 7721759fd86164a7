/*
 * Handles local files for the app. Bitmaps are cached in a directory chosen by whether external
 * storage is mounted. Light-sensor samples are written as two text files, infrared and red, and
 * uploaded on a background thread, which deletes them once the server answers 200. It also reads
 * asset text and parses files of one number per line. The bitmap and cache-file methods need the
 * Context constructor, because the no-argument constructor leaves the cache path unset.
 */
package com.mimeren.qmjkcloud.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.mimeren.qmjkcloud.config.QLog;
import com.mimeren.qmjkcloud.config.QmjkConstants;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class FileUtil {
	private static String mSdRootPath = Environment.getExternalStorageDirectory().getPath();
	/**
	 * Static, so it is set by whichever Context-built instance ran last; getOtherDirectory falls
	 * back to it when external storage is not mounted.
	 */
	private static String mDataRootPath = null;
	private static final String FOLDER_IMAGE = "/HeartRate/ImageCache";
	private String cachePath;
	protected static final String TAG = FileUtil.class.getSimpleName();
	/**
	 * Held per instance, so the timestamp prefix is formatted with each object's own formatter.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-sss");

	public FileUtil() {

	}
	
	public FileUtil(Context context) {
	    // Uses the app's external cache directory when storage is mounted and the internal cache
	    // otherwise.
	    cachePath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? context.getExternalCacheDir().getAbsolutePath() : context.getCacheDir().getAbsolutePath(); 
	    mDataRootPath = context.getCacheDir().getPath();
	}

	public String getOtherDirectory() {
		 return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? mSdRootPath + FOLDER_IMAGE : mDataRootPath + FOLDER_IMAGE;
	}

	/**
	 * A null bitmap is a no-op. An existing file of the same name is overwritten with a JPEG at
	 * full quality.
	 */
	public void savaBitmap(String fileName, Bitmap bitmap) throws IOException {
        if (bitmap != null) {
            File folderFile = new File(this.cachePath);
            if (!folderFile.exists()) {
                folderFile.mkdirs();
            }
            File file = new File(this.cachePath + File.separator + fileName);
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        }
	}
	
	public Bitmap getBitmap(String fileName) {
	    // BitmapFactory returns null when the file is missing or cannot be decoded.
	    return BitmapFactory.decodeFile(this.cachePath + File.separator + fileName);
	}

	public boolean isFileExists(String fileName) {
		return new File(this.cachePath + File.separator + fileName).exists();
	}

	public long getFileSize(String fileName) {
		return new File(this.cachePath + File.separator + fileName).length();
	}

	/**
	 * Removes only the direct children of the folder, then the folder itself; a child directory
	 * that still has contents is not removed.
	 */
	public void deleteFile() {
		File dirFile = new File(getOtherDirectory());
		if (!dirFile.exists()) {
			return;
		}
		if (dirFile.isDirectory()) {
			String[] children = dirFile.list();
			for (int i = 0; i < children.length; i++) {
				new File(dirFile, children[i]).delete();
			}
		}
		dirFile.delete();
	}
	
	public void deleteFile(String path) {
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			return;
		}
		if (dirFile.isDirectory()) {
			String[] children = dirFile.list();
			for (int i = 0; i < children.length; i++) {
				new File(dirFile, children[i]).delete();
			}
		}
		dirFile.delete();
	}

	/**
	 * 生成光电文件（红外 ir、红 red）并上传
	 */
	public void generateLightFile(List<double[]> datalist, final Context ctx){
		// Nothing is written or uploaded for a null or empty list.
		if(datalist == null || datalist.size()==0) return;
		String baseDirName = QmjkConstants.LIGHT_PATH;
		File dir = new File(baseDirName);
		if(!dir.exists()){
			  dir.mkdir();
		  }
		// mkdirs runs only if the single-level mkdir failed, for example when parent folders are
		// missing.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		final List<File> fs = new ArrayList<File>();
		// Taken once, so both files share the same timestamp prefix and differ only by the suffix
		// ir or red.
		String fileDateStr = generateDateStr();
		// Pass 1 writes column 0 as the infrared file and pass 2 writes column 1 as the red file,
		// one value per CRLF-terminated line.
		for(int i=1; i<3; i++){//1:红外 2:红
			String normalName = fileDateStr + generateTypeStr(i);
			final String fileName = normalName + ".txt";
			QLog.log("fileName---"+fileName);
			final File newFile = new File(dir.getPath() + "/" + fileName);
			try {
				if(!newFile.exists()){
					newFile.createNewFile();
				}
				FileOutputStream out = new FileOutputStream(newFile);
				String content = "";
				for(int j=0, size=datalist.size(); j<size; j++){
					if(datalist.size() == 0){
						QLog.log("datalist为空，收集脉搏波中断");
						break;
					}
					// Null or empty sample arrays are skipped, so the file can have fewer lines
					// than the list has entries.
					if(datalist.get(j) == null || datalist.get(j).length == 0){
						continue;
					} else {
						content = "";
					}
					switch (i) {
					case 1:
						content = datalist.get(j)[0] + "\r\n";
						break;
					case 2:
						content = datalist.get(j)[1] + "\r\n";
						break;
					default:
						break;
					}
					out.write(content.getBytes("UTF-8"));
				}
				out.close();
				// A file is queued for upload only if its pass finished without an IOException.
				fs.add(newFile);
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			}
		}
		if(fs.size() > 0){
			uploadLightFile(fs, ctx);
		}
	}

	public void uploadLightFile(final List<File> files, final Context ctx) {
		new Thread(new Runnable() {
			@Override
			public void run(){
				try{
					// The network call runs off the calling thread; failures are only logged.
					String responseCode = QmjkHttpUtil.upLoadMutiFile(files, "uploadFileV2.do", "3", ctx);
					// Local files are kept unless the returned code is exactly "200".
					if(responseCode.equals("200")){
						for(File f : files){
							f.delete();
						}
					}
				} catch(ClientProtocolException e){
					Log.e(TAG, e.toString());
				}catch (IOException e) {
					Log.e(TAG, e.toString());
				}
			}
		}).start();
	}

	private String generateDateStr() {
		String day = sdf.format(new Date());
		return day + "_";
	}

	private String generateTypeStr(int type) {
		String typeString = "";
		switch (type) {
		case 1:
			typeString = "ir";
			break;
		case 2:
			typeString = "red";
			break;
		default:
			break;
		}
		return typeString;
	}

	/**
	 * Reads the whole asset in 1 KB chunks and returns null if opening or reading fails.
	 */
	public static String readAssets(Context context, String file) {
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(file);
			if (inputStream != null) {
				byte[] buffer = new byte[1024];
				int readLength = 0;
				ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
				while ((readLength = inputStream.read(buffer)) != -1) {
					arrayOutputStream.write(buffer, 0, readLength);
				}
				inputStream.close();
				arrayOutputStream.close();
				// Bytes are decoded with the platform default charset.
				String content = new String(arrayOutputStream.toByteArray());
				return content;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * Each line must hold a single number. A line that is not numeric throws
	 * NumberFormatException, which is not caught here. After an IOException, the values read so
	 * far are returned.
	 */
	public static double[] readFileByLines(File file) {
		List<Double> data = new ArrayList<Double>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString = null;
			while ((tempString = reader.readLine()) != null) {
				// BigDecimal parses the exact decimal text before it is converted to double.
				BigDecimal bigDecimal = new BigDecimal(tempString);
				data.add(bigDecimal.doubleValue());
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		// Copies the boxed list into a primitive array; an empty file gives an empty array.
		double[] result = new double[data.size()];
		for(int i=0, size=data.size(); i<size; i++){
			result[i] = data.get(i);
		}
		QLog.log("共读取" + data.size() + "个数据");
		return result;
	}
}
