// Part of the device stand-in: the phone's user, reading commands from standard input (see Launcher).
package com.cynelix.stub

import org.junit.Test
import org.junit.runner.RunWith

/** One session: starts the app, then runs each input line as a command and prints the screen. */
@RunWith(StubRunner::class)
class Device {
    @Test
    fun play() {
        val phone = Phone().start()
        println(phone.idle(2000).screen())
        val input = System.`in`.bufferedReader()
        while (!phone.closed) {
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            val w = line.split(Regex("\\s+"), 3)
            try {
                when (w[0]) {
                    "quit" -> return
                    "tap" -> phone.tap(w[1])
                    "tapitem" -> phone.tapItem(w[1], w[2].toInt())
                    "type" -> phone.type(w[1], w.getOrElse(2) { "" })
                    "enter" -> phone.enter(w[1])
                    "page" -> phone.page(w[1].toInt())
                    "back" -> phone.back()
                    "pull" -> phone.pull(w[1])
                    "recreate" -> phone.recreate()
                    "wait" -> phone.idle(w.getOrNull(1)?.toLong() ?: 2000)
                    "server" -> phone.server.set(w[1], w.getOrElse(2) { "" })
                    "grant" -> phone.grant(w[1])
                    "deny" -> phone.deny(w[1])
                    "result" -> phone.result(w.getOrNull(1) != "cancel")
                    "requests" -> phone.server.requests().forEach(::println)
                    else -> println("? tap ID | tapitem ID N | type ID TEXT | enter ID | page N | back | pull ID | recreate | wait [MS] | server KEY VALUE | grant P | deny P | result [ok|cancel] | requests | quit")
                }
                phone.idle(700)
            } catch (e: Exception) {
                println("! $e")
            }
            println(phone.screen())
        }
    }
}
