/*
 * Builds a greeting by passing the current platform's name through sayHello.
 */
package org.dortador.project

class Greeting {
    private val platform = getPlatform()

    fun greet(): String {
        return sayHello(platform.name)
    }
}
