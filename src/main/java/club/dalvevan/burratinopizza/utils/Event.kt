package club.dalvevan.burratinopizza.utils

/**
 * A value sent once through LiveData.
 */
class Event<out T>(private val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? = if (handled) null else content.also { handled = true }
}
