/*
 * Keeps the application context from init for short toasts; calling show before init throws
 * UninitializedPropertyAccessException.
 */
package util

import android.content.Context
import android.widget.Toast

object Toaster {
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun show(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
