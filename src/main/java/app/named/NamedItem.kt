/*
 * Contract for items that expose two strings, a label and a name.
 */
package app.named

interface NamedItem {
    val label: String
    val name: String
}
