/*
 * Sets up Toaster and PrefsHelper once, when the process starts.
 */
package app

import android.app.Application
import prefs.PrefsHelper
import util.Toaster

class TranslatorApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Toaster.init(this)
        PrefsHelper.init(this)
    }
}
