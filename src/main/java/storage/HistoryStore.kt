/*
 * Keeps translation pairs as one JSON array string in private shared preferences. add writes a new
 * array with the new pair first, followed by every pair getAll reads, so entries are never removed
 * and each add reads and rewrites the whole list.
 */
package storage

import android.content.Context
import model.HistoryItem
import org.json.JSONArray
import org.json.JSONObject

/**
 * Saved translation pairs, newest first, as one JSON array in shared preferences.
 */
object HistoryStore {
    private const val PREFS = "translation_history"
    private const val KEY = "items"

    fun getAll(context: Context): List<HistoryItem> {
        // A missing key falls back to "[]" and gives an empty list; an entry without "source" or
        // "translated" makes getString throw JSONException.
        val array = JSONArray(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "[]"))
        return List(array.length()) {
            val o = array.getJSONObject(it)
            HistoryItem(o.getString("source"), o.getString("translated"))
        }
    }

    fun add(context: Context, source: String, translated: String) {
        val array = JSONArray().put(JSONObject().put("source", source).put("translated", translated))
        getAll(context).forEach { array.put(JSONObject().put("source", it.sourceText).put("translated", it.translatedText)) }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, array.toString()).apply()
    }
}
