/*
 * Shows every stored translation pair in a ListView built in code. The pairs are read once from
 * HistoryStore in onCreate, so the list reflects the store as of when the activity was created.
 */
package translation.history

import android.os.Bundle
import android.widget.ListView
import android.widget.SimpleAdapter
import androidx.appcompat.app.AppCompatActivity
import storage.HistoryStore

/**
 * The full translation history, newest first: source text above its translation.
 */
class HistoryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rows = HistoryStore.getAll(this).map { mapOf("source" to it.sourceText, "translated" to it.translatedText) }
        setContentView(ListView(this).apply {
            // Keys and view IDs pair by position: "source" fills text1 and "translated" fills
            // text2.
            adapter = SimpleAdapter(this@HistoryActivity, rows, android.R.layout.simple_list_item_2,
                arrayOf("source", "translated"), intArrayOf(android.R.id.text1, android.R.id.text2))
        })
    }
}
