/*
 * Checks with Robolectric that MainActivity opens with the fragment tagged translate visible and
 * the one tagged schedule hidden, and that a click on the schedule tab swaps which of the two is
 * shown.
 */
package app

import android.view.View
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsOnTranslateTabAndSwitchesToSchedule() {
        // use closes the controller when the block ends, even when an assertion inside it fails.
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val fragments = activity.supportFragmentManager
            // The !! makes a missing fragment tag fail with a NullPointerException rather than a
            // false assertion.
            assertTrue(fragments.findFragmentByTag("translate")!!.isVisible)
            assertTrue(fragments.findFragmentByTag("schedule")!!.isHidden)

            activity.findViewById<View>(R.id.tab_schedule).performClick()
            assertTrue(fragments.findFragmentByTag("schedule")!!.isVisible)
            assertTrue(fragments.findFragmentByTag("translate")!!.isHidden)
        }
    }
}
