/*
 * Builds a TextView whose text is a sentence of separately clickable, underlined words, with an
 * optional audio icon in front and optional postfix icons after the words. The audio icon cycles
 * through its frames while the host plays sound. When maxLines is positive, the text is cut to
 * that many lines after layout and a toggle icon expands or collapses it. Each setTextWords call
 * bumps textGeneration and cancels wordTimer, so timer ticks, posted runnables and callbacks from
 * older text do nothing. LinkTouchMovement routes taps to the ClickableSpans, and
 * onDetachedFromWindow stops the frame timer.
 */
package com.welderex.framework.ui.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.log.api.WelderexLogApi

import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.internal.Ref

class WelderexTextView : AppCompatTextView {

    companion object {
        const val placeholderMarkerA = "\uFEFF"
        /**
         * Every icon placeholder contains this marker, and the ImageSpans cover only the
         * marker-bearing middle of the placeholder; the imageSeparator characters around it stay
         * plain text.
         */
        const val placeholderMarkerB = "\u200D"
    }

    /**
     * Runtime simple class name, used only as the tag for log messages.
     */
    private val logTag: String by lazy { this::class.java.simpleName }

    init {
        // LinkMovementMethod highlights a pressed ClickableSpan with highlightColor; making it
        // transparent hides that flash on words and icons.
        highlightColor = Color.TRANSPARENT
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * key is the shown text; punctuation entries are appended with no separator and get neither an
     * underline nor a click span.
     */
    data class WelderexTextWord(val key: String, val isPunctuation: Boolean)

    /**
     *
     * @param words 句子中的单词，包括标点等
     * @param onWordClick 单词点击事件
     * @param wordColorRes 单词颜色
     * @param separator 单词分隔符
     * @param postfixImages 后缀的图片
     * @param postfixImagesCallback 后缀图片点击事件回调,可用于替换图片
     * @param maxLines 最大行数限制
     */
    fun setTextWords(
            words: List<WelderexTextWord>?,
            onWordClick: ((index: Int, word: String) -> Unit)? = null,
            @ColorRes wordColorRes: Int = android.R.color.white,
            separator: CharSequence = " ",
            imageSeparator: CharSequence = "  ",
            @DrawableRes audioImages: Array<Int>? = null,
            autoClickAudio: Boolean = false,
            onAudioClick: ((playOver: () -> Unit) -> Unit)? = null,
            @DrawableRes postfixImages: Array<Int>? = null,
            postfixImagesCallback: Array<((setImageRes: (imageRes: Int?) -> Unit) -> Unit)?>? = null,
            maxLines: Int = -1,
            truncated: CharSequence = "......",
            replacesCompoundTextImages: Pair<Int, Int>? = null) {
        // Stops the audio frame animation left over from the previous text before the spans are
        // rebuilt.
        wordTimer?.cancel()
        // Captured by every callback created below; each compares it with the current
        // textGeneration and returns early once a newer call has replaced the text.
        val generation = ++textGeneration
        // Null or empty input clears the text and returns before any movement method, truncation
        // or audio auto-play is set up.
        if (null == words || words.isEmpty()) {
            text = null
            return
        }
        // Reused by the expand/collapse click to time its redraw for the log.
        var start = System.currentTimeMillis()
        // wordIndexStart and wordIndexEnd bound the latest appended segment; each segment starts
        // where the previous one ended, so while building, wordIndexEnd equals textSpan.length.
        var wordIndexStart = 0
        var wordIndexEnd = 0
        val wordSeparatorLength = separator.length
        val textSpan: SpannableStringBuilder = SpannableStringBuilder()
        // With the default imageSeparator of two spaces this is 4 chars; the icon covers 0..2 and
        // the click span covers 0..4.
        val audioImagesPlaceholder = " $placeholderMarkerB$imageSeparator"
        val audioImagesStrLen = audioImagesPlaceholder.length
        // With two-space separators this is 7 chars; the ImageSpan covers the middle 3 (marker,
        // space, marker) at placeholder offsets 2..5, and the click span covers all 7.
        val imagePlaceholder = "$imageSeparator$placeholderMarkerB $placeholderMarkerB$imageSeparator"
        val postfixImageSeparatorLength = imageSeparator.length
        val imagePlaceholderLength = imagePlaceholder.length
        // These Ref boxes are mutable holders that the click handlers and the posted runnable read
        // and write after this function returns: the hidden slice, the chars overwritten by the
        // truncation marker, the audio click span, and whether the toggle was inserted.
        val hideSpan = Ref.ObjectRef<CharSequence>()
        val replaceSpan = Ref.ObjectRef<CharSequence>()
        val audioImageClickableSpan = Ref.ObjectRef<ClickableSpan>()
        val toggleInserted = Ref.BooleanRef()

        if (audioImages != null && audioImages.isNotEmpty()) {
            val audioImageSpanCur = Ref.ObjectRef<ImageSpan>()
            val audioImagesSpan = ArrayList<ImageSpan>()
            audioImages.forEach {
                val audioDrawable = ResourcesCompat.getDrawable(resources, it, null)!!
                // Icons are drawn as a square one line high, so they match the text height.
                audioDrawable.setBounds(0, 0, lineHeight, lineHeight)
                audioImagesSpan.add(ImageSpan(audioDrawable))
            }
            textSpan.append(audioImagesPlaceholder)
            wordIndexStart = 0
            wordIndexEnd = audioImagesStrLen
            // The last frame is the idle icon, shown at first and again after playback ends.
            audioImageSpanCur.element = audioImagesSpan[audioImagesSpan.size - 1]
            textSpan.setSpan(audioImageSpanCur.element, wordIndexStart, wordIndexEnd - postfixImageSeparatorLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            audioImageClickableSpan.element = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    var num = 0
                    wordTimer?.cancel()
                    // The earlier cancel still runs when there is no handler, so such a click only
                    // stops an animation.
                    if (onAudioClick == null) return
                    val timer = Timer("word_audio_timer", false)
                    // Ticks on the timer thread every 300 ms after a 300 ms delay and posts each
                    // frame change to the UI thread; with 3 frames, num 0,1,2,3 picks frames
                    // 0,1,2,0.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            this@WelderexTextView.post {
                                if (generation != textGeneration) return@post
                                // 开启音频播放图标渐变效果
                                textSpan.removeSpan(audioImageSpanCur.element)
                                audioImageSpanCur.element = audioImagesSpan[(num++) % audioImages.size]
                                textSpan.setSpan(audioImageSpanCur.element, 0, audioImagesStrLen - postfixImageSeparatorLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                // Reassigning the same builder makes the view redraw with the
                                // swapped span.
                                this@WelderexTextView.text = textSpan
                            }
                        }
                    }, 300L, 300)
                    wordTimer = timer
                    // The host must call playOver when playback ends; it stops the timer and
                    // restores the idle frame, unless the text has been replaced since.
                    onAudioClick?.invoke playOver@{
                        if (generation != textGeneration) return@playOver
                        wordTimer?.cancel()
                        // 恢复为最后一张音频播放图标
                        textSpan.removeSpan(audioImageSpanCur.element)
                        audioImageSpanCur.element = audioImagesSpan[audioImagesSpan.size - 1]
                        textSpan.setSpan(audioImageSpanCur.element, 0, audioImagesStrLen - postfixImageSeparatorLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        this@WelderexTextView.text = textSpan
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Keeps the icon's click area from being drawn with the default link
                    // underline.
                    ds.isUnderlineText = false
                }
            }
            textSpan.setSpan(audioImageClickableSpan.element, wordIndexStart, wordIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // The index counts punctuation entries too, and it is the value passed to onWordClick.
        for ((index, word) in words.withIndex()) {
            val wordStr = word.key
            val strLen = wordStr.length
            if (strLen > 0) {
                if (word.isPunctuation) {
                    // 标点符号在单词段落前后无分隔符
                    wordIndexStart = wordIndexEnd
                    wordIndexEnd = wordIndexStart + strLen
                    textSpan.append(wordStr)
                } else {
                    wordIndexStart = wordIndexEnd
                    // Example: at wordIndexEnd 4, "cat" with separator " " gives start 4 and end
                    // 8; the underline and the click span cover 4..7, leaving the separator
                    // unstyled.
                    wordIndexEnd = wordIndexStart + strLen + wordSeparatorLength
                    textSpan.append(wordStr).append(separator)
                    textSpan.setSpan(UnderlineSpan(), wordIndexStart, wordIndexEnd - wordSeparatorLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    textSpan.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // The word is read from the list when the click happens, by the index
                            // captured here.
                            onWordClick?.invoke(index, words[index].key)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = WelderexAppUiApi.getCompatColor(wordColorRes)
                        }
                    }, wordIndexStart, wordIndexEnd - wordSeparatorLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        // Append postfix image spans
        if (null != postfixImages && postfixImages.isNotEmpty()) {
            // Each image's click looks up its callback by the same index, so the two arrays are
            // expected to line up.
            if (postfixImages.size != (postfixImagesCallback?.size ?: 0)) {
                WelderexLogApi.eLog("$logTag->setTextWordsList() postfixImages with postfixImagesCallback not the same size, will be crash!")
            }

            // Init image spans
            val imagesSpan = ArrayList<ImageSpan>()
            postfixImages.forEach {
                val deleteDrawable = ResourcesCompat.getDrawable(resources, it, null)!!
                deleteDrawable.setBounds(0, 0, lineHeight, lineHeight)
                imagesSpan.add(ImageSpan(deleteDrawable))
            }

            // Example: if the words end at 20, the placeholder spans 20..27, the image 22..25 and
            // its click area 20..27.
            for (index in 0 until postfixImages.size) {
                textSpan.append(imagePlaceholder)
                wordIndexStart = wordIndexEnd
                wordIndexEnd = wordIndexStart + imagePlaceholderLength
                val postfixImageStartIndex = wordIndexStart + postfixImageSeparatorLength
                val postfixImageEndIndex = wordIndexEnd - postfixImageSeparatorLength

                WelderexLogApi.error(logTag, "postfixImageStartIndex=$postfixImageStartIndex postfixImageEndIndex=$postfixImageEndIndex")

                textSpan.setSpan(imagesSpan[index],
                        postfixImageStartIndex,
                        postfixImageEndIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                textSpan.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The callback gets a setter; passing null leaves the icon as is, and
                        // passing a drawable resource swaps the ImageSpan at this index.
                        postfixImagesCallback?.get(index)?.invoke { setImageRes ->
                            setImageRes?.apply {
                                val imageDrawable = ResourcesCompat.getDrawable(resources, this, null)!!
                                imageDrawable.setBounds(0, 0, lineHeight, lineHeight)
                                textSpan.removeSpan(imagesSpan[index])
                                imagesSpan[index] = ImageSpan(imageDrawable)
                                val validHiddenSpan = hideSpan.element
                                // Offsets the ImageSpan location when the toggle placeholder has been inserted before it
                                val offset = if (toggleInserted.element) imagePlaceholderLength else 0
                                // Adjust different positioning modes for deleting text and adjusting ImageSpan positions
                                if (lineCount > maxLines) {
                                    textSpan.setSpan(imagesSpan[index],
                                            postfixImageStartIndex + offset,
                                            postfixImageEndIndex + offset,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                } else {
                                    val validHiddenSpan2 = hideSpan.element
                                    if (null != validHiddenSpan2 && validHiddenSpan2.isNotEmpty()) {
                                        // While collapsed the hidden slice is missing; for
                                        // example, an icon stored at 100 with 40 hidden chars and
                                        // the toggle inserted moves to 100 - 40 + 7 = 67.
                                        textSpan.setSpan(imagesSpan[index],
                                                postfixImageStartIndex - validHiddenSpan2.length + offset,
                                                postfixImageEndIndex - validHiddenSpan2.length + offset,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    } else {
                                        textSpan.setSpan(imagesSpan[index],
                                                postfixImageStartIndex + offset,
                                                postfixImageEndIndex + offset,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    }
                                }
                                this@WelderexTextView.text = textSpan
                            }
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }
                },
                        wordIndexStart,
                        wordIndexEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        text = textSpan
        // Colors the unspanned text, such as punctuation and separators, with the same color as
        // the words.
        setTextColor(WelderexAppUiApi.getCompatColor(wordColorRes))
        // Make text link click active
        movementMethod = LinkTouchMovement.getInstance()
        WelderexLogApi.error(logTag, "setTextWordsList data=${words.size} first draw(${System.currentTimeMillis() - start})")

        // Stay -1 until truncation computes them; the expand branch skips reinsertion while they
        // are negative.
        var hideTextStartIndex = -1
        var hideTextEndIndex = -1
        // lineCount and layout are only valid after layout, so the truncation runs in a posted
        // runnable.
        if (maxLines > 0) {
            post {
                if (generation != textGeneration) return@post
                WelderexLogApi.error(logTag, "setTextWordsList lineCount=$lineCount")
                if (lineCount > maxLines) {
                    // The toggle icon is 7/3 of a line wide; a 30 px line gives a 70 px icon.
                    val iconLength = lineHeight * 7 / 3
                    if (null != replacesCompoundTextImages) {
                        val upDrawable = ResourcesCompat.getDrawable(resources, replacesCompoundTextImages.first, null)
                        val downDrawable = ResourcesCompat.getDrawable(resources, replacesCompoundTextImages.second, null)
                        if (null != upDrawable && null != downDrawable) {
                            upDrawable.setBounds(0, 0, iconLength, lineHeight)
                            val upSpan = ImageSpan(upDrawable)
                            downDrawable.setBounds(0, 0, iconLength, lineHeight)
                            val downSpan = ImageSpan(downDrawable)
                            // Handle hide show span
                            wordIndexStart = wordIndexEnd - (postfixImages?.size ?: 0) * imagePlaceholderLength
                            textSpan.insert(wordIndexStart, imagePlaceholder)
                            toggleInserted.element = true
                            wordIndexEnd = wordIndexStart + imagePlaceholderLength
                            textSpan.setSpan(downSpan, wordIndexStart + postfixImageSeparatorLength, wordIndexEnd - postfixImageSeparatorLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            // The current line count picks the action: if the collapsed text fits
                            // within maxLines it expands, otherwise it collapses again.
                            textSpan.setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    start = System.currentTimeMillis()
                                    if (lineCount <= maxLines) {
                                        // Expand: restore the hidden text
                                        if (hideTextStartIndex >= 0) {
                                            val validHiddenSpan = hideSpan.element
                                            if (null != validHiddenSpan) {
                                                // subSequence kept the spans of the hidden slice, so
                                                // inserting it restores the words' underlines and
                                                // click spans.
                                                textSpan.insert(hideTextStartIndex, validHiddenSpan)
                                                // Puts back the original chars that the truncation
                                                // marker had overwritten.
                                                textSpan.replace(hideTextStartIndex - truncated.length, hideTextStartIndex, replaceSpan.element)
                                            }
                                        }
                                        textSpan.removeSpan(downSpan)
                                        // The text length changes between the states, so the
                                        // toggle's position is worked out again from the end:
                                        // length minus postfix placeholders minus one placeholder.
                                        wordIndexStart = textSpan.length - (postfixImages?.size ?: 0) * imagePlaceholderLength - imagePlaceholderLength
                                        wordIndexEnd = wordIndexStart + imagePlaceholderLength
                                        textSpan.setSpan(upSpan, wordIndexStart + postfixImageSeparatorLength, wordIndexEnd - postfixImageSeparatorLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    } else {
                                        // Collapse: hide the text again
                                        textSpan.delete(hideTextStartIndex, hideTextEndIndex)
                                        textSpan.replace(hideTextStartIndex - truncated.length, hideTextStartIndex, truncated)
                                        textSpan.removeSpan(upSpan)
                                        wordIndexStart = textSpan.length - (postfixImages?.size ?: 0) * imagePlaceholderLength - imagePlaceholderLength
                                        wordIndexEnd = wordIndexStart + imagePlaceholderLength
                                        textSpan.setSpan(downSpan, wordIndexStart + postfixImageSeparatorLength, wordIndexEnd - postfixImageSeparatorLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    }
                                    this@WelderexTextView.text = textSpan
                                    WelderexLogApi.error(this@WelderexTextView.logTag, "setTextWordsList expand/collapse draw(${System.currentTimeMillis() - start})")
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.isUnderlineText = false
                                }
                            }, wordIndexStart, wordIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    // Offset just past the last visible line; the cut is measured back from here.
                    val lineEnd = layout.getLineEnd(maxLines - 1)
                    val postfixImagesLength = (postfixImages?.size ?: 0) * imagePlaceholderLength
                    val compoundImageLength = if (null != replacesCompoundTextImages) imagePlaceholderLength else 0
                    // Example: lineEnd 100, one postfix icon (7) and the toggle (7) give 100 - 7 -
                    // 14 = 79; the floor of truncated.length leaves room for the marker before the
                    // cut.
                    hideTextStartIndex = maxOf(lineEnd - postfixImagesLength - compoundImageLength * 2, truncated.length)
                    // Stops before the toggle and postfix placeholders; for example, length 150
                    // gives 150 - 7 - 7 = 136, so 79..136 is hidden.
                    hideTextEndIndex = maxOf(textSpan.length - postfixImagesLength - compoundImageLength, hideTextStartIndex)
                    hideSpan.element = textSpan.subSequence(hideTextStartIndex, hideTextEndIndex)
                    textSpan.delete(hideTextStartIndex, hideTextEndIndex)
                    // Saves the truncated.length chars before the cut and then overwrites them
                    // with the marker; for example, "......" replaces 73..79, and the length does
                    // not change.
                    replaceSpan.element = textSpan.subSequence(hideTextStartIndex - truncated.length, hideTextStartIndex)
                    textSpan.replace(hideTextStartIndex - truncated.length, hideTextStartIndex, truncated)
                    WelderexLogApi.error(logTag, "setTextWordsList \nhideSpan=${hideSpan.element}\ntextSpan=$textSpan")
                    this@WelderexTextView.text = textSpan
                    WelderexLogApi.error(logTag, "setTextWordsList second draw(${System.currentTimeMillis() - start})")
                }
                // When maxLines > 0, auto-play runs inside the posted runnable, after truncation.
                if (autoClickAudio) {
                    audioImageClickableSpan.element?.onClick(this)
                }
            }
        } else if (autoClickAudio) {
            // With no line limit there is no posted work, so auto-play starts right away.
            audioImageClickableSpan.element?.onClick(this)
        }
    }

    class LinkTouchMovement : LinkMovementMethod() {

        /**
         * Lets LinkMovementMethod handle taps, except that a release at or past the end of the
         * text over a link is consumed without a click.
         */
        override fun onTouchEvent(widget: TextView?, buffer: Spannable?, event: MotionEvent?): Boolean {
            return if (widget != null && event != null) {
                val action = event.action
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    var x = event.x.toInt()
                    var y = event.y.toInt()
                    // Turns view coordinates into layout coordinates by removing padding and
                    // adding scroll, so the hit test matches the drawn text.
                    x -= widget.totalPaddingLeft
                    y -= widget.totalPaddingTop
                    x += widget.scrollX
                    y += widget.scrollY
                    val layout = widget.layout
                    val line = layout.getLineForVertical(y)
                    // A tap to the right of the last glyph resolves to the end offset, which the
                    // check below catches.
                    val off = layout.getOffsetForHorizontal(line, x.toFloat())
                    val links = buffer!!.getSpans(off, off, ClickableSpan::class.java)
                    if (links.isNotEmpty()) {
                        if (action == MotionEvent.ACTION_UP) {
                            // A release past the end of the text is consumed without triggering the link
                            if (off >= widget.text.length) {
                                return true
                            }
                        }
                    }
                }
                // Other events, and taps inside the text, go to LinkMovementMethod, which calls
                // the span's onClick on ACTION_UP.
                super.onTouchEvent(widget, buffer, event)
            } else {
                super.onTouchEvent(widget, buffer, event)
            }
        }

        companion object {
            private var instance: LinkTouchMovement? = null

            /**
             * Created on the first call, then the same instance is returned to every view that
             * sets it.
             */
            fun getInstance(): LinkTouchMovement? {
                if (instance == null) {
                    instance = LinkTouchMovement()
                }
                return instance
            }
        }
    }

    /**
     * The running audio-frame timer; it is replaced on each audio click and cancelled on a new
     * text, a playOver call or a detach.
     */
    private var wordTimer: Timer? = null

    /**
     * Incremented by each setTextWords call; stale posted work and callbacks compare against it.
     */
    private var textGeneration = 0

    override fun onDetachedFromWindow() {
        // Stops further frame posts once the view leaves the window.
        wordTimer?.cancel()
        wordTimer = null
        super.onDetachedFromWindow()
    }

}
