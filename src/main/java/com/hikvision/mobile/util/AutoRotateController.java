/*
 * Drives an activity's requested screen orientation from accelerometer and magnetic-field
 * readings, and keeps up to three toggle buttons in step with it. After start() registers both
 * sensors, each sensor event stores its reading and re-runs updateOrientation. That method uses
 * pitch and roll angles when a magnetometer exists, or raw accelerometer values otherwise. Button
 * clicks force portrait or landscape through lockPortrait and lockLandscape, and landscapeState
 * holds that choice against opposite readings until the device itself reaches the chosen pose.
 * pause() and resume() unregister and re-register the sensors, and neither clicks nor sensor logic
 * act before start().
 */
package com.hikvision.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import com.videogo.widget.CheckTextButton;

/**
 * 传感器工具类
 */
public class AutoRotateController implements SensorEventListener {
    protected Activity activity;
    protected SensorManager sensorManager;
    /**
     * Index 0 holds the accelerometer and index 1 the magnetometer; the array stays null until
     * start(), and the click handlers and updateOrientation test that null.
     */
    protected Sensor[] sensors;
    /**
     * Latest readings; each event's own values array is assigned here rather than copied.
     */
    protected float[] accelerometerValues = new float[3];
    protected float[] magnetometerValues = new float[3];
    protected int savedOrientation;

    protected CheckTextButton firstToggle;
    protected CheckTextButton secondToggle;
    protected CheckTextButton thirdToggle;
    /**
     * Manual-lock marker: null lets the sensors rule freely, lockLandscape sets false and
     * lockPortrait sets true, and the adjust methods clear it to null once the device's pose
     * matches the locked side.
     */
    protected Boolean landscapeState = null;

    /**
     * Any toggle may be null. Each supplied toggle gets setToggleEnable(false) and a click handler
     * that maps checked to lockPortrait and unchecked to lockLandscape, doing nothing before
     * start().
     */
    public AutoRotateController(Activity activity, CheckTextButton toggle, CheckTextButton second,
                                CheckTextButton third) {
        this.activity = activity;
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);

        this.firstToggle = toggle;
        if(this.firstToggle != null) {
            this.firstToggle.setToggleEnable(false);
            this.firstToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(sensors == null) {
                        return;
                    }
                    if(firstToggle.isChecked()) {
                        lockPortrait();
                    } else {
                        lockLandscape();
                    }
                }
            });
        }

        this.secondToggle = second;
        if(this.secondToggle != null) {
            this.secondToggle.setToggleEnable(false);
            this.secondToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(sensors == null) {
                        return;
                    }
                    if(secondToggle.isChecked()) {
                        lockPortrait();
                    } else {
                        lockLandscape();
                    }
                }
            });
        }
        this.thirdToggle = third;
        if(this.thirdToggle != null) {
            this.thirdToggle.setToggleEnable(false);
            this.thirdToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(sensors == null) {
                        return;
                    }
                    if(thirdToggle.isChecked()) {
                        lockPortrait();
                    } else {
                        lockLandscape();
                    }
                }
            });
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch(event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                accelerometerValues = event.values;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magnetometerValues = event.values;
                break;
            default:
                break;
        }
        // An event from either sensor triggers a fresh evaluation, so orientation can change at
        // the combined rate of both sensors.
        updateOrientation();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @SuppressWarnings("deprecation")
    protected void updateOrientation() {
        float[] values = new float[3];
        float[] R = new float[9];
        // getRotationMatrix combines the gravity and geomagnetic vectors into R; getOrientation
        // then fills values with azimuth, pitch and roll in radians.
        SensorManager.getRotationMatrix(R, null, accelerometerValues, magnetometerValues);
        SensorManager.getOrientation(R, values);
        if(sensors != null) {
            // On a device with no magnetic sensor getDefaultSensor returned null, so the raw
            // accelerometer path is used instead.
            if(sensors[1] == null) {
                adjustFromAccelerometer(accelerometerValues);
            } else {
                adjustFromOrientation(values);
            }
        }
    }

    protected void adjustFromOrientation(float[] values) {
        // values顺序：azimuth, pitch, roll
        // 转角度值
        values[0] = (float) Math.toDegrees(values[0]);
        values[1] = (float) Math.toDegrees(values[1]);
        values[2] = (float) Math.toDegrees(values[2]);

        int currentOrientation = activity.getRequestedOrientation();
        // 横屏
        if(-10 < values[1] && values[1] <= 10 && values[2] < -40) {
            if(currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // No lock or a landscape lock (false) allows the switch; a portrait lock (true)
                // blocks it.
                if(landscapeState == null || landscapeState == false) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    setButtonsChecked(true);
                }
            }
            // Reaching the landscape pose ends a landscape lock, so later tilts rotate the screen
            // again.
            if(landscapeState != null && landscapeState == false) {
                landscapeState = null;
            }
        } else if(40 < values[1] && values[1] < 90) {
            // 倒竖
            if(currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                // Portrait-side branches are blocked only by a landscape lock (false).
                if(landscapeState == null || landscapeState == true) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    setButtonsChecked(false);
                }
            }
            if(landscapeState != null && landscapeState == true) {
                landscapeState = null;
            }
        } else if(-90 < values[1] && values[1] < -40) {
            // 竖屏
            if(currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if(landscapeState == null || landscapeState == true) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setButtonsChecked(false);
                }
            }
            if(landscapeState != null && landscapeState == true) {
                landscapeState = null;
            }
        } else if(-10 < values[1] && values[1] <= 10 && values[2] > 40) {
            // 反转横屏
            if(currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                if(landscapeState == null || landscapeState == false) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    setButtonsChecked(true);
                }
            }
            if(landscapeState != null && landscapeState == false) {
                landscapeState = null;
            }
        }
    }

    /**
     * Works on raw accelerometer values in m/s², where values[0] is the x axis and values[1] the y
     * axis, with gravity near 9.8. Example: (9.5, 0.5, 1) has y in (-2, 2] and x > 0, giving
     * SENSOR_LANDSCAPE; (0.3, 9.6, 1) has y in (4, 10), giving SENSOR_PORTRAIT.
     */
    protected void adjustFromAccelerometer(float[] values) {
        int currentOrientation = activity.getRequestedOrientation();
        // 横屏
        if(-2 < values[1] && values[1] <= 2 && values[0] < 0) {
            if(currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if(landscapeState == null || landscapeState == false) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    setButtonsChecked(true);
                }
            }
            if(landscapeState != null && landscapeState == false) {
                landscapeState = null;
            }
        } else if(4 < values[1] && values[1] < 10) {
            // 竖屏（随传感器）
            if(currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if(landscapeState == null || landscapeState == true) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    setButtonsChecked(false);
                }
            }
            if(landscapeState != null && landscapeState == true) {
                landscapeState = null;
            }
        } else if(-10 < values[1] && values[1] < -4) {
            // 竖屏
            if(currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if(landscapeState == null || landscapeState == true) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setButtonsChecked(false);
                }
            }
            if(landscapeState != null && landscapeState == true) {
                landscapeState = null;
            }
        } else if(-2 < values[1] && values[1] <= 2 && values[0] > 0) {
            // 横屏（随传感器）
            if(currentOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                if(landscapeState == null || landscapeState == false) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    setButtonsChecked(true);
                }
            }
            if(landscapeState != null && landscapeState == false) {
                landscapeState = null;
            }
        }
    }

    /**
     * Runs once, because the null check on sensors makes repeat calls do nothing. It records the
     * current requested orientation in savedOrientation before registering both sensors.
     */
    public void start() {
        if(sensors == null) {
            savedOrientation = activity.getRequestedOrientation();
            sensors = new Sensor[2];
            sensors[0] = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensors[1] = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

            sensorManager.registerListener(this, sensors[0], SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(this, sensors[1], SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Forces landscape at once and sets landscapeState false, so portrait readings are ignored
     * until the device is held in a landscape pose.
     */
    public void lockLandscape() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setButtonsChecked(true);
        landscapeState = false;
    }

    /**
     * Forces portrait and sets landscapeState true, which blocks landscape readings until a
     * portrait pose is seen.
     */
    public void lockPortrait() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setButtonsChecked(false);
        landscapeState = true;
    }

    /**
     * Re-registers the sensors picked by start(); before start() it does nothing.
     */
    public void resume() {
        if(sensors != null) {
            sensorManager.registerListener(this, sensors[0], SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(this, sensors[1], SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Unregisters this listener from both sensors; before start() it does nothing.
     */
    public void pause() {
        if(sensors != null) {
            sensorManager.unregisterListener(this, sensors[0]);
            sensorManager.unregisterListener(this, sensors[1]);
        }
    }

    /**
     * Checked means landscape throughout this class; every non-null toggle gets the same state.
     */
    public void setButtonsChecked(boolean checked) {
        if(firstToggle != null) {
            firstToggle.setChecked(checked);
        }
        if(secondToggle != null) {
            secondToggle.setChecked(checked);
        }
        if(thirdToggle != null) {
            thirdToggle.setChecked(checked);
        }
    }
}
