/*
 * Holds a composable lambda that renders TableBlockScreen with a fixed table number and waiter
 * label.
 */
package club.dalvevan.burratinopizza.ui.screens.general

import androidx.compose.runtime.Composable

val TableBlockScreenLambda1: @Composable () -> Unit = {
    TableBlockScreen(tableNumber = "007", waiterName = "Waiter: Ivan Petrenko")
}
