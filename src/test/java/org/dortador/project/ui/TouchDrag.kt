package org.dortador.project.ui

import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Long-presses at ([x], [y]) in window pixels, drags by [dy] in small steps, and releases. */
fun ComposeHarness.longPressDrag(x: Float, y: Float, dy: Float) {
    val view = activity.window.decorView
    val down = SystemClock.uptimeMillis()
    fun send(action: Int, at: Float) {
        val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, at, 0)
        e.source = InputDevice.SOURCE_TOUCHSCREEN
        view.dispatchTouchEvent(e)
        e.recycle()
    }
    send(MotionEvent.ACTION_DOWN, y)
    // The long-press timeout may run on a real-time clock: wait it out in both clocks.
    repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    val steps = 10
    for (i in 1..steps) {
        send(MotionEvent.ACTION_MOVE, y + dy * i / steps)
        Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }
    send(MotionEvent.ACTION_UP, y + dy)
    idle()
}
