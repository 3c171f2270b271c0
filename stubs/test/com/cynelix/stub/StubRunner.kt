// Part of the device stand-in: a Robolectric runner that shares one stand-in server (StubServer)
// between the code outside the Robolectric sandbox and the app inside it.
package com.cynelix.stub

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * RobolectricTestRunner that starts StubServer.shared() (and so the proxy settings) before the
 * app's Application exists, and leaves StubServer to the JVM's class loader so there is one server.
 */
class StubRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        StubServer.shared()
    }

    override fun createClassLoaderConfig(method: FrameworkMethod?): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("com.cynelix.stub.StubServer").build()
}
