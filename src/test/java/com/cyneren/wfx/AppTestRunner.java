package com.cyneren.wfx;

import android.widget.TabHost;

import com.facebook.soloader.SoLoader;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.annotation.Implements;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowViewGroup;

import java.lang.reflect.Method;

import standin.Standin;

/**
 * Runner of the app's tests: Robolectric, plus the stand-in server (stubs/standin), started once per JVM on
 * 127.0.0.1:80/443. Package standin stays with the system class loader, so every sandbox talks to that one
 * server; a test calls Standin.reset() for the seeded state. Fresco's SoLoader gets its test mode before
 * the application starts, as Robolectric gives the app no native library directory.
 * RealTabHost and RealTabSpec (named in robolectric.properties) let the real TabHost run. After a test, the
 * app's requests still on their way are let end before Robolectric clears the main looper, so that no answer
 * meant for one test reaches the screens of the next.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        Standin.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes under "standin." come from the parent loader, so every sandbox shares one copy
        // of the server's statics.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.")
                .build();
    }

    @Override
    protected void configureSandbox(Sandbox sandbox, FrameworkMethod method) {
        super.configureSandbox(sandbox, method);
        try {
            // Goes through the sandbox's loader because the app sees that copy of SoLoader;
            // calling the runner's own class would set another class's static.
            sandbox.getRobolectricClassLoader().loadClass(SoLoader.class.getName()).getMethod("setInTestMode").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // Loaded through the test's sandbox loader to reach the same client the app used,
            // hence reflection.
            Class<?> manager = bootstrappedMethod.getDeclaringClass().getClassLoader()
                    .loadClass("com.rock.android.okhttpnetworkmanager.NetWorkManager");
            Object client = manager.getMethod("getClient").invoke(null);
            Object dispatcher = client.getClass().getMethod("dispatcher").invoke(client);
            Method running = dispatcher.getClass().getMethod("runningCallsCount");
            Method queued = dispatcher.getClass().getMethod("queuedCallsCount");
            // Waits at most 100 × 50 ms = 5 s for running and queued calls to end, then goes on
            // regardless.
            for (int i = 0; i < 100 && (int) running.invoke(dispatcher) + (int) queued.invoke(dispatcher) > 0; i++) {
                Thread.sleep(50);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; Robolectric's cleanup below still runs.
            Thread.currentThread().interrupt();
        }
        super.afterTest(method, bootstrappedMethod);
    }

    /**
     * Robolectric's own TabHost shadow keeps the tabs in a list and adds their indicators to the host
     * itself, not to its TabWidget; these implement nothing, so the real TabHost and TabSpec run.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /**
     * An empty shadow, so the real TabSpec code runs.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
