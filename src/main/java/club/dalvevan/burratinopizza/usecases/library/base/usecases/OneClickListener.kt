package club.dalvevan.burratinopizza.usecases.library.base.usecases

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores a tap that comes within [interval] ms of the last one it took.
 */
fun View.setOnOneClickListener(interval: Long = 600, onClick: (View) -> Unit) {
    var last = -interval
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= interval) {
            last = now
            onClick(it)
        }
    }
}
