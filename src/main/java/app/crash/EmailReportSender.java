/*
 * Mails each ACRA crash report as plain text over SMTP. On the first send, the recipient list is
 * read from a string resource and decrypted through Crypto, so Crypto's key and IV must already be
 * set, as CrashApplication does at startup. The result is cached. The body is written as
 * NAME=value lines and passed to a new MailSender, which logs in with the sender address and
 * password from the constructor.
 */
package app.crash;

import android.content.Context;
import android.util.Log;

import app.crash.mail.Crypto;
import app.crash.mail.MailSender;

import java.text.DateFormat;
import java.util.Calendar;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.ACRAConstants;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

public class EmailReportSender implements ReportSender
{
	private Context context;
	private String sender;
	/**
	 * Not set by the constructor but filled in by send; if decryption yields an empty string it
	 * stays empty, and decryption is tried again on the next send.
	 */
	private String recipients;
	private String mailHost;
	private String appName;
	private String password;
	
	public EmailReportSender(Context context, String sender, String mailHost, String appName, String password)
	{
		this.context = context;
		this.sender = sender;
		this.mailHost = mailHost;
		this.appName = appName;
		this.password = password;
	}
	
	/**
	 * Writes DATE, then SENDER when from is non-null, then one line per field. The fields are
	 * ACRA's customReportContent, or ACRA's default mail fields when that list is empty. For
	 * example, fields [A, B] give DATE=..., SENDER=..., A=..., B=..., each ending in a newline,
	 * and a missing value is written as the text null.
	 */
	private String buildReportBody(CrashReportData report, String from)
	{
		final ACRAConfiguration config = ACRA.getConfig();
	    
		ReportField[] fieldsList = config.customReportContent();
		
		if (fieldsList.length == 0) 
		{
		    fieldsList = ACRAConstants.DEFAULT_MAIL_REPORT_FIELDS;			
		}
	    	    		
	    StringBuilder builder = new StringBuilder(); 
	    
	    DateFormat dateFormat = DateFormat.getDateTimeInstance();
	    String date = dateFormat.format(Calendar.getInstance().getTime());
	    
	    builder.append("DATE").append('=').append(date).append('\n');	    
	    
	    if (from != null)
	    {
	    	builder.append("SENDER").append('=').append(from).append('\n');
	    }
	    
	    for (ReportField field : fieldsList) 
	    {
	    	builder.append(field.toString()).append('=');
	        builder.append((String) report.get(field));
	        builder.append('\n');
	    }
	    
	    return builder.toString();
	}	
	
	/**
	 * CrashApplication uses this address as ACRA's mail-to value.
	 */
	public String getSender() 
	{
		return sender;
	}
	
	@Override
	public void send(CrashReportData report) throws ReportSenderException
	{
		try
		{
			if (this.recipients == null || this.recipients.length() == 0)
			{
				this.recipients = Crypto.decryptUrl(this.context.getString(ResourceIds.email_recipients));
			}			
			
			// The sender address serves both as the SMTP login and as the message sender.
			MailSender mailSender = new MailSender(this.mailHost, this.sender, this.password);
			
			String from = this.sender;
			
			// The subject resource is a format string and appName is its single argument.
			String subject = String.format(this.context.getString(ResourceIds.email_subject), this.appName);
			String body = this.buildReportBody(report, from);
			
			mailSender.sendMail(subject, body, from, recipients);
		}
		catch (Exception e) 
		{
			// Send failures are logged and passed on, so the report counts as not sent.
			Log.e("CrashLogger", "Exception", e);
			throw new ReportSenderException("The crash report mail was not sent", e);
		}
	}	
}
