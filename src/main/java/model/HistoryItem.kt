/*
 * A source text paired with its translation, compared and copied by value.
 */
package model

data class HistoryItem(val sourceText: String, val translatedText: String)
