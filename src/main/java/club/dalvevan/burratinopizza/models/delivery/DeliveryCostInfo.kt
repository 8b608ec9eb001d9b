/*
 * Read-only delivery cost and the optional sum still left until delivery is free.
 */
package club.dalvevan.burratinopizza.models.delivery

class DeliveryCostInfo(private val cost: Double, private val leftToFree: Double?) {
    fun getCost() = cost
    fun getLeftToFree() = leftToFree
}
