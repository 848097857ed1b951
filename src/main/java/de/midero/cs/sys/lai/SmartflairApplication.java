package de.midero.cs.sys.lai;

import android.app.Application;
import android.content.Context;

import com.orm.SugarContext;

/**
 * Starts the Sugar database and hands the application context to the classes that have no
 * activity of their own (ServerExport, RegistrationWrapper, JSONBuilderLAIEntry).
 */
public class SmartflairApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		SugarContext.init(this);
	}

	@Override
	public void onTerminate() {
		SugarContext.terminate();
		super.onTerminate();
	}

	public static Context getAppContext() {
		return context;
	}
}
