/*
 * Opens the about screen the way a user does, by clicking its entry in MainActivity and building
 * the activity from the intent that click started. It then checks the version text, which resource
 * the icon was made from, and that the back button finishes the screen.
 */
package app.about

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.MainActivity
import app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    @Test
    fun showsIconAndVersionAndBackFinishes() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.entry_about).performClick()
        // nextStartedActivity hands over the intent the click recorded, with any extras it
        // carries, to the new activity.
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.version_text).text.toString())
        val icon = about.findViewById<ImageView>(R.id.app_icon).drawable
        // createdFromResId compares the drawable's source resource id, not its pixels.
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon).createdFromResId)

        about.findViewById<View>(R.id.back_button).performClick()
        assertTrue(about.isFinishing)
    }
}
