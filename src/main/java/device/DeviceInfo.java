/*
 * Snapshot of the device's manufacturer, model, SDK level and release name, taken from
 * android.os.Build. The getters return null or 0 until collect has run. collect returns this, so
 * it can be chained straight after the constructor.
 */
package device;

import android.os.Build;

/**
 * The device details sent with feedback.
 */
public class DeviceInfo {
	private String manufacturer, model, androidVersion;
	private int sdkVersion;

	public DeviceInfo collect() {
		manufacturer = Build.MANUFACTURER;
		model = Build.MODEL;
		sdkVersion = Build.VERSION.SDK_INT;
		androidVersion = Build.VERSION.RELEASE;
		return this;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getModel() {
		return model;
	}

	public int getSdkVersion() {
		return sdkVersion;
	}

	public String getAndroidVersion() {
		return androidVersion;
	}
}
