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

import standin.Standin;

/**
 * Runner of the app's tests: Robolectric, plus the stand-in server (stubs/standin), started once per JVM on
 * 127.0.0.1:80/443. Package standin stays with the system class loader, so every sandbox talks to that one
 * server; a test calls Standin.reset() for the seeded state. Fresco's SoLoader gets its test mode before
 * the application starts, as Robolectric gives the app no native library directory.
 * RealTabHost and RealTabSpec (named in robolectric.properties) let the real TabHost run.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        Standin.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.")
                .build();
    }

    @Override
    protected void configureSandbox(Sandbox sandbox, FrameworkMethod method) {
        super.configureSandbox(sandbox, method);
        try {
            sandbox.getRobolectricClassLoader().loadClass(SoLoader.class.getName()).getMethod("setInTestMode").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric's own TabHost shadow keeps the tabs in a list and adds their indicators to the host
     * itself, not to its TabWidget; these implement nothing, so the real TabHost and TabSpec run.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
