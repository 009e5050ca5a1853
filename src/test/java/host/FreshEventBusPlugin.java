package host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Host shim: on a device each run of the app is a new process, so EventBus.getDefault() starts empty. Here all tests
 * share one JVM, and activities that earlier tests left behind stay subscribed to the default buses. Robolectric calls
 * this plugin before it makes each test's application, and it drops both default buses (EventBus 3 and the older 2),
 * so each test begins with buses of its own.
 */
public class FreshEventBusPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        forget(org.greenrobot.eventbus.EventBus.class);
        forget(de.greenrobot.event.EventBus.class);
    }

    private static void forget(Class<?> bus) {
        try {
            Field defaultInstance = bus.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
