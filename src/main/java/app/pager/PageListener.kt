/*
 * Callback contract that receives the index of a newly selected pager page.
 */
package app.pager

interface PageListener {
    fun onPageSelected(position: Int)
}
