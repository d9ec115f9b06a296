package fr.zenleria.flux.go.api.interceptor

import fr.zenleria.flux.go.core.rest.exception.NoContentException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * An answer with no content (204, or an empty body) becomes a NoContentException, which the
 * screens show as their empty state.
 */
class NoContentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code == 204 || response.body?.contentLength() == 0L) {
            response.close()
            throw NoContentException()
        }
        return response
    }
}
