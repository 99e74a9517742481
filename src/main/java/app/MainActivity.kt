/*
 * Hosts two fragments in one container and switches between them by showing one and hiding the
 * other, recoloring the two tab labels to match. Every other screen opens as its own activity from
 * an entry label. The fragments are tagged so that, after recreation, the restored instances are
 * found and reused.
 */
package app

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.about.AboutActivity
import app.cache.clean.CacheCleanActivity
import app.feedback.FeedbackActivity
import app.schedule.ScheduleFragment
import app.translate.TranslateFragment
import app.voice.translate.VoiceTranslateActivity
import photo.translate.camera.PhotoTranslateActivity

/**
 * The launcher: text translation and the day schedule as two tabs, and one entry for each other
 * screen.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val fragments = supportFragmentManager
        // On recreation the fragment manager has already restored both tagged fragments, so these
        // lookups find them. The new instances are used only on a first start.
        val translate = fragments.findFragmentByTag(TAB_TRANSLATE) ?: TranslateFragment()
        val schedule = fragments.findFragmentByTag(TAB_SCHEDULE) ?: ScheduleFragment()
        // Adding only on a first start keeps restored fragments from being added a second time.
        // schedule starts hidden, so translate shows first.
        if (savedInstanceState == null) {
            fragments.beginTransaction()
                .add(R.id.tab_content, translate, TAB_TRANSLATE)
                .add(R.id.tab_content, schedule, TAB_SCHEDULE)
                .hide(schedule)
                .commitNow()
        }
        val translateTab = findViewById<TextView>(R.id.tab_translate)
        val scheduleTab = findViewById<TextView>(R.id.tab_schedule)
        // commitNow applies the change before returning, so isHidden is already current when
        // select ends.
        fun select(showTranslate: Boolean) {
            fragments.beginTransaction().apply {
                if (showTranslate) show(translate).hide(schedule) else show(schedule).hide(translate)
            }.commitNow()
            translateTab.setTextColor(ContextCompat.getColor(this, if (showTranslate) R.color.accent else R.color.text_secondary))
            scheduleTab.setTextColor(ContextCompat.getColor(this, if (showTranslate) R.color.text_secondary else R.color.accent))
        }
        translateTab.setOnClickListener { select(true) }
        scheduleTab.setOnClickListener { select(false) }
        // Restores whichever tab was showing, since the hidden state survives recreation. On a
        // first start translate is visible, so this selects it and sets both label colors.
        select(!translate.isHidden)

        findViewById<TextView>(R.id.entry_voice).setOnClickListener { open(VoiceTranslateActivity::class.java) }
        findViewById<TextView>(R.id.entry_photo).setOnClickListener { open(PhotoTranslateActivity::class.java) }
        findViewById<TextView>(R.id.entry_about).setOnClickListener { open(AboutActivity::class.java) }
        findViewById<TextView>(R.id.entry_cache).setOnClickListener { open(CacheCleanActivity::class.java) }
        findViewById<TextView>(R.id.entry_feedback).setOnClickListener { open(FeedbackActivity::class.java) }
    }

    private fun open(screen: Class<*>) = startActivity(Intent(this, screen))

    private companion object {
        const val TAB_TRANSLATE = "translate"
        const val TAB_SCHEDULE = "schedule"
    }
}
