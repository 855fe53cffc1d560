/*
 * Formats a greeting by wrapping the given text in a fixed Hello template.
 */
package org.dortador.project

fun sayHello(to: String) = "Hello, $to!"
