/*
 * Makes an activity's requested screen orientation follow the device's position, and lets up to
 * three toggle buttons force portrait or landscape. startListening registers accelerometer and
 * magnetic-field listeners. Every event stores the latest reading and reruns the decision, using
 * pitch and roll when a magnetic sensor exists and raw accelerometer axes when it doesn't. A user
 * choice held in portrait blocks sensor moves to the other shape until the device reaches the
 * chosen shape, which clears it. Buttons show checked for landscape.
 */
package app.device.info;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import com.videogo.widget.CheckTextButton;

public class OrientationController implements SensorEventListener {
	/**
	 * Latest readings, replaced by each event's values array. They are zeros until the first event
	 * of each kind.
	 */
	private float[] gravity = new float[3];
	private float[] geomagnetic = new float[3];

	private CheckTextButton buttonA;
	private CheckTextButton buttonB;
	private CheckTextButton buttonC;

	/**
	 * Null until startListening. It serves as the started flag, so clicks and resumeListening do
	 * nothing before then.
	 */
	private Sensor[] sensors;
	private SensorManager sensorManager;

	private Activity activity;

	private int savedOrientation;

	// TRUE: portrait chosen by the user, FALSE: landscape chosen by the user, null: follow the sensors
	private Boolean portrait = null;

	public OrientationController(Activity activity, final CheckTextButton buttonA,
			final CheckTextButton buttonB, final CheckTextButton buttonC) {
		this.activity = activity;
		this.sensorManager = (SensorManager) activity
				.getSystemService(activity.SENSOR_SERVICE);

		this.buttonA = buttonA;

		if (this.buttonA != null) {
			this.buttonA.setToggleEnable(false);
			this.buttonA.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// A checked button switches to portrait and an unchecked one to landscape.
					// That choice then locks out sensor changes to the opposite shape.
					if (sensors == null) {
						return;
					}

					if (OrientationController.this.buttonA.isChecked()) {
						setPortrait();
					} else {
						setLandscape();
					}
				}
			});
		}

		this.buttonB = buttonB;
		if (this.buttonB != null) {
			this.buttonB.setToggleEnable(false);
			this.buttonB.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (sensors == null) {
						return;
					}

					if (OrientationController.this.buttonB.isChecked()) {
						setPortrait();
					} else {
						setLandscape();
					}
				}
			});
		}

		this.buttonC = buttonC;
		if (this.buttonC != null) {
			this.buttonC.setToggleEnable(false);
			this.buttonC.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (sensors == null) {
						return;
					}

					if (OrientationController.this.buttonC.isChecked()) {
						setPortrait();
					} else {
						setLandscape();
					}
				}
			});
		}
	}

	/**
	 * Records a user landscape choice, so sensors can't move to portrait until the device itself
	 * reaches landscape.
	 */
	public void setLandscape() {
		this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setToggleChecked(true);
		portrait = false;
	}

	public void setPortrait() {
		this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setToggleChecked(false);
		portrait = true;
	}

	private void handleOrientationAngles(float[] values) {
		// getOrientation gives azimuth, pitch and roll in radians. Only pitch, values[1], and
		// roll, values[2], are used.
		values[0] = (float) Math.toDegrees(values[0]);
		values[1] = (float) Math.toDegrees(values[1]);
		values[2] = (float) Math.toDegrees(values[2]);

		// Each branch asks for its orientation only when it differs from the current request and
		// the user hasn't picked the opposite shape. With portrait true, pitch 0 and roll -60
		// change nothing. Angles between the bands, such as pitch 25, also change nothing.
		int activity_mOrientation = this.activity
				.getRequestedOrientation();

		// 横屏
		if (((-10 < values[1]) && (values[1] <= 10))
				&& (values[2] < -40)) {
			if (activity_mOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				if ((this.portrait == null) || (this.portrait != true)) {
					this.activity
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					setToggleChecked(true);
				}
			}
			// Reaching landscape while the user had picked landscape releases the choice, so the
			// sensors lead again. A portrait choice stays.
			if ((this.portrait != null) && (this.portrait != true)) {
				this.portrait = null;
			}
		}
		// 反向竖屏
		else if ((40 < values[1]) && (values[1] < 90)) {
			if (activity_mOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
				if ((this.portrait == null) || (this.portrait != false)) {
					this.activity
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					setToggleChecked(false);
				}
			}
			if ((this.portrait != null) && (this.portrait != false)) {
				this.portrait = null;
			}
		}

		// 正常竖屏
		else if ((-90 < values[1]) && (values[1] < -40)) {
			if (activity_mOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				if ((this.portrait == null) || (this.portrait != false)) {
					this.activity
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setToggleChecked(false);
				}
			}
			if ((this.portrait != null) && (this.portrait != false)) {
				this.portrait = null;
			}
		}
		// 反向横屏
		else if (((-10 < values[1]) && (values[1] <= 10))
				&& (values[2] > 40)) {
			if (activity_mOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
				if ((this.portrait == null) || (this.portrait != true)) {
					this.activity
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					setToggleChecked(true);
				}
			}
			if ((this.portrait != null) && (this.portrait != true)) {
				this.portrait = null;
			}
		}
	}

	private void handleAccelerometerOrientation(float[] values) {
		int activity_mOrientation = this.activity
				.getRequestedOrientation();
		// Uses raw axes in m/s². y within (-2, 2] with x negative or positive picks the
		// landscapes, and y in (4, 10) or (-10, -4) picks the portraits. Readings between these
		// bands change nothing, and the user-choice rules match handleOrientationAngles.
		if (((-2 < values[1]) && (values[1] <= 2)) && (values[0] < 0)) {
			if (activity_mOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				if ((this.portrait == null) || (this.portrait != true)) {
					this.activity
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					setToggleChecked(true);
				}
			}
			if ((this.portrait != null) && (this.portrait != true)) {
				this.portrait = null;
			}
		} else if ((4 < values[1]) && (values[1] < 10)) {
			if (activity_mOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				if ((this.portrait == null) || (this.portrait != false)) {
					this.activity
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					setToggleChecked(false);
				}
			}
			if ((this.portrait != null) && (this.portrait != false)) {
				this.portrait = null;
			}
		} else if ((-10 < values[1]) && (values[1] < -4)) {
			if (activity_mOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				if ((this.portrait == null) || (this.portrait != false)) {
					this.activity
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setToggleChecked(false);
				}
			}
			if ((this.portrait != null) && (this.portrait != false)) {
				this.portrait = null;
			}
		} else if (((-2 < values[1]) && (values[1] <= 2)) && (values[0] > 0)) {
			if (activity_mOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
				if ((this.portrait == null) || (this.portrait != true)) {
					this.activity
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					setToggleChecked(true);
				}
			}
			if ((this.portrait != null) && (this.portrait != true)) {
				this.portrait = null;
			}
		}
	}

	private void updateOrientation() {
		float[] values = new float[3];
		float[] R = new float[9];

		// The angles are computed on every event but used only when a magnetic sensor was found.
		SensorManager.getRotationMatrix(R, null, this.gravity,
				this.geomagnetic);
		SensorManager.getOrientation(R, values);

		if (sensors != null) {
			// without a magnetic field sensor, fall back to the raw
			// accelerometer values
			if (sensors[1] == null) {
				handleAccelerometerOrientation(this.gravity);
			} else {
				handleOrientationAngles(values);
			}
		}
	}

	public void startListening() {
		// Later calls return here, so sensors register once and the first saved orientation is
		// kept.
		if (sensors != null) {
			return;
		}

		savedOrientation = activity.getRequestedOrientation();

		sensors = new Sensor[2];
		// getDefaultSensor returns null for a missing sensor. A null magnetic sensor switches to
		// the accelerometer-only rules.
		sensors[0] = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensors[1] = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

		sensorManager.registerListener(this, sensors[0],
				SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, sensors[1],
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * Registers again the sensors found by startListening, for use after stopListening.
	 */
	public void resumeListening() {
		if (sensors != null) {
			sensorManager.registerListener(this, sensors[0],
					SensorManager.SENSOR_DELAY_NORMAL);
			sensorManager.registerListener(this, sensors[1],
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void stopListening() {
		// Keeps the sensors array, so resumeListening can register again and startListening stays
		// a no-op.
		if (sensors != null) {
			sensorManager.unregisterListener(this, sensors[0]);
			sensorManager.unregisterListener(this, sensors[1]);
		}
	}

	// The screens call the three steps above under these names too.
	public void init() {
		startListening();
	}

	public void enable() {
		startListening();
	}

	public void enableSensorOrientation() {
		startListening();
	}

	public void start() {
		resumeListening();
	}

	public void postOnStart() {
		resumeListening();
	}

	public void stop() {
		stopListening();
	}

	public void postOnStop() {
		stopListening();
	}

	/**
	 * true marks landscape and false marks portrait, on each button that was passed in.
	 */
	public void setToggleChecked(boolean checked) {
		if (this.buttonA != null) {
			this.buttonA.setChecked(checked);
		}

		if (this.buttonB != null) {
			this.buttonB.setChecked(checked);
		}

		if (this.buttonC != null) {
			this.buttonC.setChecked(checked);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Both sensor types share this callback, and each event reruns the decision with the
		// latest value of each.
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			gravity = event.values;
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			geomagnetic = event.values;
			break;
		}

		updateOrientation();
	}
}
