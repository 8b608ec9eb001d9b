package com.dalvevan.lib.view

import android.graphics.Bitmap
import android.graphics.Canvas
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
    fun recoloursLayers() {
        val icon = AnimationIcon(getApplication())
        icon.setComposition(fromJsonInputStreamSync(javaClass.getResourceAsStream("/icon.json"), null).value!!)
        icon.drawable.setBounds(0, 0, 20, 10)
        fun px() = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)
            .apply { icon.drawable.draw(Canvas(this)) }.run { listOf(getPixel(5, 5), getPixel(15, 5)) }
        fun c(res: Int) = icon.context.getColor(res)
        val blue = 0xFF0000FF.toInt()
        assertEquals(listOf(c(R.color.accent), blue), px())
        icon.changeColors(hashMapOf("accent" to R.color.colorError))
        assertEquals(listOf(c(R.color.colorError), blue), px())
        icon.changeFullLayersColor(R.color.disabled)
        assertEquals(List(2) { c(R.color.disabled) }, px())
    }
}
