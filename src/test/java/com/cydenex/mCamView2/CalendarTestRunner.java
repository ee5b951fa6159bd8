package com.cydenex.mCamView2;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.util.ArrayList;

/**
 * Robolectric, with the mcalendarview stand-in (package sun.bob.mcalendarview, the library's own
 * package) loaded and instrumented in the sandbox like the app's classes: Robolectric never takes
 * sun.* classes into its sandbox, so their views would be built on the framework outside it.
 */
public class CalendarTestRunner extends RobolectricTestRunner {
    private static final String CALENDAR_PACKAGE = "sun.bob.mcalendarview.";

    public CalendarTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        b.addInstrumentedPackage(CALENDAR_PACKAGE);
        return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, new ArrayList<>(b.instrumentedPackages),
                new ArrayList<>(b.instrumentedClasses), b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
                b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                return name.startsWith(CALENDAR_PACKAGE) || super.shouldAcquire(name);
            }
        };
    }
}
