/*
 * Holds a composable lambda that shows QrScannerScreen, passing no arguments.
 */
package club.dalvevan.burratinopizza.ui.screens.general

import androidx.compose.runtime.Composable

val QrScannerOpenScreenLambda1: @Composable () -> Unit = {
    QrScannerScreen()
}
