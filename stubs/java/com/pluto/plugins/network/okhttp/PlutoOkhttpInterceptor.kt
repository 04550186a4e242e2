// Stand-in for the Pluto network plugin (com.plutolib.plugins:network-interceptor-okhttp): the
// interceptor passes each call on unchanged, as there is no debug UI to record it for.
package com.pluto.plugins.network.okhttp

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

object PlutoOkhttpInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}

fun OkHttpClient.Builder.addPlutoOkhttpInterceptor(): OkHttpClient.Builder = addInterceptor(PlutoOkhttpInterceptor)
