/*
 * Shows a fixed table label, then the table number and waiter name exactly as given, stacked in a
 * Column.
 */
package club.dalvevan.burratinopizza.ui.screens.general

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import club.dalvevan.burratinopizza.R

@Composable
fun TableBlockScreen(tableNumber: String, waiterName: String) {
    Column {
        Text(stringResource(R.string.table))
        Text(tableNumber)
        Text(waiterName)
    }
}
