/*
 * Holds the application version string as a compile-time constant.
 */
package org.dortador.project

const val APP_VERSION = "2.6.0"
