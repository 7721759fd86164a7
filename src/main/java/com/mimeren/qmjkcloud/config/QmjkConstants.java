package com.mimeren.qmjkcloud.config;

import android.os.Environment;

/**
 * SDK-wide constants: where the cloud lives and where the SDK keeps its files.
 */
public class QmjkConstants {

	/**
	 * Scheme, host and port of the servers. The Java system property "qmjk.server" overrides the
	 * address the app was built with (the app's utils.Url reads the same setting).
	 */
	public static final String SERVER = System.getProperty("qmjk.server", "http://203.0.113.10:8005");
	/**
	 * Base of the cloud's endpoints (URLParamsConstants), ending in a slash.
	 */
	public static final String CLOUD_URL = SERVER + "/qmjk-cloud/";
	/**
	 * Folder for the light files ("<time>_ir.txt", "<time>_red.txt") that FileUtil writes.
	 */
	public static final String LIGHT_PATH = Environment.getExternalStorageDirectory().getPath() + "/QmjkCloud/light";
}
