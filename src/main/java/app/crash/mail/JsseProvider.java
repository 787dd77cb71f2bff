/*
 * Security provider that MailSender registers; its constructor passes itself to
 * JsseProviderInitializer, which runs through AccessController.doPrivileged.
 */
package app.crash.mail;

import java.security.AccessController;
import java.security.Provider;

@SuppressWarnings("serial")
public final class JsseProvider extends Provider
{
	public JsseProvider()
	{
		super("HarmonyJSSE", 1.0, "Harmony JSSE Provider");
		AccessController.doPrivileged(new JsseProviderInitializer(this));
	}
}
