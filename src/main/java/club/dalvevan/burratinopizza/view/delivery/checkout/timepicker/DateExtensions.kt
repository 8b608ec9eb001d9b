/*
 * Shifts a date by whole minutes, in Long milliseconds: 90 adds 5,400,000 ms, and a negative value
 * goes back.
 */
package club.dalvevan.burratinopizza.view.delivery.checkout.timepicker

import java.util.Date

fun Date.offsetMinutes(minutes: Int) = Date(time + minutes * 60_000L)
