/*
 * Declares a platform abstraction that exposes only a readable name.
 */
package org.dortador.project

interface Platform {
    val name: String
}
