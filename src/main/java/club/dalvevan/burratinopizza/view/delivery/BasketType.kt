/*
 * Tells which screen hosts the basket panel. The catalog returns CATALOG.
 */
package club.dalvevan.burratinopizza.view.delivery

enum class BasketType { CATALOG, ESTABLISHMENT }
