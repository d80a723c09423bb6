/*
 * Shows a dialog that lists the schools for a city and district given as fragment arguments, and
 * lets the user narrow that list by typing. newInstance stores the arguments and onCreate reads
 * them. initData then loads the school lexicon on the IO dispatcher and fills the shared schools
 * list. The text watcher switches the adapter between that full list and a filtered copy with the
 * matched text coloured. Tapping a row passes its text to onSchoolSelected.
 */
package com.welderex.account.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welderex.account.constant.WelderexAccountConstant
import com.welderex.framework.api.WelderexAppLexiconApi
import com.welderex.framework.base.AppBaseViewBindingDialogFragment
import com.welderex.log.api.WelderexLogApi
import welderex.hub.DialogSchoolFinderBinding
import welderex.hub.R2
import welderex.hub.SchoolSearcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DialogSchoolFinder : AppBaseViewBindingDialogFragment<DialogSchoolFinderBinding>() , View.OnClickListener {

  private var schoolAdapter: SchoolListAdapter? = null
  private var city: String? = null
  private var district: String? = null
  /**
   * This is the full, unfiltered list. It stays null until loading succeeds, and it remains null
   * if the lexicon can't be extracted or both city and district are empty.
   */
  private var schools: List<String>? = null
  /**
   * This receives a plain String or, while the list is filtered, a SpannableString. The dialog
   * does not dismiss itself after calling it.
   */
  var onSchoolSelected: ((CharSequence) -> Unit)? = null

  private val textWatcher = object : TextWatcher {
    override fun beforeTextChanged(char: CharSequence?, start: Int, count: Int, after: Int) {
      // do nothing.
    }

    override fun onTextChanged(char: CharSequence?, start: Int, before: Int, count: Int) {
      binding.clearButton.visibility = if (char.isNullOrEmpty()) {
        View.GONE
      } else {
        View.VISIBLE
      }
    }

    override fun afterTextChanged(p0: Editable?) {
      // An empty field restores the full list. Typing before loading finishes gives an empty
      // filtered list, because schools is still null.
      val find = if (p0.isNullOrEmpty()) {
        schools
      } else {
        filterSchools(p0.toString())
      }
      schoolAdapter?.setNewData(find)
    }
  }

  /**
   * Matching is a case-sensitive substring test, and only the first occurrence is coloured. For
   * example, keyword "No" on "North No.2" gives indexOf 0 and a span of 0..2. The only caller
   * passes non-null text, so the !! below holds.
   */
  private fun filterSchools(keyword: String?): List<SpannableString> {
    val result = arrayListOf<SpannableString>()
    schools?.forEach {
      if (it.indexOf(keyword!!) != -1) {
        val ss = SpannableString(it)
        val rC = ForegroundColorSpan(Color.parseColor("#444444"))
        val start = it.indexOf(keyword)
        ss.setSpan(rC, start, (start + keyword.length), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        result.add(ss)
      }
    }

    return result
  }

  override fun initView() {
    binding.closeButton.setOnClickListener(this)
    binding.clearButton.setOnClickListener(this)
    binding.searchEdit.addTextChangedListener(textWatcher)

    schoolAdapter = SchoolListAdapter()
    binding.schoolList.layoutManager = LinearLayoutManager(context)
    binding.schoolList.adapter = schoolAdapter
  }

  override fun onClick(p0: View?) {
    when (p0?.id) {
      R2.id.btn_close -> {
        dismiss()
      }
      R2.id.btn_clear -> {
        // Setting empty text triggers the watcher, which hides the clear button and restores the
        // full list.
        binding.searchEdit.setText("")
      }
    }
  }

  /**
   * City and district are read from the arguments before the base onCreate runs.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    city = arguments?.getString(EXTRA_SCHOOL_CITY)
    district = arguments?.getString(EXTRA_SCHOOL_DISTRICT)
    super.onCreate(savedInstanceState)
  }

  override fun onDestroyView() {
    // The watcher is detached here so it does not stay attached to the view being torn down.
    binding.searchEdit.removeTextChangedListener(textWatcher)
    super.onDestroyView()
  }

  override fun initData() {
    launch {
      // At least one of city or district is needed, otherwise the adapter keeps no items and shows
      // zero rows.
      if (city.isNullOrEmpty() && district.isNullOrEmpty()) {
        return@launch
      }

      val schoolLexiconName = WelderexAccountConstant.LEXICON_NAME_SCHOOL
      // Extraction and search run on IO. schools is written there and then read on the launching
      // context after withContext returns.
      withContext(Dispatchers.IO) {
        val extractLexicon = WelderexAppLexiconApi.decompressLexicon(true, "data/",
            schoolLexiconName, true)
        if (!extractLexicon) {
          WelderexLogApi.eLog(logTag() + "->decompressLexicon() ${WelderexAccountConstant.LEXICON_NAME_SCHOOL}.agdz missing!")
          // On failure, schools keeps its earlier value, which is null on the first load, so the
          // list stays empty.
          return@withContext
        }

        val lexicon = WelderexAppLexiconApi.loadLexiconForAdgz(schoolLexiconName)
        schools = SchoolSearcher.instance.findSchools(lexicon, city, district)
      }

      // An empty result is passed as null, and getItemCount counts null as zero rows.
      schoolAdapter?.setNewData(if (schools.isNullOrEmpty()) {
        null
      } else {
        schools
      })
    }
  }

  override fun dialogSize(): Triple<Int, Int, Float>? {
    return null
  }

  private inner class SchoolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var textView: TextView = itemView.findViewById(R2.id.tv_school_name)
  }

  private inner class SchoolListAdapter : RecyclerView.Adapter<SchoolViewHolder>() {
    /**
     * This holds whichever list was set last, full or filtered. Rows bind from it and report their
     * text from it by position.
     */
    private var items: List<CharSequence>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SchoolViewHolder {
      return SchoolViewHolder(LayoutInflater.from(context).inflate(R2.layout.item_school_name, parent,
          false))
    }

    fun setNewData(data: List<CharSequence>?) {
      this.items = data
      notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items?.size ?: 0
    override fun onBindViewHolder(holder: SchoolViewHolder, position: Int) {
      // The !! holds here because a null list yields zero rows, so no row is ever bound.
      holder.textView.text = items!![position]
      holder.itemView.setOnClickListener {
        // items is read when the row is clicked, so after a later setNewData the click reports the
        // entry at this position in the new list.
        onSchoolSelected?.invoke(items!![position])
      }
    }
  }

  companion object {
    const val EXTRA_SCHOOL_CITY: String = "extra_school_city"

    const val EXTRA_SCHOOL_DISTRICT: String = "extra_school_district"

    private val tagLazy = lazy { DialogSchoolFinder::class.java.simpleName }

    /**
     * The arguments built here are where onCreate later reads city and district. A null value is
     * stored as null, and loading is skipped when both are null or empty.
     */
    fun newInstance(city: String?, district: String?): DialogSchoolFinder {
      return DialogSchoolFinder()
          .apply {
            arguments = Bundle()
                .apply {
                  putString(EXTRA_SCHOOL_CITY, city)
                  putString(EXTRA_SCHOOL_DISTRICT, district)
                }
          }
    }

    private fun tagName() = tagLazy.value
  }
}
