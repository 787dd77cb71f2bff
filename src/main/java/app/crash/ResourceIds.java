/*
 * Resource IDs for the strings this crash code reads with getString, such as the toast text, IV,
 * recipients, subject and HTTP URL.
 */
package app.crash;

public final class ResourceIds
{	
	public static final int app_name;
	public static final int crash_msg;
	public static final int aes_iv;
	public static final int mail_host = 2131099686;
	public static final int mail_user = 2131099687;
	public static final int mail_pwd = 2131099688;
	public static final int gmail_user = 2131099689;
	public static final int gmail_pwd = 2131099690;
	public static final int email_recipients;
	public static final int email_subject;
	public static final int crash_http_url;
	
	/**
	 * Each blank final must be assigned exactly once in this block, or compilation fails.
	 */
	static
	{		
		crash_msg = 2131099684;			
		app_name = 2131099683;
		aes_iv = 2131099685;
		email_recipients = 2131099691;
		email_subject = 2131099692;
		crash_http_url = 2131099693;
	}
}
