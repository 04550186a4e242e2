/*
 * Plain value record that pairs a currency code with its name and display symbol.
 */
package app.billing

data class Currency(var code: String, var name: String, var symbol: String)
