/*
 * An establishment with its title and the nullable list of service type ids it offers.
 */
package club.dalvevan.burratinopizza.models.establishment

class EstablishmentDeliveryObject(val description: Description, private val serviceTypesIds: List<Int>?) {
    fun getServiceTypesIds() = serviceTypesIds

    class Description(val title: String)
}
