/*
 * eBay region choices, each with a stored numeric id, a label and a site code. getById falls back
 * to DEFAULT for any unknown id.
 */
package com.renvinia.android.preferences

enum class EbayRegion(val id: Int, val displayName: String, val code: String) {
    DEFAULT(0, "Default region", ""),
    AT(1, "eBay AT", "at"),
    AU(2, "eBay AU", "au"),
    BE(3, "eBay BE", "be"),
    CA(4, "eBay CA", "ca"),
    CH(5, "eBay CH", "ch"),
    DE(6, "eBay DE", "de"),
    ES(7, "eBay ES", "es"),
    FR(8, "eBay FR", "fr"),
    IE(9, "eBay IE", "ie"),
    /**
     * The code for GB is "uk", not the constant's name.
     */
    GB(10, "eBay GB", "uk"),
    IT(11, "eBay IT", "it"),
    NL(12, "eBay NL", "nl"),
    PL(13, "eBay PL", "pl"),
    US(14, "eBay US", "us");

    companion object {
        fun getById(id: Int): EbayRegion {
            return entries.firstOrNull { it.id == id } ?: DEFAULT
        }
    }
}
