/*
 * Returns a new Values instance that holds no values.
 */
package app.values

fun empty(): Values {
  return Values()
}
