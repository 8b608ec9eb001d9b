/*
 * Reads a QR code from a camera preview photo. The button starts the TakePicturePreview contract,
 * and the returned Bitmap goes to decodeQr. Its text, or the qr_no_code string when nothing
 * decodes, is shown under the button. A cancelled capture returns null, which leaves the last
 * result as it was.
 */
package club.dalvevan.burratinopizza.ui.screens.general

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import club.dalvevan.burratinopizza.R
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

@Composable
fun QrScannerScreen() {
    // Held with remember, so the text survives recomposition but not a configuration change.
    var result by remember { mutableStateOf<String?>(null) }
    val noCode = stringResource(R.string.qr_no_code)
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bmp ->
        if (bmp != null) result = decodeQr(bmp) ?: noCode
    }
    Column {
        Button(onClick = { launcher.launch(null) }) { Text(stringResource(R.string.qr_scan)) }
        result?.let { Text(it) }
    }
}

private fun decodeQr(bitmap: Bitmap): String? {
    val w = bitmap.width
    val h = bitmap.height
    val pixels = IntArray(w * h)
    // getPixels copies packed ARGB ints row by row with stride w, which is the layout
    // RGBLuminanceSource expects.
    bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
    return try {
        QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(w, h, pixels)))).text
    } catch (e: ReaderException) {
        null
    }
}
