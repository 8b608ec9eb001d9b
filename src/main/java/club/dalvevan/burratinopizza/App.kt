/*
 * Builds the Dagger AppComponent when the process starts and keeps it in the companion object,
 * next to app-wide drawable and colour defaults. BaseFragment reads it from onAttach, which runs
 * after Application.onCreate.
 */
package club.dalvevan.burratinopizza

import android.app.Application
import androidx.annotation.DrawableRes
import club.dalvevan.burratinopizza.di.AppComponent
import club.dalvevan.burratinopizza.di.DaggerAppComponent

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        component = DaggerAppComponent.factory().create(this)
    }

    class GeneralIcons(@DrawableRes val placeholderId: Int)

    companion object {
        /**
         * Set only in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var component: AppComponent

        val generalIcons = GeneralIcons(R.drawable.placeholder)

        /**
         * Lottie layer name after "color_" to the colour resource that every AnimationIcon starts with.
         */
        val defaultColorsMap: HashMap<String, Int> = hashMapOf("primary" to R.color.primary, "accent" to R.color.accent)
    }
}
