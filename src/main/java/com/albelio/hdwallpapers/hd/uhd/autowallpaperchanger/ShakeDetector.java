/*
 * Detects a shake from three-axis sensor events. A reading counts when its axis sum differs from
 * the last counted sum by more than 2, and counted readings must follow each other within 1000 ms.
 * The listener fires once at least two readings are counted and 1500 ms have passed since the
 * first. setListener must be called before events arrive, because onShake is invoked with no null
 * check.
 */
package com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeDetector implements SensorEventListener {

    private long firstShakeTime = 0;
    private int shakeCount = 0;
    private long windowStartTime;
    private float lastX = 0, lastY = 0, lastZ = 0;

    private void reset() {
        firstShakeTime = 0;
        shakeCount = 0;
        windowStartTime = 0;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }

    private ShakeListener listener;

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        if (Math.abs(x + y + z - lastX - lastY - lastZ) > 2) {
            long curTime = System.currentTimeMillis();
            if (firstShakeTime == 0) {
                firstShakeTime = curTime;
                windowStartTime = curTime;
            }

            if (curTime - windowStartTime < 1000) {
                windowStartTime = curTime;
                shakeCount++;

                lastX = x;
                lastY = y;
                lastZ = z;

                // Example: counted readings at 0, 600, 1200 and 1800 ms. The first three return
                // early, and the fourth calls onShake and then resets.
                if (shakeCount < 2 || curTime - firstShakeTime < 1500) {
                    return;
                }

                listener.onShake();
            }

            // Reached after firing, or when a gap of 1000 ms or more breaks the run. reset also
            // zeroes the last values, so the next reading is compared against a sum of 0.
            reset();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // won't be implementing this
    }

    public interface ShakeListener {
        void onShake();
    }
}
