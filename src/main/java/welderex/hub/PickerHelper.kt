/*
 * Builds the dialogs used to pick profile values: single-column lists such as ages or grades, a
 * linked province/city/district picker, and a school search by area. A caller gets an
 * OptionsPicker from createPicker, fills it with setOptions or setCascadeOptions, and then calls
 * show. loadLexiconLists turns the area JSON into three lists that line up by position, which is
 * the shape setCascadeOptions expects. Inside the dialog, changing a column refills the columns to
 * its right, and OK reports the chosen position of each column.
 */
package welderex.hub

import android.app.Activity
import android.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.fragment.app.FragmentActivity
import com.welderex.account.ui.DialogSchoolFinder
import com.welderex.framework.base.AppBaseApplication
import org.json.JSONArray

/**
 * 用户资料的选择器: 性别、年龄、年级、学历的单列选择, 省市区的三级联动选择, 按地区查找学校
 */
object PickerHelper {

    /**
     * Tag used when logging a parse failure in loadLexiconLists.
     */
    private const val TAG = "PickerHelper"

    /**
     * 学校词库中的省市区数据: [{"name": 省, "city": [{"name": 市, "area": [区, ...]}, ...]}, ...]
     */
    private const val AREA_FILE = "area.json"

    /**
     * The range is inclusive at both ends, so ageList yields 16 entries, "3" through "18".
     */
    private const val MIN_AGE = 3

    private const val MAX_AGE = 18

    /**
     * @param onSelect 确定时回调各列选中的位置与选择器的视图
     */
    fun createPicker(activity: Activity, title: String, onSelect: (Int, Int, Int, View?) -> Unit): OptionsPicker? {
        // A finishing activity gets no picker, so callers must handle null.
        if (activity.isFinishing) return null
        return OptionsPicker(activity, title, onSelect)
    }

    /**
     * Always returns a list; the nullable return type is never used as null here.
     */
    fun ageList(): List<String>? = (MIN_AGE..MAX_AGE).map { it.toString() }

    /**
     * 年级代码(年级列表中的位置)对应的年级名称
     */
    fun gradeText(code: String?): String? {
        // A null or non-numeric code gives null. "2" picks the third name, and an index past the
        // end also gives null through getOrNull.
        val index = code?.toIntOrNull() ?: return null
        return AppBaseApplication.application.resources.getStringArray(R.array.array_account_module_grade).getOrNull(index)
    }

    /**
     * 读取省、市、区三级列表, 三个列表按位置对应
     */
    fun loadLexiconLists(
        lexicon: LuaLexicon?,
        callback: (List<String>, List<List<String>>, List<List<List<String>>>) -> Unit
    ) {
        // Without a lexicon or file text, the method returns and the callback is never called.
        val text = lexicon?.readText(AREA_FILE) ?: return
        val provinces = ArrayList<String>()
        val cities = ArrayList<List<String>>()
        val districts = ArrayList<List<List<String>>>()
        try {
            val array = JSONArray(text)
            // The three lists grow in step, so cities[p] and districts[p][c] belong to
            // provinces[p]. A missing "city" or "area" array becomes an empty list, and a missing
            // name becomes an empty string.
            for (p in 0 until array.length()) {
                val province = array.getJSONObject(p)
                val cityArray = province.optJSONArray("city") ?: JSONArray()
                val cityNames = ArrayList<String>()
                val cityDistricts = ArrayList<List<String>>()
                for (c in 0 until cityArray.length()) {
                    val city = cityArray.getJSONObject(c)
                    val areaArray = city.optJSONArray("area") ?: JSONArray()
                    cityNames.add(city.optString("name"))
                    cityDistricts.add((0 until areaArray.length()).map { areaArray.optString(it) })
                }
                provinces.add(province.optString("name"))
                cities.add(cityNames)
                districts.add(cityDistricts)
            }
        } catch (e: Exception) {
            // Any parse error, such as an element that is not an object, drops all partial
            // results, and the callback is not called.
            Logger.exception(TAG, e)
            return
        }
        // The callback runs synchronously on the caller's thread once the whole file has been
        // parsed.
        callback(provinces, cities, districts)
    }

    /**
     * 显示按地区查找学校的对话框
     */
    fun schoolFinder(activity: FragmentActivity, city: String?, district: String?): DialogSchoolFinder? {
        // Same guard as createPicker. The dialog is shown under the class's simple name as its
        // fragment tag.
        if (activity.isFinishing) return null
        val dialog = DialogSchoolFinder.newInstance(city, district)
        dialog.show(activity.supportFragmentManager, DialogSchoolFinder::class.java.simpleName)
        return dialog
    }

    /**
     * 单列或三级联动的选择器, 每列一个 NumberPicker
     */
    class OptionsPicker internal constructor(
        private val activity: Activity,
        private val title: String,
        private val onSelect: (Int, Int, Int, View?) -> Unit
    ) {

        private var options1: List<String> = emptyList()
        /**
         * Indexed by the position in the first column; null means there is no second column.
         */
        private var options2: List<List<String>>? = null
        /**
         * Indexed first by the position in the first column and then by the position in the
         * second.
         */
        private var options3: List<List<List<String>>>? = null

        fun setOptions(options: List<String>) {
            options1 = options
            options2 = null
            options3 = null
        }

        fun setCascadeOptions(options: List<String>, subOptions: List<List<String>>?, thirdOptions: List<List<List<String>>>?) {
            options1 = options
            options2 = subOptions
            // The third level is kept only together with a second level, because show links the
            // third column to the second.
            options3 = if (subOptions != null) thirdOptions else null
        }

        fun show() {
            val layout = LinearLayout(activity)
            layout.orientation = LinearLayout.HORIZONTAL
            layout.gravity = Gravity.CENTER
            val first = column(layout)
            // The picker has one to three columns; a third column never exists without a second.
            val second = if (options2 != null) column(layout) else null
            val third = if (options3 != null) column(layout) else null

            fill(first, options1)
            val refreshThird = {
                if (third != null && second != null) {
                    // If no list exists for the current [first][second] pair, fill shows a single
                    // blank row.
                    fill(third, options3?.getOrNull(first.value)?.getOrNull(second.value).orEmpty())
                }
            }
            val refreshSecond = {
                if (second != null) {
                    fill(second, options2?.getOrNull(first.value).orEmpty())
                    refreshThird()
                }
            }
            // The first fill uses position 0 of the first column for the columns after it.
            refreshSecond()
            // fill resets the value to 0, so changing the province sends the city and district
            // back to their first entries.
            first.setOnValueChangedListener { _, _, _ -> refreshSecond() }
            second?.setOnValueChangedListener { _, _, _ -> refreshThird() }

            AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    // 没有选项时不回调
                    if (options1.isNotEmpty()) {
                        // Columns that do not exist report 0. For example, province 2, city 0 and
                        // district 5 give onSelect(2, 0, 5, layout).
                        onSelect(first.value, second?.value ?: 0, third?.value ?: 0, layout)
                    }
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }

        private fun column(parent: LinearLayout): NumberPicker {
            val picker = NumberPicker(activity)
            // Blocks focus from reaching the picker's inner text field, so entries cannot be typed
            // in.
            picker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            // A width of 0 with weight 1 gives each column an equal share of the row.
            parent.addView(picker, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            return picker
        }

        private fun fill(picker: NumberPicker, values: List<String>) {
            // An empty list shows one blank entry, so maxValue never drops below minValue.
            val shown = if (values.isEmpty()) arrayOf("") else values.toTypedArray()
            // 先清空显示值再改范围, 否则新范围与旧的显示值长度不符
            picker.displayedValues = null
            picker.minValue = 0
            picker.maxValue = shown.size - 1
            picker.displayedValues = shown
            picker.value = 0
            // Stops the wheel from wrapping from the last entry back to the first.
            picker.wrapSelectorWheel = false
        }
    }
}
