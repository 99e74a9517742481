/*
 * Shows a scrollable list of languages, lets the user tap one, and returns its name and code to
 * the caller as an activity result. A fixed table of entries is deduplicated, split into a leading
 * popular block and letter-keyed sections, and flattened into a single list of header rows and
 * language rows. The adapter renders that flat list and marks the row whose code equals the code
 * the launcher passed in. The selected code must be read from the intent before the list is drawn,
 * because getView compares every language row against it.
 */
package app.language.picker

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.R
import base.BaseActivity
import databinding.LanguageSelectBinding
import java.util.Locale

class LanguageSelectActivity : BaseActivity<LanguageSelectBinding>() {
    /**
     * Raw table row. section is the header key under which a non-popular entry is listed. Popular
     * entries go into the leading block whatever their section is.
     */
    private class LanguageEntry(
        val name: String,
        val code: String,
        val section: String,
        val popular: Boolean = false,
    )

    /**
     * Flattened list row. The private constructor means rows can only be made through the two
     * factories, which keep headers and language rows apart through the section flag.
     */
    private class LanguageOption private constructor(
        val displayName: String,
        val resultName: String,
        val code: String,
        val section: Boolean,
    ) {
        companion object {
            /**
             * Header rows carry an empty code. The adapter returns before it compares any header's
             * code with the selected one.
             */
            fun createSection(name: String): LanguageOption {
                return LanguageOption(
                    displayName = name,
                    resultName = name,
                    code = "",
                    section = true,
                )
            }

            /**
             * resultName is what the caller receives and displayName is what the row shows.
             * toOption passes the same name for both.
             */
            fun createOption(displayName: String, resultName: String, code: String): LanguageOption {
                return LanguageOption(
                    displayName = displayName,
                    resultName = resultName,
                    code = code,
                    section = false,
                )
            }
        }
    }

    /**
     * Default for when the launching intent has no usable code. initViews replaces it before the
     * adapter is attached.
     */
    private var selectedCode: String = "zh"
    /**
     * Order matters here. filterUnique keeps the first entry for each code and each name, so the
     * popular block at the top claims its codes first. Later repeats such as 日语 under R or 越南语
     * under Y are then dropped.
     */
    private val languages = listOf(
        LanguageEntry("中文", "zh", "Z", popular = true),
        LanguageEntry("英语", "en", "Y", popular = true),
        LanguageEntry("日语", "ja", "R", popular = true),
        LanguageEntry("韩语", "ko", "H", popular = true),
        LanguageEntry("法语", "fr", "F", popular = true),
        LanguageEntry("德语", "de", "D", popular = true),
        LanguageEntry("西班牙语", "es", "X", popular = true),
        LanguageEntry("俄语", "ru", "E", popular = true),
        LanguageEntry("葡萄牙语", "pt", "P", popular = true),
        LanguageEntry("意大利语", "it", "Y", popular = true),
        LanguageEntry("泰语", "th", "T", popular = true),
        LanguageEntry("越南语", "vi", "Y", popular = true),
        LanguageEntry("印地语", "hi", "Y", popular = true),
        LanguageEntry("印尼语", "id", "Y", popular = true),
        LanguageEntry("马来语", "ms", "M", popular = true),

        // A
        LanguageEntry("阿尔巴尼亚语", "sq", "A"),
        LanguageEntry("阿姆哈拉语", "am", "A"),
        LanguageEntry("阿拉伯语", "ar", "A"),
        LanguageEntry("阿布哈兹语", "ab", "A"),
        LanguageEntry("阿塞拜疆语", "az", "A"),
        LanguageEntry("阿萨姆语", "as", "A"),
        LanguageEntry("阿法尔语", "aa", "A"),
        LanguageEntry("爱尔兰语", "ga", "A"),
        LanguageEntry("爱沙尼亚语", "et", "A"),
        LanguageEntry("艾马拉语", "ay", "A"),
        LanguageEntry("奥罗莫语", "om", "A"),

        // B
        LanguageEntry("巴斯克语", "eu", "B"),
        LanguageEntry("巴厘语", "ban", "B"),
        LanguageEntry("巴塔克语", "bbc", "B"),
        LanguageEntry("白俄罗斯语", "be", "B"),
        LanguageEntry("保加利亚语", "bg", "B"),
        LanguageEntry("北索托语", "nso", "B"),
        LanguageEntry("比斯拉马语", "bi", "B"),
        LanguageEntry("冰岛语", "is", "B"),
        LanguageEntry("波兰语", "pl", "B"),
        LanguageEntry("波斯尼亚语", "bs", "B"),
        LanguageEntry("波斯语", "fa", "B"),
        LanguageEntry("布尔语", "af", "B"),
        LanguageEntry("不丹语", "dz", "B"),

        // D
        LanguageEntry("鞑靼语", "tt", "D"),
        LanguageEntry("丹麦语", "da", "D"),
        LanguageEntry("迪维希语", "dv", "D"),
        LanguageEntry("低地德语", "nds", "D"),
        LanguageEntry("多格拉语", "doi", "D"),

        // E-F
        LanguageEntry("恩敦加语", "ng", "E"),
        LanguageEntry("恩德贝莱语", "nr", "E"),
        LanguageEntry("繁体中文", "zh-Hant", "F"),
        LanguageEntry("斐济语", "fj", "F"),
        LanguageEntry("菲律宾语", "fil", "F"),
        LanguageEntry("芬兰语", "fi", "F"),
        LanguageEntry("弗里西语", "fy", "F"),

        // G-H
        LanguageEntry("刚果语", "kg", "G"),
        LanguageEntry("高棉语", "km", "G"),
        LanguageEntry("格鲁吉亚语", "ka", "G"),
        LanguageEntry("古吉拉特语", "gu", "G"),
        LanguageEntry("瓜拉尼语", "gn", "G"),
        LanguageEntry("圭亚那克里奥尔语", "gyn", "G"),
        LanguageEntry("果阿孔卡尼语", "gom", "G"),
        LanguageEntry("哈萨克语", "kk", "H"),
        LanguageEntry("海地克里奥尔语", "ht", "H"),
        LanguageEntry("豪萨语", "ha", "H"),
        LanguageEntry("荷兰语", "nl", "H"),
        LanguageEntry("黑山语", "cnr", "H"),

        // J-K
        LanguageEntry("卢旺达语", "rw", "J"),
        LanguageEntry("吉尔吉斯语", "ky", "J"),
        LanguageEntry("加利西亚语", "gl", "J"),
        LanguageEntry("加泰罗尼亚语", "ca", "J"),
        LanguageEntry("捷克语", "cs", "J"),
        LanguageEntry("金邦杜语", "kmb", "J"),
        LanguageEntry("基尼阿万达语", "rw", "J"),
        LanguageEntry("基切语", "quc", "J"),
        LanguageEntry("康沃尔语", "kw", "K"),
        LanguageEntry("卡纳达语", "kn", "K"),
        LanguageEntry("卡舒比语", "csb", "K"),
        LanguageEntry("卡努里语", "kr", "K"),
        LanguageEntry("科西嘉语", "co", "K"),
        LanguageEntry("克罗地亚语", "hr", "K"),
        LanguageEntry("库尔德语", "ku", "K"),
        LanguageEntry("孔卡尼语", "kok", "K"),
        LanguageEntry("科萨语", "xh", "K"),
        LanguageEntry("宽亚玛语", "kj", "K"),

        // L
        LanguageEntry("拉丁语", "la", "L"),
        LanguageEntry("拉脱维亚语", "lv", "L"),
        LanguageEntry("林加拉语", "ln", "L"),
        LanguageEntry("老挝语", "lo", "L"),
        LanguageEntry("立陶宛语", "lt", "L"),
        LanguageEntry("卢森堡语", "lb", "L"),
        LanguageEntry("罗马尼亚语", "ro", "L"),
        LanguageEntry("罗曼什语", "rm", "L"),
        LanguageEntry("卢干达语", "lg", "L"),

        // M
        LanguageEntry("马尔加什语", "mg", "M"),
        LanguageEntry("马耳他语", "mt", "M"),
        LanguageEntry("迈蒂利语", "mai", "M"),
        LanguageEntry("马拉地语", "mr", "M"),
        LanguageEntry("马拉雅拉姆语", "ml", "M"),
        LanguageEntry("曼尼普尔语", "mni-Mtei", "M"),
        LanguageEntry("马其顿语", "mk", "M"),
        LanguageEntry("毛利语", "mi", "M"),
        LanguageEntry("梅泰语", "mni", "M"),
        LanguageEntry("蒙古语", "mn", "M"),
        LanguageEntry("孟加拉语", "bn", "M"),
        LanguageEntry("缅甸语", "my", "M"),
        LanguageEntry("苗语", "hmn", "M"),
        LanguageEntry("米南佳保语", "min", "M"),
        LanguageEntry("马绍尔语", "mh", "M"),

        // N
        LanguageEntry("瑙鲁语", "na", "N"),
        LanguageEntry("南非祖鲁语", "zu", "N"),
        LanguageEntry("南恩德贝莱语", "nr", "N"),
        LanguageEntry("尼泊尔语", "ne", "N"),
        LanguageEntry("挪威语", "no", "N"),
        LanguageEntry("挪威尼诺斯克语", "nn", "N"),

        // P
        LanguageEntry("旁遮普语", "pa", "P"),
        LanguageEntry("普什图语", "ps", "P"),
        LanguageEntry("帕皮阿门托语", "pap", "P"),

        // Q
        LanguageEntry("契维语", "tw", "Q"),
        LanguageEntry("齐切瓦语", "ny", "Q"),
        LanguageEntry("丘瓦什语", "cv", "Q"),
        LanguageEntry("切罗基语", "chr", "Q"),
        LanguageEntry("切罗基语", "chr", "Q"),

        // R
        LanguageEntry("日语", "ja", "R"),
        LanguageEntry("瑞典语", "sv", "R"),
        LanguageEntry("瑞士德语", "gsw", "R"),

        // S
        LanguageEntry("萨摩亚语", "sm", "S"),
        LanguageEntry("桑戈语", "sg", "S"),
        LanguageEntry("塞尔维亚语", "sr", "S"),
        LanguageEntry("塞索托语", "st", "S"),
        LanguageEntry("僧伽罗语", "si", "S"),
        LanguageEntry("世界语", "eo", "S"),
        LanguageEntry("斯洛伐克语", "sk", "S"),
        LanguageEntry("斯洛文尼亚语", "sl", "S"),
        LanguageEntry("斯瓦希里语", "sw", "S"),
        LanguageEntry("苏格兰盖尔语", "gd", "S"),
        LanguageEntry("宿务语", "ceb", "S"),
        LanguageEntry("索马里语", "so", "S"),
        LanguageEntry("萨丁语", "sc", "S"),
        LanguageEntry("萨哈语", "sah", "S"),
        LanguageEntry("塞尔维亚-克罗地亚语", "sh", "S"),
        LanguageEntry("上索布语", "hsb", "S"),

        // T
        LanguageEntry("塔马塞特语", "ber", "T"),
        LanguageEntry("塔吉克语", "tg", "T"),
        LanguageEntry("泰卢固语", "te", "T"),
        LanguageEntry("泰米尔语", "ta", "T"),
        LanguageEntry("提格雷尼亚语", "ti", "T"),
        LanguageEntry("土耳其语", "tr", "T"),
        LanguageEntry("土库曼语", "tk", "T"),
        LanguageEntry("汤加语", "to", "T"),

        // W
        LanguageEntry("威尔士语", "cy", "W"),
        LanguageEntry("文达语", "ve", "W"),
        LanguageEntry("维吾尔语", "ug", "W"),
        LanguageEntry("沃洛夫语", "wo", "W"),
        LanguageEntry("乌尔都语", "ur", "W"),
        LanguageEntry("乌克兰语", "uk", "W"),
        LanguageEntry("乌兹别克语", "uz", "W"),

        // X-Y-Z
        LanguageEntry("西班牙语", "es", "X"),
        LanguageEntry("希伯来语", "he", "X"),
        LanguageEntry("希腊语", "el", "X"),
        LanguageEntry("夏威夷语", "haw", "X"),
        LanguageEntry("信德语", "sd", "X"),
        LanguageEntry("匈牙利语", "hu", "X"),
        LanguageEntry("修纳语", "sn", "X"),
        LanguageEntry("西弗里斯语", "fy", "X"),
        LanguageEntry("下索布语", "dsb", "X"),

        LanguageEntry("亚齐语", "ace", "Y"),
        LanguageEntry("亚美尼亚语", "hy", "Y"),
        LanguageEntry("伊博语", "ig", "Y"),
        LanguageEntry("意第绪语", "yi", "Y"),
        LanguageEntry("印尼巽他语", "su", "Y"),
        LanguageEntry("印尼爪哇语", "jv", "Y"),
        LanguageEntry("约鲁巴语", "yo", "Y"),
        LanguageEntry("越南语", "vi", "Y"),
        LanguageEntry("伊努克提图特语", "iu", "Y"),
        LanguageEntry("伊纳里萨米语", "smn", "Y"),
        LanguageEntry("伊多语", "io", "Y"),

        LanguageEntry("祖鲁语", "zu", "Z"),
        LanguageEntry("宗卡语", "dz", "Z"),
    )

    /**
     * Builds the flat row list in this order: one header for the popular block, the popular
     * entries in table order, then one header per section letter followed by that section's
     * remaining entries.
     */
    private fun buildItems(): List<LanguageOption> {
        val items = mutableListOf<LanguageOption>()
        val uniqueLanguages = filterUnique(languages)

        val popularEntries = uniqueLanguages.filter { it.popular }
        val popularCodes = popularEntries.map { normalizedCode(it) }.toSet()
        val popularNames = popularEntries.map { trimmedName(it) }.toSet()
        // Excludes any entry that shares a normalized code or a trimmed name with a popular entry,
        // so no language appears both in the popular block and in a letter section.
        val groupedEntries = uniqueLanguages.filterNot {
            normalizedCode(it) in popularCodes || trimmedName(it) in popularNames
        }
        items += LanguageOption.createSection("常用语言")
        popularEntries.forEach { items += it.toOption() }
        // groupBy keeps table order within a section and creates groups only for sections that
        // still have entries. toSortedMap orders the keys by string comparison, so A comes before
        // B and so on. For example, both Z entries share codes with earlier entries (zu under N,
        // dz under B), so both are dropped and no Z header is emitted.
        groupedEntries.groupBy { it.section }
            .toSortedMap()
            .forEach { (section, entries) ->
                items += LanguageOption.createSection(section)
                entries.forEach { entry ->
                    items += entry.toOption()
                }
            }

        return items
    }

    // Keeps an entry only when both its code and its name have not been seen yet.
    private fun filterUnique(entries: List<LanguageEntry>): List<LanguageEntry> {
        // Codes are compared after trimming and lowercasing, while names are only trimmed, so "EN"
        // and "en" count as the same code.
        val seenCodes = hashSetOf<String>()
        val seenNames = hashSetOf<String>()
        return buildList {
            entries.forEach { entry ->
                val code = normalizedCode(entry)
                val name = trimmedName(entry)
                // Entries with a blank code or name are skipped without being recorded.
                if (code.isBlank() || name.isBlank()) {
                    return@forEach
                }
                // The check short-circuits. A repeated code rejects the entry before its name is
                // recorded. A new code with a repeated name stays in seenCodes even though the
                // entry is dropped. For example, the second 切罗基语 with chr is rejected at the code
                // test, and 基尼阿万达语 is dropped because 卢旺达语 already took rw.
                if (!seenCodes.add(code) || !seenNames.add(name)) {
                    return@forEach
                }
                add(entry)
            }
        }
    }

    /**
     * Locale.ROOT keeps lowercasing independent of the device locale. The result is used both for
     * deduplication and for excluding popular entries.
     */
    private fun normalizedCode(entry: LanguageEntry): String = entry.code.trim().lowercase(Locale.ROOT)

    private fun trimmedName(entry: LanguageEntry): String = entry.name.trim()

    /**
     * Passes the untrimmed name and the raw code, so the values returned and compared are the
     * table's own strings, not the normalized ones used for deduplication.
     */
    private fun LanguageEntry.toOption(): LanguageOption {
        return LanguageOption.createOption(name, name, code)
    }

    override fun inflateBinding(): LanguageSelectBinding = LanguageSelectBinding.inflate(layoutInflater)

    override fun initViews() {
        // A missing or blank extra falls back to "zh". The value is compared with row codes
        // exactly, so its case and spelling must match the table, as in "zh-Hant".
        selectedCode = intent.getStringExtra("extra_selected_code").orEmpty().ifBlank { "zh" }
        binding.closeButton.setOnClickListener { finish() }

        val languageList = binding.languageList
        // The list is built once here and never changed, so getCount and positions stay stable for
        // the adapter's whole life.
        languageList.adapter = LanguageAdapter(languageList, buildItems())
    }

    /**
     * Declared inner so that getView and returnResult can read selectedCode and the activity's
     * intent and can call setResult and finish.
     */
    private inner class LanguageAdapter(
        private val listView: ListView,
        private val items: List<LanguageOption>,
    ) : BaseAdapter() {

        override fun getCount(): Int = items.size

        override fun getItem(position: Int): LanguageOption = items[position]

        /**
         * Positions double as ids because the list is fixed.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        /**
         * Header rows report themselves as disabled, so the ListView does not treat them as
         * selectable items.
         */
        override fun isEnabled(position: Int): Boolean = !items[position].section

        override fun getView(position: Int, contentView: View?, parent: ViewGroup?): View {
            // Recycled views are reused as they are. That is why both branches below set the
            // visibility of the header text and of the row every time; otherwise a view last used
            // as a header could show stale content.
            val view = contentView ?: LayoutInflater.from(this@LanguageSelectActivity)
                .inflate(R.layout.item_language, listView, false)
            val sectionText = view.findViewById<TextView>(R.id.section_title)
            val row = view.findViewById<LinearLayout>(R.id.language_row)
            val name = view.findViewById<TextView>(R.id.language_name)
            val check = view.findViewById<ImageView>(R.id.selected_icon)
            val item = getItem(position)

            if (item.section) {
                sectionText.visibility = View.VISIBLE
                row.visibility = View.GONE
                sectionText.text = item.displayName
                return view
            }

            // Exact string match against the code from the intent. The header's empty code never
            // reaches this line.
            val selected = item.code == selectedCode
            sectionText.visibility = View.GONE
            row.visibility = View.VISIBLE
            name.text = item.displayName
            // Colour and check visibility are set in both states so that a recycled row does not
            // keep the previous row's highlight. INVISIBLE keeps the icon's space in the layout.
            name.setTextColor(if (selected) 0xfff1f7a2.toInt() else 0xffffffff.toInt())
            check.visibility = if (selected) View.VISIBLE else View.INVISIBLE
            // Click handling sits on the inner row rather than on an item click listener. It is
            // replaced on each bind, so it always refers to the current item.
            row.setOnClickListener { returnResult(item) }
            return view
        }

        /**
         * Sends back the chosen row's result name and code. It also echoes the launcher's
         * extra_select_source flag, or true if none was passed, so the caller gets back the flag
         * it sent.
         */
        private fun returnResult(item: LanguageOption) {
            setResult(
                RESULT_OK,
                Intent()
                    .putExtra("extra_language_name", item.resultName)
                    .putExtra("extra_language_code", item.code)
                    .putExtra("extra_select_source", intent.getBooleanExtra("extra_select_source", true)),
            )
            // setResult comes first so the result is attached when the activity finishes.
            finish()
        }
    }
}
