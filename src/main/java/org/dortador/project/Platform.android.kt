/*
 * Returns a new AndroidPlatform on each call as the Platform implementation.
 */
package org.dortador.project

fun getPlatform(): Platform = AndroidPlatform()
