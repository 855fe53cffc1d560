/*
 * Exposes a version name constant through a singleton object.
 */
package org.dortador.project

object TeddVersion {
    const val NAME = "2.6.0"
}
