/*
 * Builds Android Handlers whose messages may be asynchronous, and exposes a main-looper coroutine
 * dispatcher made from one. createAsync picks its route by API level and falls back to an ordinary
 * Handler when the needed constructor is absent.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

internal object AsyncHandlerFactory {
    @JvmField
    val instance: HandlerDispatcher? =
        runCatching {
            // Any exception from the reflective path is caught here, so instance is null instead
            // of failing initialization.
            createAsync(Looper.getMainLooper(), true).asCoroutineDispatcher()
        }.getOrNull()

    /**
     * Creates a handler for the given looper, asynchronous when requested.
     */
    @JvmStatic
    fun createAsync(looper: Looper, async: Boolean): Handler {
        if (async) {
            if (Build.VERSION.SDK_INT >= 28) {
                return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            }
            val constructor =
                try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType!!
                    )
                } catch (e: NoSuchMethodException) {
                    // The result is a normal synchronous Handler, so async is not honoured here.
                    return Handler(looper)
                }
            return constructor.newInstance(looper, null, true)
        }
        return Handler(looper)
    }
}
