/*
 * Indexes CA certificates by subject name and finds, for a given certificate, a CA whose public
 * key verifies its signature. The index is built once in the constructor. findIssuer narrows the
 * candidates by issuer name, then tries each one in insertion order. Equality and hashing compare
 * only the index contents.
 */
package trust

import java.security.cert.X509Certificate
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import javax.security.auth.x500.X500Principal

class IssuerCertIndex(vararg caCerts: X509Certificate) : IssuerLookup {
    private val certsByIssuer: Map<X500Principal, Set<X509Certificate>>

    init {
        // CA certificates grouped by their subject, so an issuer can be looked up by name
        val map = LinkedHashMap<X500Principal, MutableSet<X509Certificate>>()
        for (caCert in caCerts) {
            // A duplicate certificate collapses into one set entry, while different CAs sharing a
            // subject are all kept in order.
            map.getOrPut(caCert.subjectX500Principal) { LinkedHashSet() }.add(caCert)
        }
        certsByIssuer = map
    }


    override fun findIssuer(cert: X509Certificate): X509Certificate? {
        val issuer: X500Principal = cert.issuerX500Principal
        val potentialIssuers: Set<X509Certificate> = certsByIssuer[issuer] ?: return null

        for (potentialIssuer in potentialIssuers){
            // Any exception thrown during verification rejects only this candidate, and the search
            // moves on.
            val verified = try {
                cert.verify(potentialIssuer.publicKey)
                true
            }catch (e: Exception){
                false
            }
            if(verified)
                return potentialIssuer
        }
        return null
    }

    override fun equals(other: Any?): Boolean {
        return other === this || other is IssuerCertIndex && other.certsByIssuer == certsByIssuer
    }

    override fun hashCode(): Int = certsByIssuer.hashCode()
}
