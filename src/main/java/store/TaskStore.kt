/*
 * Stores Task records as one JSON array string in private shared preferences. load builds a fresh
 * mutable list, and save replaces the stored array with exactly the list it is given, so callers
 * load, change the list and save it back whole.
 */
package store

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the schedule's tasks on the device, as one JSON array in shared preferences.
 */
class TaskStore {
    /**
     * date is the day the task belongs to, as yyyy-MM-dd.
     */
    data class Task(
        var name: String,
        var start: String,
        var end: String,
        var type: String,
        @get:JvmName("isDone") var done: Boolean,
        var desc: String,
        var date: String,
    )

    companion object {
        private const val PREFS = "task_store"
        private const val KEY = "tasks"

        fun load(context: Context): MutableList<Task> {
            // No stored value yields an empty list; an entry missing any of the seven keys, or
            // with a done value getBoolean cannot read, throws JSONException.
            val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null) ?: return mutableListOf()
            val array = JSONArray(json)
            return MutableList(array.length()) {
                val o = array.getJSONObject(it)
                Task(o.getString("name"), o.getString("start"), o.getString("end"), o.getString("type"),
                    o.getBoolean("done"), o.getString("desc"), o.getString("date"))
            }
        }

        fun save(context: Context, tasks: List<Task>) {
            val array = JSONArray()
            tasks.forEach {
                // These keys must match the ones load reads, or saved tasks fail to load.
                array.put(JSONObject().put("name", it.name).put("start", it.start).put("end", it.end).put("type", it.type)
                    .put("done", it.done).put("desc", it.desc).put("date", it.date))
            }
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, array.toString()).apply()
        }
    }
}
