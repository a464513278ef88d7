/*
 * Application subclass that builds the single BillingManager in onCreate and exposes it
 * statically. getManager returns null until onCreate has run.
 */
package billing;

import android.app.Application;

/**
 * The app's Application: creates its one BillingManager when the app starts.
 */
public class BillingProvider extends Application {
	private static BillingManager manager;

	@Override
	public void onCreate() {
		super.onCreate();
		manager = new BillingManager(this);
	}

	public static BillingManager getManager() {
		return manager;
	}
}
