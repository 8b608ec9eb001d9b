/*
 * Wires Dagger. The factory takes the Context as a bound instance, and AppModule turns it into a
 * PromoCodesApi. CatalogFragment is the one injection target. SharedPreferencesHelper and
 * ViewModelFactory have @Inject constructors, so Dagger builds them with no @Provides method here.
 */
package club.dalvevan.burratinopizza.di

import android.content.Context
import club.dalvevan.burratinopizza.R
import club.dalvevan.burratinopizza.api.PromoCodesApi
import club.dalvevan.burratinopizza.utils.SharedPreferencesHelper
import club.dalvevan.burratinopizza.view.delivery.CatalogFragment
import club.dalvevan.burratinopizza.viewmodel.BasketViewModel
import com.google.gson.GsonBuilder
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {
    fun inject(fragment: CatalogFragment)

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): AppComponent
    }
}

/**
 * promoCodesApi is unscoped, so each request for it builds a new Retrofit and reads serverUrl
 * again. Gson parses dates with BasketViewModel.SERVER_DATE_FORMAT, and Retrofit's baseUrl throws
 * IllegalArgumentException for a URL that does not end in a slash.
 */
@Module
class AppModule {
    /**
     * The setting "serverUrl" points the app at another server than the one in its resources.
     */
    @Provides
    fun promoCodesApi(context: Context, preferences: SharedPreferencesHelper): PromoCodesApi = Retrofit.Builder()
        .baseUrl(preferences.getString("serverUrl") ?: context.getString(R.string.server_url))
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setDateFormat(BasketViewModel.SERVER_DATE_FORMAT).create()))
        .build()
        .create(PromoCodesApi::class.java)
}
