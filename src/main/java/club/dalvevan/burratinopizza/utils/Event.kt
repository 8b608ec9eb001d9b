package club.dalvevan.burratinopizza.utils

/**
 * A value sent once through LiveData.
 */
class Event<out T>(private val content: T) {
    fun peekContent(): T = content
}
