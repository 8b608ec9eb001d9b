/*
 * Turns any Drawable into a map marker icon by drawing it at its intrinsic size into an ARGB
 * bitmap. A drawable with no intrinsic size reports -1, and createBitmap then throws
 * IllegalArgumentException.
 */
package club.dalvevan.burratinopizza.usecases

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

fun bitmapDescriptorFromVector(drawable: Drawable): BitmapDescriptor {
    val w = drawable.intrinsicWidth
    val h = drawable.intrinsicHeight
    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    drawable.setBounds(0, 0, w, h)
    drawable.draw(Canvas(bitmap))
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}
