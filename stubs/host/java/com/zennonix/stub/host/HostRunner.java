/*
 * Host part: Robolectric's runner, with the stand-in server's package left out of the sandbox so
 * that one server serves the whole JVM (the start command and every test).
 */
package com.zennonix.stub.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class HostRunner extends RobolectricTestRunner {
    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Robolectric otherwise loads these classes afresh in each sandbox's class loader, which
        // gives each sandbox its own copy of their static fields.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.zennonix.stub.server")
                .build();
    }
}
