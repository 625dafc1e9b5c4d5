package com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Wallpaper service that draws images from the stored "Dobule_Tap_images_list". It advances on a
 * timer, a shake or a double tap. A two-finger downward fling removes the current image.
 */
public class LiveWallpaperService extends WallpaperService {
    ArrayList<String> imageList = new ArrayList<>();
    long lastChangeTime;
    Canvas canvas = null;
    SurfaceHolder holder;
    TinyDb dbHelper;

    private Bitmap scaleBitmap(Bitmap bitmap)
    {
        System.gc();
        Runtime.getRuntime().gc();

        if (bitmap != null)
        {
            try
            {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();

                // Same scaling as the receiver: about 700000 pixels with the aspect ratio kept.
                // 1920x1080 becomes 1115x627.
                Log.e("LiveWallpaper","bitmap width : "+bitmapWidth);
                Log.e("LiveWallpaper","bitmap height : "+bitmapHeight);

                // Scale to about 700000 pixels while keeping the aspect ratio.
                double targetPixels = 700000;

                double aspectRatio = (double) bitmapWidth / (double) bitmapHeight;
                double heightSquared = targetPixels / aspectRatio;
                double requiredHeight = Math.sqrt(heightSquared);
                double requiredWidth = requiredHeight / bitmapHeight * bitmapWidth;

                Log.e("LiveWallpaper","new width : "+requiredWidth);
                Log.e("LiveWallpaper","new height : "+requiredHeight);


                int scaledHeight = (int) requiredHeight;
                int scaledWidth = (int) requiredWidth;

                Log.e("update", "ScaledBitmap: videocon");

                return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);

            } catch (Exception e)
            {
                e.getMessage();
            }
        }

        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        dbHelper = new TinyDb(getApplicationContext());
    }

    @Override
    public Engine onCreateEngine() {
        Log.e("oncreateEngine", "onCreateEngine-->");
        return new WallpaperEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WallpaperEngine engine = new WallpaperEngine();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * These are static, so every engine shares one timer and task. Each engine's onCreate replaces
     * them.
     */
    public static Timer wallpaperTimer;

    public static TimerTask wallpaperTask;

    public class WallpaperEngine extends Engine {
        private final Handler handler;
        private final Runnable drawTask = new DrawRunnable();
        private boolean visible = true;
        private GestureDetector gestureDetector;
        private int index ;
        private boolean needsRedraw;
        SharedPreferences prefs;
        private boolean swipeEnabled ;
        private boolean doubleTapEnabled;
        private boolean shakeEnabled;
        boolean received;
        private BroadcastReceiver screenReceiver;
        private TinyDb dbHelper;
        private SensorManager sensorManager;
        private Sensor sensor;
        private ShakeDetector shakeDetector;
        Context context;
        int pointerCount = 0;
        public WallpaperEngine() {
            gestureDetector = new GestureDetector(LiveWallpaperService.this, new GestureListener());
            handler = new Handler();
            index = 0;
            needsRedraw = true;
            swipeEnabled = false;
            doubleTapEnabled = false;
            shakeEnabled = false;
            prefs = getSharedPreferences(AppKeys.storeKey,MODE_PRIVATE);
            context = LiveWallpaperService.this;
            dbHelper = new TinyDb(context);

            screenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    received = true;
                }
            };
        }
        public void drawWallpaper() {
            if(ImageLoader.imageList.size() !=0 ) ImageLoader.imageList.clear();
            // The list is reloaded on every draw, so changes made by flings or other screens show
            // up. Hour and minute are read into intervalHours and intervalMinutes here.
            ImageLoader.imageList = dbHelper.getList(
                    "Dobule_Tap_images_list");
            ImageLoader.intervalHours  = dbHelper.getInt("hour");
            ImageLoader.intervalMinutes  = dbHelper.getInt("minute");
            holder = getSurfaceHolder();
            canvas = new Canvas();
            canvas.drawColor(Color.WHITE);
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();

            // Drawing happens only when a caller set needsRedraw first. The flag is cleared before
            // drawing, so one request gives one frame.
            if (needsRedraw) {
                needsRedraw = false;
                // The index can grow without bound from timer, shake, tap and fling; it wraps to
                // the first image here.
                if(index >= ImageLoader.imageList.size()) {
                    index = 0;
                }
                if(ImageLoader.imageList.size() !=0) {
                    Bitmap bMap = ImageLoader.decodeBitmap(ImageLoader.imageList.get(index));
                    Log.e("draw: ", "bMap ==> "+bMap);
                    Bitmap bitmap =scaleBitmap(bMap);
                    Drawable d = new BitmapDrawable(bitmap);
                    Log.e("draw: ", "d ==> "+d);
                    // Bounds are the full display size, so the scaled bitmap is stretched to the
                    // screen whatever its aspect ratio.
                    d.setBounds(0, 0,  width,  height);
                    try{
                        // Locked only to draw: a canvas left locked makes every later lock fail.
                        canvas = holder.lockCanvas();
                        if (canvas!=null){
                            d.draw(canvas); // this can cause null pointer if canvas isn't valid.
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }catch(Exception e){
                        e.getMessage();
                    }
                }

            }
        }

        class DrawRunnable implements Runnable {
            @Override
            public void run() {
                drawWallpaper();
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            Log.e("onCreate: ", "onCreate");
            if (visible) {
                handler.post(drawTask);
            } else {
                handler.removeCallbacks(drawTask);
            }
            lastChangeTime = System.currentTimeMillis();
            // Accelerometer events arrive at UI rate. A shake advances the image only while the
            // "shake" flag is stored true.
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            shakeDetector = new ShakeDetector();
            sensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            canvas= null;
            holder = getSurfaceHolder();
            canvas = new Canvas();
            canvas.drawColor(Color.WHITE);
            if( shakeDetector != null ) {
                Log.e("mSensorListener", "onCreate: "+shakeDetector);
                sensorManager.registerListener(shakeDetector, sensor,
                        SensorManager.SENSOR_DELAY_UI);
            }
            registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
            shakeDetector.setListener(new ShakeDetector.ShakeListener() {
                @Override
                public void onShake() {
                    shakeEnabled = LiveWallpaperService.this.dbHelper.getBoolean("shake");
                    if(shakeEnabled){
                        needsRedraw = true;
                        index += 1;
                        handler.post(drawTask);
                    }
                }

            });
            // Interval in ms is hours * 3600000 + minutes * 60000. Example: 1 h 30 min gives
            // 5400000. It is fixed here; new hour and minute values read inside the task do not
            // change it until onCreate runs again.
            long interval = (((long) dbHelper.getInt("hour") * (60 * 60 * 1000))+ (dbHelper.getInt("minute") * (60 * 1000)));
            if(wallpaperTimer != null  ){
                wallpaperTimer.cancel();
            }
            wallpaperTimer = new Timer();
            if(wallpaperTask != null){
                wallpaperTask.cancel();
                wallpaperTask = null;
            }

            wallpaperTask = new TimerTask() {
                public void run() {
                    ImageLoader.intervalHours  = dbHelper.getInt("hour");
                    ImageLoader.intervalMinutes  = dbHelper.getInt("minute");
                    // A stored "stop" flag cancels the shared timer and clears the flag.
                    // Timer.cancel lets the current run finish, so the check below still runs
                    // once.
                    if(dbHelper.getBoolean("stop")){

                        if (wallpaperTimer != null) {
                            // If an update is scheduled then cancel it.
                            wallpaperTimer.cancel();
                            wallpaperTimer.purge();
                            wallpaperTimer = null;
                        }
                        dbHelper.putBoolean("stop",false);
                    }
                    long now  = System.currentTimeMillis();
                    Log.e("xyz","current : "+(now - lastChangeTime));
                    Log.e("xyz","total : "+interval);
                    // The comparison is strict and measured from the last change, which starts at
                    // onCreate. With an interval of 0 the image advances on every one-second tick.
                    if (now - lastChangeTime > interval) {
                        lastChangeTime = now;
                        needsRedraw = true;
                        index += 1;
                        // The timer thread does not draw itself; it posts to the engine's handler.
                        handler.post(drawTask);
                    }
                }
            };
            wallpaperTimer.schedule(wallpaperTask, 1000, 1000);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            sensorManager.unregisterListener(shakeDetector);
            unregisterReceiver(screenReceiver);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            Log.e("onSurfaceCreated: ", "onSurfaceCreated");
            drawWallpaper();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            Log.e("onSurfaceDestroyed: ", "onSurfaceDestroyed");
            visible = false;
            handler.removeCallbacks(drawTask);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            Log.e("onTouchEvent: ", "onTouchEvent");
            gestureDetector.onTouchEvent(event);
            // The count is updated after the detector runs. Gesture callbacks fired by this event
            // therefore see the previous event's pointer count.
            pointerCount = event.getPointerCount();
            Log.e("point", "onTouchEvent: "  +pointerCount);


        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            Log.e("onVisibilityChanged: ", "onVisibilityChanged ==> "+visible);
            this.visible = visible;
            // A redraw on becoming visible also needs the unlock pref and a received broadcast.
            // The received flag is cleared once used.
            if (visible && prefs.getBoolean(AppKeys.unlockKey,false) && received) {
                handler.post(drawTask);
                received = false;
            } else if (!visible) {
                handler.removeCallbacks(drawTask);
            }
            // A non-empty stored wallpaper path draws at once. It still paints only if needsRedraw
            // is set.
            if (visible && !prefs.getString(AppKeys.setWallpaperPathKey,"").equals("")) {
                drawWallpaper();
            }
        }
        class GestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                doubleTapEnabled = LiveWallpaperService.this.dbHelper.getBoolean("dobuletap");
                Log.e("RemoteGestureListener", "onDoubleTap: Checker "+doubleTapEnabled );
                if(doubleTapEnabled) {
                    Log.e("onDoubleTap: ", "onDoubleTap");
                    needsRedraw = true;
                    index += 1;
                    handler.post(drawTask);
                }
                return super.onDoubleTap(e);
            }
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                swipeEnabled = LiveWallpaperService.this.dbHelper.getBoolean("swipe");
                if(swipeEnabled) {
                    if(ImageLoader.imageList.size() !=0 ) ImageLoader.imageList.clear();
                    ImageLoader.imageList = dbHelper.getList(
                            "Dobule_Tap_images_list");
                    try {
                        float diffY = e2.getY() - e1.getY();
                        float diffX = e2.getX() - e1.getX();
                        // A fling counts only with more than 100 px of vertical travel and more
                        // than 100 px/s vertical speed.
                        if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                            Toast toast;
                            if(pointerCount == 2){
                                // Only a two-finger downward fling deletes. An upward one does
                                // nothing.
                                if (diffY > 0) {
                                    if (ImageLoader.imageList.size() != 0) {
                                        // The last remaining image is never removed. The shortened
                                        // list is saved, and drawing moves on.
                                        if(ImageLoader.imageList.size() != 1){
                                            Toast.makeText(context, "Delete wallpaper", Toast.LENGTH_SHORT).show();
                                            ImageLoader.imageList.remove(index);
                                            imageList.clear();
                                            imageList.addAll(ImageLoader.imageList);
                                            if( ImageLoader.imageList.size() !=0) {
                                                ImageLoader.imageList.clear();
                                                ImageLoader.imageList.addAll(imageList);
                                                LiveWallpaperService.this.dbHelper.putList(
                                                        "Dobule_Tap_images_list", ImageLoader.imageList
                                                );
                                            }
                                            needsRedraw = true;
                                            // The next image moved into index, so index stays.
                                            handler.post(drawTask);
                                        }else{
                                            toast = Toast.makeText(context, "Only one wallpaper left", Toast.LENGTH_SHORT);
                                            toast.show();
                                        }
                                    } else {
                                        toast = Toast.makeText(context, "No wallpaper avalible", Toast.LENGTH_SHORT);
                                        toast.show();

                                    }
                                }
                            }else{
                                toast = Toast.makeText(context, "Please proper two finger swipe", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false reports the fling as not consumed.
                return false;
            }

        }
    }
}
