package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host shim: on a device the analytics agent's crash handler (com.pelvania.analysis.sdk.CrashHandler, installed on
 * the first page) ends the app's process after an uncaught exception, as Android itself would. Here all tests run in
 * one JVM, so the exception is printed, as the JVM does by default, and the other tests go on.
 */
@Implements(className = "com.pelvania.analysis.sdk.CrashHandler", isInAndroidSdk = false)
public class ShadowCrashHandler {

    @Implementation
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
    }
}
