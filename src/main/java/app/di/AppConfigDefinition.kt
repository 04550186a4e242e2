package app.di
