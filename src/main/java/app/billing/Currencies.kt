/*
 * Maps three-letter currency codes to display symbols through a fixed in-memory table. Currencies
 * is a Kotlin object, so the table is built once on first access and shared by every caller.
 * symbolFor is the only public entry point and scans the table from the start. There is no lookup
 * from symbol back to code, and one would be ambiguous, because many symbols repeat across codes.
 */
package app.billing

object Currencies {

    /**
     * Holds 93 entries, each with a code, an English name and a symbol; symbolFor never reads the
     * name. Symbols are not unique: "$" serves many dollars and pesos, "﷼" several rials, and "лв"
     * both BGN and KZT, so a symbol alone cannot identify a currency. The "\$b" and "\$U" entries
     * escape the dollar sign because an unescaped $ followed by a letter would start a Kotlin
     * string template. A bare "$" or "R$" needs no escape, since nothing that could form an
     * identifier follows it.
     */
    private val CURRENCIES = arrayOf(
        Currency("EUR", "Euro", "€"),
        Currency("USD", "United States Dollar", "$"),
        Currency("GBP", "British Pound", "£"),
        Currency("CZK", "Czech Koruna", "Kč"),
        Currency("TRY", "Turkish Lira", "₺"),
        Currency("AED", "Emirati Dirham", "د.إ"),
        Currency("AFN", "Afghanistan Afghani", "؋"),
        Currency("ARS", "Argentine Peso", "$"),
        Currency("AUD", "Australian Dollar", "$"),
        Currency("BBD", "Barbados Dollar", "$"),
        Currency("BDT", "Bangladeshi Taka", " Tk"),
        Currency("BGN", "Bulgarian Lev", "лв"),
        Currency("BHD", "Bahraini Dinar", "BD"),
        Currency("BMD", "Bermuda Dollar", "$"),
        Currency("BND", "Brunei Darussalam Dollar", "$"),
        Currency("BOB", "Bolivia Bolíviano", "\$b"),
        Currency("BRL", "Brazil Real", "R$"),
        Currency("BTN", "Bhutanese Ngultrum", "Nu."),
        Currency("BZD", "Belize Dollar", "BZ$"),
        Currency("CAD", "Canada Dollar", "$"),
        Currency("CHF", "Switzerland Franc", "CHF"),
        Currency("CLP", "Chile Peso", "$"),
        Currency("CNY", "China Yuan Renminbi", "¥"),
        Currency("COP", "Colombia Peso", "$"),
        Currency("CRC", "Costa Rica Colon", "₡"),
        Currency("DKK", "Denmark Krone", "kr"),
        Currency("DOP", "Dominican Republic Peso", "RD$"),
        Currency("EGP", "Egypt Pound", "£"),
        Currency("ETB", "Ethiopian Birr", "Br"),
        Currency("GEL", "Georgian Lari", "₾"),
        Currency("GHS", "Ghana Cedi", "¢"),
        Currency("GMD", "Gambian dalasi", "D"),
        Currency("GYD", "Guyana Dollar", "$"),
        Currency("HKD", "Hong Kong Dollar", "$"),
        Currency("HRK", "Croatia Kuna", "kn"),
        Currency("HUF", "Hungary Forint", "Ft"),
        Currency("IDR", "Indonesia Rupiah", "Rp"),
        Currency("ILS", "Israel Shekel", "₪"),
        Currency("INR", "Indian Rupee", "₹"),
        Currency("ISK", "Iceland Krona", "kr"),
        Currency("JMD", "Jamaica Dollar", "J$"),
        Currency("JPY", "Japanese Yen", "¥"),
        Currency("KES", "Kenyan Shilling", "KSh"),
        Currency("KRW", "Korea (South) Won", "₩"),
        Currency("KWD", "Kuwaiti Dinar", "د.ك"),
        Currency("KYD", "Cayman Islands Dollar", "$"),
        Currency("KZT", "Kazakhstan Tenge", "лв"),
        Currency("LAK", "Laos Kip", "₭"),
        Currency("LKR", "Sri Lanka Rupee", "₨"),
        Currency("LRD", "Liberia Dollar", "$"),
        Currency("LTL", "Lithuanian Litas", "Lt"),
        Currency("MAD", "Moroccan Dirham", "MAD"),
        Currency("MDL", "Moldovan Leu", "MDL"),
        Currency("MKD", "Macedonia Denar", "ден"),
        Currency("MNT", "Mongolia Tughrik", "₮"),
        Currency("MUR", "Mauritius Rupee", "₨"),
        Currency("MWK", "Malawian Kwacha", "MK"),
        Currency("MXN", "Mexico Peso", "$"),
        Currency("MYR", "Malaysia Ringgit", "RM"),
        Currency("MZN", "Mozambique Metical", "MT"),
        Currency("NAD", "Namibia Dollar", "$"),
        Currency("NGN", "Nigeria Naira", "₦"),
        Currency("NIO", "Nicaragua Cordoba", "C$"),
        Currency("NOK", "Norway Krone", "kr"),
        Currency("NPR", "Nepal Rupee", "₨"),
        Currency("NZD", "New Zealand Dollar", "$"),
        Currency("OMR", "Oman Rial", "﷼"),
        Currency("PEN", "Peru Sol", "S/."),
        Currency("PGK", "Papua New Guinean Kina", "K"),
        Currency("PHP", "Philippines Peso", "₱"),
        Currency("PKR", "Pakistan Rupee", "₨"),
        Currency("PLN", "Poland Zloty", "zł"),
        Currency("PYG", "Paraguay Guarani", "Gs"),
        Currency("QAR", "Qatar Riyal", "﷼"),
        Currency("RON", "Romania Leu", "lei"),
        Currency("RSD", "Serbia Dinar", "Дин."),
        Currency("RUB", "Russia Ruble", "₽"),
        Currency("SAR", "Saudi Arabia Riyal", "﷼"),
        Currency("SEK", "Sweden Krona", "kr"),
        Currency("SGD", "Singapore Dollar", "$"),
        Currency("SOS", "Somalia Shilling", "S"),
        Currency("SRD", "Suriname Dollar", "$"),
        Currency("THB", "Thailand Baht", "฿"),
        Currency("TTD", "Trinidad and Tobago Dollar", "TT$"),
        Currency("TWD", "Taiwan New Dollar", "NT$"),
        Currency("TZS", "Tanzanian Shilling", "TSh"),
        Currency("UAH", "Ukraine Hryvnia", "₴"),
        Currency("UGX", "Ugandan Shilling", "USh"),
        Currency("UYU", "Uruguay Peso", "\$U"),
        Currency("VEF", "Venezuela Bolívar", "Bs"),
        Currency("VND", "Viet Nam Dong", "₫"),
        Currency("YER", "Yemen Rial", "﷼"),
        Currency("ZAR", "South Africa Rand", "R")
    )

    /**
     * Returns the symbol for an exact, case-sensitive match on the code, or null when the code is
     * absent, so callers must handle null. For example, "USD" yields "$", while "usd" or "XYZ"
     * yields null. Symbols come back exactly as stored, including the leading space in the BDT
     * entry.
     */
    fun symbolFor(currencyCode: String): String? {
        // Each code appears once in the table, so the first match is the only match, and the order
        // of entries never changes the result.
        for (currency in CURRENCIES)
            if (currency.code == currencyCode)
                return currency.symbol
        return null
    }
}
