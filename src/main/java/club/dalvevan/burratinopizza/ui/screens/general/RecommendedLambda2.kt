/*
 * Holds a composable lambda that renders RecommendedView, passing no arguments.
 */
package club.dalvevan.burratinopizza.ui.screens.general

import androidx.compose.runtime.Composable

val RecommendedLambda2: @Composable () -> Unit = {
    RecommendedView()
}
