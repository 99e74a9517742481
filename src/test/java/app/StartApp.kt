/*
 * Starts the launcher screen the way a test would, under Robolectric's native graphics mode, then
 * prints the visible texts and writes a PNG picture of the whole window. A local recursive helper
 * walks the view tree down from the window's decor view to collect the texts.
 */
package app

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.drawToBitmap
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test: the README's start command. Starts the launcher, prints the texts it shows and saves
 * a picture of it to target/launcher.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        // Depth-first walk: a view that is not shown drops its whole subtree, a TextView with
        // empty text falls back to its hint or an empty string, and other leaf views add nothing.
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString().ifEmpty { view.hint?.toString().orEmpty() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        // Blank entries, such as views with neither text nor hint, are filtered out before
        // joining.
        println("Launcher shows: " + texts(root).filter { it.isNotBlank() }.joinToString(" | "))
        // NATIVE graphics mode is what lets drawToBitmap render real pixels, and outputStream
        // throws if the target directory does not exist.
        File("target/launcher.png").outputStream().use { root.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/launcher.png")
    }
}
