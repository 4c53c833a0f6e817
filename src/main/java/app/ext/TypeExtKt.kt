/*
 * Lets callers write readAs<T>() instead of passing T's Java class to read.
 */
package app.ext

inline fun <reified T> ValueReader.readAs(): T = read(T::class.java)
