/*
 * Turns a server error into a long toast of the server_error text filled with the error's message.
 * A null context skips it.
 */
package club.dalvevan.burratinopizza.utils

import android.content.Context
import android.widget.Toast
import club.dalvevan.burratinopizza.R

class ErrorHandler {
    fun handleAllServerErrors(error: Throwable, context: Context?) {
        context ?: return
        Toast.makeText(context, context.getString(R.string.server_error, error.message), Toast.LENGTH_LONG).show()
    }
}
