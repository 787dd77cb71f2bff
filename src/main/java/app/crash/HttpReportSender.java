/*
 * Posts each ACRA crash report as JSON over HTTP using ACRA's HttpRequest. Before sending, it adds
 * the app name and, if the report has no USER_CRASH_DATE, the current time. The target is the
 * constructor's url or, when that is null, ACRA's configured form URI. Basic-auth credentials,
 * timeouts and the retry count are all read from the ACRA configuration on each send, so they
 * follow any configuration changes.
 */
package app.crash;

import android.content.Context;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.acra.ACRA;
import org.acra.ACRAConstants;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.acra.util.HttpRequest;
import org.json.JSONObject;

public class HttpReportSender implements ReportSender
{
	private final String url;
	@SuppressWarnings("rawtypes")
	private final Map params;
	private Context context;
	
	@SuppressWarnings("rawtypes")
	public HttpReportSender(Context context, String url, Map params)
	{
		this.context = context;
		this.url = url;
		this.params = params;
	}
	
	/**
	 * ACRA's null value counts as null, so such a login or password turns off authentication.
	 */
	private static boolean isEmptyValue(final String value) {
        return (value == null) || ACRAConstants.NULL_VALUE.equals(value);
    }

	@Override
	public void send(CrashReportData report) throws ReportSenderException
	{				
        try
        {
        	JSONObject reportAsJson = report.toJSON();
            // Without a context the report is sent without the added fields.
            if(this.context != null && reportAsJson != null)
            {
            	String key = "APP_NAME";
            	String appName = this.context.getString(ResourceIds.app_name);
            	reportAsJson.put(key, appName);
            	
            	final String userCrashDateKey = "USER_CRASH_DATE";
                // optString returns an empty string for a missing key, so the length check also
                // covers a report that has no crash date.
                final String userCrashDate = reportAsJson.optString(userCrashDateKey); 
                
                if (userCrashDate == null || userCrashDate.length() == 0)
                {                	
                	// Date, a literal T, the time with milliseconds, then the zone offset, all in
                	// the device's default time zone.
                	SimpleDateFormat dfIso8601 = 
                			new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
                	Date currentDate = new Date();
                	String userCrashDateIso8601 = dfIso8601.format(currentDate);
                	
                	reportAsJson.put(userCrashDateKey, userCrashDateIso8601);
                }
            }
            
        	String reportBody = reportAsJson.toString();
            
        	final String url;
            
            // A null url means ACRA's formUri is used, looked up again for every report.
            if (this.url == null)
            {
            	url = ACRA.getConfig().formUri();      
            }
            else
            {
            	url = this.url;
            }
            
            final URL reportUrl = new URL(url);
            
            
            final String login;
            
            // A blank login, or one equal to ACRA's null marker, becomes null.
            if(isEmptyValue(ACRA.getConfig().formUriBasicAuthLogin()))
            {
                login = null;
            } 
            else 
            {
                login = ACRA.getConfig().formUriBasicAuthLogin();
            }

            final String password;
            
            if(isEmptyValue(ACRA.getConfig().formUriBasicAuthPassword()))
            {
                password = null;
            }else{
                password = ACRA.getConfig().formUriBasicAuthPassword();
            }
           
            final HttpRequest request = new HttpRequest();
            // Connection timeout, socket timeout and retry limit are copied from the ACRA
            // configuration for this request.
            request.setConnectionTimeOut(ACRA.getConfig().connectionTimeout());
            request.setSocketTimeOut(ACRA.getConfig().socketTimeout());
            request.setMaxNrRetries(ACRA.getConfig().maxNumberOfRequestRetries());
            
            // Credentials are set only when both are present, so a login without a password sends
            // the request without authentication.
            if (login != null && password != null)
            {
            	request.setLogin(login);
                request.setPassword(password);
            }
            
            final org.acra.sender.HttpSender.Method method = org.acra.sender.HttpSender.Method.POST;
            final org.acra.sender.HttpSender.Type type = org.acra.sender.HttpSender.Type.JSON;
            request.send(reportUrl, method, 
              reportBody, type);            
        } catch(Exception e) {
            // Any failure, such as a malformed URL, a JSON error or a network error, is wrapped in
            // a ReportSenderException for ACRA.
            throw new ReportSenderException("Error while sending report to Http Post Form.", e); 
        }
	}
}
