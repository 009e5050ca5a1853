package com.alvitec.js_native;

/**
 * JNI bindings for the JS native base library.
 *
 */
public final class JSaLiveBaseJNI {

	private JSaLiveBaseJNI() {
		// should not be instantiated
	}

	public final static int JSVT_FREQ_HIGH = 0; // high synchronization frequency
	public final static int JSVT_FREQ_LOW = 1; // low synchronization frequency
	public final static int JSVT_FREQ_STOP = 2; // stop synchronous time transactions

	private static boolean sNativeLibrariesLoaded = false;
	/**
	 * Synchronized with the flag so that concurrent first calls load the libraries only once;
	 * later calls return at once.
	 */
	public static synchronized void loadNativeLibraries() {
		if (!sNativeLibrariesLoaded) {
			// Load order matters: each library must come after the shared libraries it links
			// against, so the C++ runtime comes first and the player libraries come last.
			System.loadLibrary("c++_shared");
			System.loadLibrary("FraunhoferAAC");
			System.loadLibrary("protobuf_lite.cr");
			System.loadLibrary("JSlib_lvBase");
			System.loadLibrary("JS_MediaCore");
			System.loadLibrary("js_streaming");
			System.loadLibrary("ijkffmpeg");
			System.loadLibrary("ijksdl");
			System.loadLibrary("ijkplayer");
			// The flag is set only after every load succeeds, so a failing loadLibrary leaves it
			// false and a later call tries the whole sequence again.
			sNativeLibrariesLoaded = true;
		}
	}

	// Start synchronous time transport
	public static void initJsvt(final int ndSelect) {

		// The native init runs on a new thread, so this method returns before the time service is
		// ready and its return value is discarded.
		new Thread() {
			@Override
			public void run() {
				JSaLiveBaseJNI.JS_jsvtGlobalInit(ndSelect);
			}

		}.start();
	}

	/**
	 *
	 * @param initNative if true, the native libraries are loaded before Base_Global_Init is called
	 * @param log_in_file
	 * @param log_out_console
	 * @param log_level
	 */
	public static void globalInit(boolean initNative,
								  int log_in_file, int log_out_console, int log_level) {
		// Pass false only when the libraries are already loaded, because Base_Global_Init is a
		// native method and needs them.
		if (initNative) {
			loadNativeLibraries();
		}
		Base_Global_Init(log_in_file, log_out_console, log_level);
	}


	/**
	 *
	 * @param log_in_file
	 * @param log_out_console
	 * @param log_level
	 */
	public static void globalInit(int log_in_file, int log_out_console, int log_level) {
		loadNativeLibraries();
		Base_Global_Init(log_in_file, log_out_console, log_level);
	}

	/**
	 * Sets the frequency of the synchronized time transaction.
	 *
	 * @param freq
	 *            JSVT_FREQ_HIGH, JSVT_FREQ_LOW, JSVT_FREQ_STOP
	 */
	public static void toggleJsvtFrequency(int freq) {
		// Thin wrapper; freq should be one of the JSVT_FREQ_* constants above.
		JS_toggleJsvtFrequency(freq);
	}

	public static long getJsvt() {
		double tmp;
		// Get synchronization time service data
		double[] data = JS_getJsvtData();

		// Returns -1 when the native side has no data, so callers must treat negative values as
		// "no synchronized time" rather than a timestamp.
		if (data == null) {
			return -1;
		}

		// Adds the sum of the first two native values, taken as seconds and scaled by 1000, to the
		// local wall clock; e.g. a local time of 1000000 ms with data {0.25, 0.5} gives 1000750
		// ms.
		tmp = ((double) System.currentTimeMillis() + (data[0] + data[1]) * 1000);
		return (long) tmp;

	}

	/**
	 *
	 * @param freq NETWORKTYPE_ONLY_IPV4 / NETWORKTYPE_ONLY_IPV6 / NETWORKTYPE_BOTH_IPV4_IPV6
	 */
	public static native void setNetworkIpvx(int freq);

	/**
	 * Returns the native response as a String; timeout units are defined by the native side.
	 */
	public static native String Room_Server_Post(int verifytype, String url, String json_body, int timeout);

	public static native String Room_Server_Post_With_Header(int verifytype, String url, String json_body, String Header, int timeout);

	public static native int Add_RS_Domain(final int Appid);

	public static native double[] JS_getJsvtData();

	public static native int[] JS_get_audio_delay(int playerId, int usertype);

	/******************************************************************************
	 *
	 * JS_resumeJsvt
	 *
	 * brief : Restore synchronous time transaction
	 *
	 * param : None.
	 *
	 ******************************************************************************/
	public static native int JS_resumeJsvt();

	/******************************************************************************
	 *
	 * JS_stopJsvt
	 *
	 * brief : Stop synchronous time transactions
	 *
	 * param : None.
	 *
	 * return : None.
	 *
	 *
	 ******************************************************************************/
	public static native void JS_stopJsvt();

	/******************************************************************************
	 *
	 * JS_jsvtGlobalInit
	 *
	 * brief : Global initialization of synchronization time services
	 *
	 * param : ndSelect selects the time server host
	 *
	 ******************************************************************************/
	public static native long JS_jsvtGlobalInit(int ndSelect);


	/******************************************************************************
	 *
	 * JS_hibernateJsvt
	 *
	 * Suspend synchronous time transactions
	 *
	 ******************************************************************************/
	public static native void JS_hibernateJsvt();


	/******************************************************************************
	 *
	 * JS_toggleJsvtFrequency
	 *
	 * brief : Sets the frequency of the synchronized time transaction.
	 *
	 * param :
	 *        freq: JSVT_FREQ_HIGH, JSVT_FREQ_LOW, JSVT_FREQ_STOP
	 *
	 ******************************************************************************/
	public static native void JS_toggleJsvtFrequency(int freq);



	public static native int JS_set_device_info(String user, String device, String extra);

	public static native String JS_get_device_info();


	public static native void Base_Set_Foreground_Status(int bForeStatus);

	/**
	 * SDK internal global initialization
	 *
	 * @param log_out_put_in_file
	 * @param log_out_put_in_console
	 * @param log_level
	 */
	public native static int Base_Global_Init(int log_out_put_in_file, int log_out_put_in_console, int log_level);

	/**
	 * Set domain
	 *
	 * @param domain
	 */
	public native static void Base_Set_Domain(String domain);

    public native static int checkPZBDataAvailability(String pzb_filename);

	/**
	 * Values accepted by setNetworkIpvx.
	 */
	public static final int NETWORKTYPE_ONLY_IPV4 = 1; ///< only ipv4
	public static final int NETWORKTYPE_ONLY_IPV6 = 2; ///< only ipv6
	public static final int NETWORKTYPE_BOTH_IPV4_IPV6 = 3; ///< compatible ipv4 ipv6

}
