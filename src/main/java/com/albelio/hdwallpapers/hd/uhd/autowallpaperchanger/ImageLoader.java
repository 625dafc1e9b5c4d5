/*
 * Holds app-wide mutable static state, such as image path lists, interval settings and flags, next
 * to one decoding helper. decodeBitmap turns an image file path into a full-size Bitmap or null,
 * and UpdateService hands that result straight to its own scaling step. appPath is built once,
 * when the class is first loaded, from the external storage directory plus appFolderName.
 */
package com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class ImageLoader {
    public static boolean swipeDeleteEnabled=false;
    public static boolean paused=false;
    public static String liveWallpaperServiceName= "LiveWallpaperService";
    public static ArrayList<String> imageList=new ArrayList<>();
    public static int intervalHours=0;
    public static int intervalMinutes=0;
    public static String wallpaperTarget;
    public static ArrayList<String> currentImages= new ArrayList<>();
    public static boolean loaded = false;
    /**
     * Defaults to 300 seconds, which is five minutes.
     */
    public static int intervalSeconds=300;
    public static ArrayList<String> currentImagesList = new ArrayList<>();

    public static String appFolderName = "Automatic Wallpaper Change";

    /**
     * The first decode, with inJustDecodeBounds set, only fills the size fields of bfOptions and
     * returns null. The second decode builds the real bitmap without inSampleSize, so the whole
     * image is loaded at full resolution. Any exception is caught, and the method then returns
     * null.
     */
    public static Bitmap decodeBitmap(String path){
        System.gc();
        Runtime.getRuntime().gc();
        Bitmap bitmap = null;

        try
        {
            BitmapFactory.Options bfOptions = new BitmapFactory.Options();
            bfOptions.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(path,bfOptions);
            bfOptions.inJustDecodeBounds = false;
            bfOptions.inDither = false;
            bfOptions.inPurgeable = true;
            bfOptions.inInputShareable = true;
            bfOptions.inPreferQualityOverSpeed = true;

            bitmap = BitmapFactory.decodeFile(path, bfOptions);
        }
        catch (Exception e1)
        {
            e1.getMessage();
        }

        return bitmap;

    }
    public static String appPath = Environment.getExternalStorageDirectory().getPath() + File.separator + appFolderName;



    public static ArrayList<String> folderAndSubFoldersAllImages = new ArrayList<>();


    public static String modelListKey="modelclasslist";

    public static ArrayList<String> tempHourList = new ArrayList<>();
    public static ArrayList<String> tempMinList = new ArrayList<>();
    public static ArrayList<String> listOfphotosPath = new ArrayList<>();


}
