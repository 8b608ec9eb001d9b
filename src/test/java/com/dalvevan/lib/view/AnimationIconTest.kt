/*
 * Renders a Lottie icon from the test resource icon.json into a 4×2 view and samples one pixel in
 * each half. The left half starts in accent and the right in blue. changeColors with the accent
 * key recolours only the left, while changeFullLayersColor recolours both. Native graphics mode
 * makes Robolectric draw real pixels.
 */
package com.dalvevan.lib.view

import android.graphics.Color.BLUE
import androidx.core.view.drawToBitmap
import androidx.test.ext.junit.runners.AndroidJUnit4
import club.dalvevan.burratinopizza.R
import com.airbnb.lottie.LottieCompositionFactory.fromJsonInputStreamSync
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnimationIconTest {
    @Test
    fun recolours() {
        val icon = AnimationIcon(getApplication())
        icon.setComposition(fromJsonInputStreamSync(javaClass.getResourceAsStream("/icon.json"), null).value!!)
        icon.layout(0, 0, 4, 2)
        fun px() = icon.drawToBitmap().run { listOf(getPixel(1, 1), getPixel(3, 1)) }
        val c = icon.context::getColor
        assertEquals(listOf(c(R.color.accent), BLUE), px())
        icon.changeColors(hashMapOf("accent" to R.color.colorError))
        assertEquals(listOf(c(R.color.colorError), BLUE), px())
        icon.changeFullLayersColor(R.color.disabled)
        assertEquals(List(2) { c(R.color.disabled) }, px())
    }
}
