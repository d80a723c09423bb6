/*
 * Provides Android UI extension helpers: click debouncing and throttling, visibility toggles,
 * ViewBinding inflation by reflection, span-wrapping builders for SpannableStringBuilder, and
 * width collapse/expand animations. The binding helpers look up the generated binding class's
 * static inflate method and call it with a null receiver; the Activity and Dialog variants also
 * install the binding root as the content view. Each span helper records the builder's length,
 * runs the caller's append block, then spans exactly the appended range. throttle2 keeps one
 * top-level timestamp shared by every caller.
 */
package com.welderex.framework.repo.extension

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.log.api.WelderexLogApi

import welderex.hub.DrawableSpan
import welderex.hub.BaseBindingAdapter
import welderex.hub.ShadowSpan

import java.lang.reflect.ParameterizedType

import kotlin.math.abs

/**
 * Each listener object keeps its own lastClickTime, so the first click always passes (time starts
 * at 0) and dropped clicks do not move the window. With delay 300, clicks at 1000, 1200 and 1300
 * ms run, are dropped, and run.
 */
fun View.setDebouncedClickListener(delay: Long = 300L, action: ((View) -> Unit)) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            if (abs(System.currentTimeMillis() - lastClickTime) >= delay) {
                lastClickTime = System.currentTimeMillis()
                action.invoke(v)
            }
        }
    })
}

/**
 * Shared by every throttle2 call whatever function is passed, so throttling one action also blocks
 * an unrelated one.
 */
private var lastThrottleTime: Long = 0L

/**
 * Returns true only when function ran. The timestamp is stored after the call, so a throwing
 * function leaves it unchanged. With interval 500 and a last run at 1000, a call at 1400 is
 * rejected (1400 < 1500) and one at 1500 runs.
 */
fun throttle2(function: () -> Unit, interval: Long = 500L) : Boolean{
    val now = System.currentTimeMillis()
    if (now < lastThrottleTime + interval) {
        WelderexLogApi.dLog("throttle() too frequent!")
        return false
    }
    function.invoke()
    lastThrottleTime = now
    return true
}

/**
 * Same windowing as the View variant, but for adapter item clicks; one timestamp covers every
 * item, so quick taps on two different rows within delay only fire the first.
 */
fun <T> BaseBindingAdapter<T, *>.setDebouncedItemClickListener(
    action: ((View?, Int, T) -> Unit), delay: Long = 300L) {
    setOnItemClickListener(object : BaseBindingAdapter.OnItemClickListener<T> {
        private var lastClickTime: Long = 0
        override fun onItemClick(view: View?, position: Int, item: T) {
            if (abs(System.currentTimeMillis() - lastClickTime) >= delay) {
                lastClickTime = System.currentTimeMillis()
                action.invoke(view, position, item)
            }
        }
    })
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.isVisible() = this.visibility == View.VISIBLE

fun View.hide() {
    this.visibility = View.GONE
}

fun View.makeInvisible() {
    this.visibility = View.INVISIBLE
}

/**
 * false maps to GONE, not INVISIBLE, so the view gives up its layout space.
 */
fun View.setVisible(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

inline fun <reified VB : ViewBinding> inflateBindingFromContext(
    context: Context,
    rootView: ViewGroup?
): VB {
    val inflater = LayoutInflater.from(context)
    // A non-null rootView always means the binding root is attached to it; there is no way to
    // inflate against a parent without attaching.
    val attachToRoot = rootView != null
    // The generated binding class must expose a static inflate(LayoutInflater, ViewGroup,
    // boolean); Boolean::class.java resolves to the primitive boolean, which matches that
    // signature.
    val inflateMethod =
        VB::class.java.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.java
        )
    return inflateMethod.invoke(null, inflater, rootView, attachToRoot) as VB
}

/**
 * Uses the one-argument inflate overload, so no parent layout params are applied to the root.
 */
inline fun <reified VB : ViewBinding> inflateBindingFromInflater(layoutInflater: LayoutInflater): VB {
    val inflateMethod =
        VB::class.java.getMethod("inflate", LayoutInflater::class.java)
    return inflateMethod.invoke(null, layoutInflater) as VB
}

inline fun <reified VB : ViewBinding> inflateBindingWithRoot(
    layoutInflater: LayoutInflater,
    rootView: ViewGroup?,
    attachToRoot: Boolean
): VB {
    val inflateMethod =
        VB::class.java.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.java
        )
    return inflateMethod.invoke(null, layoutInflater, rootView, attachToRoot) as VB
}

/**
 * Reads the first type argument of the activity's direct superclass, so it only works when that
 * superclass is a parameterized type such as Base<SomeBinding>. The return inside the inline
 * runCatching leaves the function directly; a non-parameterized superclass yields null, and any
 * cast or reflection failure is logged with the class name and also yields null. As a side effect
 * the root becomes the content view.
 */
fun <VB : ViewBinding> Activity.getViewBinding(layoutInflater: LayoutInflater): VB? {
    return runCatching {
        val type = javaClass.genericSuperclass
        if (type is ParameterizedType) {
            val classType = type.actualTypeArguments[0] as Class<*>
            val inflateMethod =
                classType.getMethod("inflate", LayoutInflater::class.java)
            return (inflateMethod.invoke(null, layoutInflater) as ViewBinding).apply {
                setContentView(root)
            } as VB
        }
        null
    }.onFailure { WelderexLogApi.exception(javaClass.simpleName, it) }.getOrNull()
}

fun <VB : ViewBinding> Fragment.getViewBinding(
    layoutInflater: LayoutInflater, container: ViewGroup?
): VB? {
    return runCatching {
        val type = javaClass.genericSuperclass
        if (type is ParameterizedType) {
            val classType = type.actualTypeArguments.get(0) as Class<*>
            val inflateMethod =
                classType.getMethod(
                    "inflate",
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Boolean::class.java
                )
            // attachToRoot is false, so the root is not added to container; the caller is expected
            // to hand it back, and no content view is set.
            return inflateMethod.invoke(null, layoutInflater, container, false) as VB
        }
        null
    }.onFailure { WelderexLogApi.exception(javaClass.simpleName, it) }.getOrNull()
}

/**
 * Inflation and setContentView run on first access of the delegated property, not at declaration.
 */
inline fun <reified VB : ViewBinding> Activity.inflate(): Lazy<VB> = lazy {
    val inflateMethod = VB::class.java.getMethod("inflate", LayoutInflater::class.java)
    return@lazy (inflateMethod.invoke(null, layoutInflater) as VB).apply {
        setContentView(root)
    }
}

/**
 * Same lazy behaviour as the Activity version, setting the dialog's content view.
 */
inline fun <reified VB : ViewBinding> Dialog.inflate(): Lazy<VB> = lazy {
    val inflateMethod = VB::class.java.getMethod("inflate", LayoutInflater::class.java)
    (inflateMethod.invoke(null, layoutInflater) as VB).apply {
        setContentView(root)
    }
}

inline fun <reified VB : ViewBinding> inflateView(container: ViewGroup, attachRoot: Boolean = true): Lazy<VB> =
    lazy {
        val inflater = LayoutInflater.from(container.context)
        val inflateMethod = VB::class.java.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.java
        )
        return@lazy (inflateMethod.invoke(null, inflater, container, attachRoot) as VB).apply {
            // When attachRoot is false the root is added here instead, so in both cases it ends up
            // inside container once the lazy value is first read.
            if (!attachRoot) container.addView(root)
        }
    }

fun SpannableStringBuilder.appendDrawable(
    context: Context,
    @DrawableRes drawableRes: Int,
    builderAction: SpannableStringBuilder.() -> Unit,
    alignment: Int = 1
): SpannableStringBuilder {
    val span = DrawableSpan(context, drawableRes, alignment)
    // The span starts at the current end; INCLUSIVE_EXCLUSIVE then lets text inserted at the start
    // join the span but not text added after it. If builderAction appends nothing, the span is
    // zero-length.
    val start = length
    builderAction()
    setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableStringBuilder.appendBitmap(
    context: Context,
    bitmap: Bitmap,
    builderAction: SpannableStringBuilder.() -> Unit,
    alignment: Int = 1
): SpannableStringBuilder {
    val span = DrawableSpan(context, bitmap, alignment)
    val start = length
    builderAction()
    setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableStringBuilder.appendClickable(
    onClick: (View) -> Unit, builderAction: SpannableStringBuilder.() -> Unit
): SpannableStringBuilder {
    // The click only fires if the TextView showing this text handles link movement.
    val span = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClick.invoke(widget)
        }
    }
    val start = length
    builderAction()
    setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableStringBuilder.appendShadow(
    context: Context,
    @ColorInt color: Int,
    @ColorInt shadowColor: Int,
    radius: Float,
    builderAction: SpannableStringBuilder.() -> Unit
): SpannableStringBuilder {
    // radius is given in dp and converted to pixels before building the span.
    val span = ShadowSpan(color, shadowColor, WelderexAppUiApi.dip2px(radius, context))
    val start = length
    builderAction()
    setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableStringBuilder.appendSpSize(
    context: Context, sp: Float, builderAction: SpannableStringBuilder.() -> Unit
): SpannableStringBuilder {
    // AbsoluteSizeSpan's int constructor takes pixels, hence the sp conversion.
    val span = AbsoluteSizeSpan(WelderexAppUiApi.sp2px(sp, context))
    val start = length
    builderAction()
    setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * Shrinks the width from the current measuredWidth to 0, so the view must already have been
 * measured. Duration is one ms per dp: 300 px at density 3 gives 100 ms, and at interpolatedTime
 * 0.5 the width is 150 px.
 */
inline fun <reified T : View> T.collapseView() {
    clearAnimation()
    val view = this
    val size = view.measuredWidth

    val anim: Animation = object : Animation() {
        override fun applyTransformation(
            interpolatedTime: Float, t: Transformation?
        ) {
            // On the final frame the view is hidden instead of being set to width 0.
            if (interpolatedTime == 1f) {
                view.visibility = View.GONE
            } else {
                view.layoutParams.width = (size - size * interpolatedTime).toInt()
                view.requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    // 1dp/ms
    anim.duration = (size / view.context.resources.displayMetrics.density).toLong()
    view.requestLayout()
    view.startAnimation(anim)
}

inline fun <reified T : View> T.expandView() {
    clearAnimation()
    val view = this
    // Throws if the view has no parent, since parent is cast to View.
    val parentView = parent as View
    val matchParentMeasureSpec =
        View.MeasureSpec.makeMeasureSpec(parentView.width, View.MeasureSpec.EXACTLY)
    val wrapContentMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    // Measuring against the parent's width as an exact spec makes the target width normally equal
    // to the parent's width.
    view.measure(matchParentMeasureSpec, wrapContentMeasureSpec)
    val size = view.measuredWidth

    view.layoutParams.width = 1
    view.visibility = View.VISIBLE

    val anim: Animation = object : Animation() {
        override fun applyTransformation(
            interpolatedTime: Float, t: Transformation?
        ) {
            // The last frame switches to MATCH_PARENT so the expanded view follows later parent
            // resizes; earlier frames grow linearly from 0 to size.
            view.layoutParams.width =
                if (interpolatedTime == 1f) ViewGroup.LayoutParams.MATCH_PARENT else (size * interpolatedTime).toInt()
            view.requestLayout()
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    // 0.5dp/ms
    anim.duration = (size * 2 / view.context.resources.displayMetrics.density).toLong()
    view.startAnimation(anim)
}
