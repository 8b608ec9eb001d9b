/*
 * Plain read-only basket models: a line holds a product with its id and price, a count, and the
 * restaurant it comes from.
 */
package club.dalvevan.burratinopizza.models.basket

class BasketItem(private val restaurantId: Int, private val product: Product, private val quantity: Int) {
    fun getRestaurantId() = restaurantId
    fun getProduct() = product
    fun getQuantity() = quantity
}

class Product(private val id: Int, private val price: Double) {
    fun getId() = id
    fun getPrice() = price
}
