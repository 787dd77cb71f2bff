/*
 * Registers Harmony JSSE class names on the given JsseProvider under string keys. Because it is a
 * PrivilegedAction, run can be handed to AccessController.doPrivileged, and it returns null
 * because its result type is Void.
 */
package app.crash.mail;

import java.security.PrivilegedAction;

/**
 * Fills a JsseProvider with the Harmony JSSE entries: the TLS SSLContext (also as TLSv1) and the
 * X509 key and trust manager factories.
 */
final class JsseProviderInitializer implements PrivilegedAction<Void>
{
	private final JsseProvider provider;

	JsseProviderInitializer(JsseProvider provider)
	{
		this.provider = provider;
	}

	@Override
	public Void run()
	{
		provider.put("SSLContext.TLS", "org.apache.harmony.xnet.provider.jsse.SSLContextImpl");
		// The alias entry points TLSv1 at the TLS key, so both names resolve to SSLContextImpl.
		provider.put("Alg.Alias.SSLContext.TLSv1", "TLS");
		provider.put("KeyManagerFactory.X509", "org.apache.harmony.xnet.provider.jsse.KeyManagerFactoryImpl");
		provider.put("TrustManagerFactory.X509", "org.apache.harmony.xnet.provider.jsse.TrustManagerFactoryImpl");
		return null;
	}
}
