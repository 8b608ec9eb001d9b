/*
 * Tints a Lottie animation view by attaching color-filter value callbacks to its layers.
 * Construction applies App.defaultColorsMap, and changeColors can be called later with another map
 * from a layer-name suffix to a color resource. Each entry tints the layers named color_<suffix>,
 * while changeFullLayersColor tints every layer with one color.
 */
package com.dalvevan.lib.view

import android.content.Context
import android.graphics.ColorFilter
import android.util.AttributeSet

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import club.dalvevan.burratinopizza.App

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback

class AnimationIcon(context: Context, attrs: AttributeSet? = null) : LottieAnimationView(context, attrs) {
    init {
        // This runs inside the constructor, so the default colors are attached before any caller
        // can apply its own map.
        changeColors(App.defaultColorsMap)
    }

    fun changeColors(colorsMap: HashMap<String, Int>) {
        colorsMap.forEach { (layerName, colorRes) ->
            changeLayersColor(layerName, colorRes)
        }
    }

    private fun changeLayersColor(colorName: String, @ColorRes colorRes: Int) {

        // ContextCompat.getColor throws Resources.NotFoundException when colorRes does not name a
        // color resource.
        val colorInt = ContextCompat.getColor(context, colorRes)
        val color = SimpleColorFilter(colorInt)

        // Matches layers named "color_<name>", both nested and at the top level
        val keyPaths = arrayListOf<KeyPath>().apply {
            add(KeyPath("**", "color_$colorName", "**"))
            add(KeyPath("color_$colorName", "**"))
        }

        // One callback instance is shared by both key paths, so nested and top-level matches get
        // the same filter.
        val callBack = LottieValueCallback<ColorFilter>(color)

        for (keyPath in keyPaths) {
            addValueCallback(
                keyPath,
                LottieProperty.COLOR_FILTER,
                callBack
            )
        }
    }

    fun changeFullLayersColor(@ColorRes colorRes: Int) {
        val colorInt = ContextCompat.getColor(context, colorRes)
        val color = SimpleColorFilter(colorInt)

        val keyPaths = arrayListOf<KeyPath>().apply {
            // A lone globstar matches every layer and its contents, so the whole animation gets
            // this single filter.
            add(KeyPath("**"))
        }

        val callBack = LottieValueCallback<ColorFilter>(color)

        for (keyPath in keyPaths) {
            addValueCallback(
                keyPath,
                LottieProperty.COLOR_FILTER,
                callBack
            )
        }
    }

}
