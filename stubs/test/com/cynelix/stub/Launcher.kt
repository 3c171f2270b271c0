// Start command of the device stand-in: the stand-in server plus the app under Robolectric, played
// from standard input (mvn -q test-compile exec:java -Dexec.classpathScope=test
// -Dexec.mainClass=com.cynelix.stub.Launcher -Drobolectric.usePreinstrumentedJars=false).
package com.cynelix.stub

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * Starts the stand-in server (the JVM's HTTP proxy), applies arguments key=value as its settings
 * (e.g. -Dexec.args="przekierowanie=http://promo.example/"), then runs the Device session.
 */
object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        val server = StubServer.shared()
        args.map { it.split("=", limit = 2) }.forEach { server.set(it[0], it.getOrElse(1) { "" }) }
        val result = JUnitCore.runClasses(Device::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        server.stop()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
