/*
 * Defines a cleaner that turns a peer certificate chain and hostname into a certificate list,
 * possibly throwing SSLPeerUnverifiedException; createCleaner asks Platform.get() to build one
 * from a trust manager.
 */
package trust

import java.security.cert.Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

import platform.Platform

abstract class CertificateChainCleaner {
     @Throws(SSLPeerUnverifiedException::class)
     abstract fun clean(
        chain: List<Certificate>,
        hostname: String
    ): List<Certificate>

    companion object {
        fun createCleaner(trustManager: X509TrustManager): CertificateChainCleaner {
            return Platform.get().buildCertificateChainCleaner(trustManager)
        }
    }
}
