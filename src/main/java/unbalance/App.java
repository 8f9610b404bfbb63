/*
 * A JNI bridge to the native library that runs the app. init sends the app name, version string,
 * APK path, files directory and default language to native code, then sets up the DC text renderer
 * and the AudioPlayer handler. The lifecycle, run and gc entry points are static synchronized, so
 * calls from different threads are serialized on the class lock.
 */
package unbalance;

class App {

	static {
		// Loads libapp.so once, when the class initializes. This happens before any native method
		// here can be called.
		System.loadLibrary("app");
	}

	static synchronized native void gc();

	static synchronized native void onStopSound(int soundId);

	static synchronized native void resume();

	static synchronized native void run();

	static native void setApkPath(String path);

	static native void setAppName(String path);

	static native void setAppVerStr(String path);

	static native void setDefLang(String lang);

	static native void setDocPath(String path);

	static native void setInputEvent(int action, int id, float x, float y,
			double time);

	static native void setViewSize(int width, int height);

	/**
	 * Requires Main.instance to be set already; Main.onCreate assigns it just before calling this.
	 */
	static void init() {

		setAppName(Main.getInstance().getTitle().toString());
		setAppVerStr(Util.getAppVerStr());
		setApkPath(Main.getInstance().getPackageCodePath());
		setDocPath(Main.getInstance().getFilesDir().getPath());
		setDefLang(Util.getAppleLanguage());

		DC.init();
		AudioPlayer.init();
	}

	static synchronized native void start();

	static synchronized native void stop();

	static synchronized native void suspend();
}
