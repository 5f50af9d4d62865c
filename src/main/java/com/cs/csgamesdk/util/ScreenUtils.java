/*
 * Captures a dialog's window as a PNG image and saves it twice: once in external storage (or the
 * app's files directory) and once under DCIM/Camera, followed by a media-scan broadcast so
 * galleries can list it. screenShot reads the view's drawing cache, getSDCardPath picks the first
 * directory and getTimeString names the file. saveForCamera writes the second copy and overwrites
 * the two static path fields on every call.
 */
package com.cs.csgamesdk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenUtils {
	/**
	 * Rebuilt on every saveForCamera call from the external storage root; no other method reads
	 * them.
	 */
	private static String SAVE_PIC_PATH;
    private static String SAVE_REAL_PATH;//保存到sdcard

    /** 
     * 截图 
     */  
    public static void screenShot(Context context, Dialog dialog) {  
        // 获取屏幕  
        View decorView = dialog.getWindow().getDecorView();  
        // The drawing cache must be enabled and built before getDrawingCache returns a bitmap of
        // what the dialog currently shows.
        decorView.setDrawingCacheEnabled(true);  
        decorView.buildDrawingCache();  
        Bitmap bmp = decorView.getDrawingCache();  
        String sdcardPath = getSDCardPath(context);
        // The "yyyyMMddHHmmss" pattern gives a 14-digit name, so two shots within the same second
        // share a file name and the later one overwrites.
        String fileName = getFileName() + ".png";  
        String filePath = sdcardPath + "/" + fileName;  
        // PNG is lossless, so the quality value 100 has no effect; if this write fails, the error
        // is printed and the camera copy is still attempted.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);  
        } catch (Exception e) {  
            e.printStackTrace();  
        }
        saveForCamera(context, bmp, fileName, "");
    }  
    
    
    /**
     * 保存bitmap到sdcard
     */
    private static void saveForCamera(Context context, Bitmap bitmap, String fileName,String path) {
        SAVE_PIC_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        SAVE_REAL_PATH = SAVE_PIC_PATH + "/DCIM/Camera/";
        // The caller passes an empty path, so the file lands directly in DCIM/Camera/.
        String saveDirPath = SAVE_REAL_PATH + path;
        File saveDir = new File(saveDirPath);
        // mkdirs also creates any missing parent directories.
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        File file = new File(saveDirPath, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try (BufferedOutputStream bf = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bf);
            bf.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The scan broadcast makes the media store index the new file so gallery apps show it.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(scanIntent);
    }

    /**
     * 获取sdcard路径
     */
    private static String getSDCardPath(Context context) {  
        File sdcardDir = null;  
        // Only the MEDIA_MOUNTED state counts as available storage.
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在   
        if (sdcardExist) {  
            sdcardDir = Environment.getExternalStorageDirectory();  
        }    
        if (sdcardDir == null || sdcardDir.equals("")) {  
            // When external storage is not mounted, the app's private files directory is used
            // instead.
            sdcardDir = context.getFilesDir();  
        }  
        return sdcardDir.toString();  
    }  
      
    /**
     * 返回以当前时间命名的文件名
     */
    private static String getFileName() {  
        return getTimeString();
    }  
    
    /**
     * Uses the device's default time zone.
     */
    private static String getTimeString() {  
        SimpleDateFormat formatter = new SimpleDateFormat      
        ("yyyyMMddHHmmss");      
        Date curDate = new Date(System.currentTimeMillis());      
        return formatter.format(curDate);  
    }
}
