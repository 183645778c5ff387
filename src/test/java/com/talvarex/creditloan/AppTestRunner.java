/*
 * Runs tests with Robolectric's normal per-method class loader setup, except that org.apache.http
 * packages are not acquired by it, so they load from the ordinary test class path.
 */
package com.talvarex.creditloan;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the Apache HTTP client of the class path (httpclient 4.5): android-all holds old copies of a few of
 * its classes (conn.ssl, params), which would otherwise come first and break its https connections.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The builder starts from the superclass's configuration, so every other setting is kept
		// unchanged.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http").build();
	}
}
