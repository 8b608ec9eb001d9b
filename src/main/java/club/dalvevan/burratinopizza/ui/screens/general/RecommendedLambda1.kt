/*
 * Holds a composable lambda with an empty body, so invoking it emits no UI.
 */
package club.dalvevan.burratinopizza.ui.screens.general

import androidx.compose.runtime.Composable

val RecommendedLambda1: @Composable () -> Unit = {
}
