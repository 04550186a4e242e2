/*
 * Gives implementers a default getKoin that returns the application held by GlobalKoinContext.
 */
package app.di3

import app.di4.GlobalKoinContext

interface KoinOwner {
    fun getKoin(): DiApplication = GlobalKoinContext.getKoin()
}
