/*
 * Pairs each scheme collection kind with its numeric code and display label.
 */
package app.collection.data.type

enum class SchemeCollectionType(val code: Int, val label: String) {
    WORK_SCHEME(1, "我换搭的方案"), SCHEME(2, "我收藏的方案")
}
