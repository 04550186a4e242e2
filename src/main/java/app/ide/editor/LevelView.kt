/*
 * Receives the level value that LevelPresenter reads from the code font size.
 */
package app.ide.editor

interface LevelView {

	fun showLevel(level: Int)
}
