/*
 * Coroutine exception handler built on d4.a_2 with the given key; handleException does nothing
 * with the context or exception it receives.
 */
package app.drawing;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class LoggingExceptionHandler extends d4.a_2 implements CoroutineExceptionHandler {
    @Override
    public final void handleException(d4.h_2 context, Throwable exception) {
    }

    public LoggingExceptionHandler(d4.g_2 key) {
        super(key);
    }
}
