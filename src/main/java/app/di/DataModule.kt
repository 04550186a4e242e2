/*
 * Registers one shared Repository whose two constructor arguments Koin resolves.
 */
package app.di

import app.data.Repository
import org.koin.dsl.module

val dataModule = module {
    single { Repository(get(), get()) }
}
