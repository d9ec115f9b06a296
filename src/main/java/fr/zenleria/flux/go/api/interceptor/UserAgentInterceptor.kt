package fr.zenleria.flux.go.api.interceptor

import android.content.Context
import fr.zenleria.flux.go.app.DeviceUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the same User-Agent as the app's web views.
 */
class UserAgentInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", DeviceUtils.getUserAgent(context)).build())
}
