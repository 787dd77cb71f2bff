/*
 * Sends plain-text mail over SMTP and acts as its own Authenticator, so the session logs in with
 * the user and password given at construction. When the class loads, it registers JsseProvider
 * with the security providers. sendMail builds a MIME message whose body comes from
 * MailBodyDataSource and passes it to Transport.send. Because the method is synchronized, calls on
 * one instance run one at a time.
 */
package app.crash.mail;

import java.security.Security;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MailSender extends Authenticator
{       
    private String mailHost = "";
    private String username = "";
    private String userPassword = "";
    private Session session;
    
    static 
    {
        Security.addProvider(new JsseProvider());
    }
    
    public MailSender(String host, String user, String pwd)
    {
        this.mailHost = host;
        this.username = user;
        this.userPassword = pwd;
        
        Properties props = new Properties();
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.host", this.mailHost);
        // Turning on SMTP authentication makes the session call getPasswordAuthentication below.
        props.put("mail.smtp.auth", "true");        
        
        // Each sender has its own session, with its own host and authenticator.
        this.session = Session.getInstance(props, this);
    }       
    
    public synchronized void sendMail(String subject, String body, String sender, String recipients) throws MessagingException
    {      
        try
        {        		
        	MimeMessage message = new MimeMessage(session);
            // getBytes uses the platform default charset.
            DataHandler handler = new DataHandler(new MailBodyDataSource(this, body.getBytes(), "text/plain"));
            message.setSender(new InternetAddress(sender));
            message.setSubject(subject);
            message.setDataHandler(handler);
            
            // A comma anywhere after the first character switches to list parsing, so "a@x,b@y"
            // gives two TO addresses; a single address, or text that starts with a comma, goes to
            // the single-address constructor.
            if (recipients.indexOf(',') > 0)
            {
                message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
            }
            else
            {
                message.setRecipient(Message.RecipientType.TO, new InternetAddress(recipients));
            }
            
            // Errors are passed on to the caller.
            Transport.send(message);
        }
        catch (Exception e)
        {       	        	
            throw e;
        }
    }
    
    @Override
    protected PasswordAuthentication getPasswordAuthentication() 
    {
        return new PasswordAuthentication(this.username, this.userPassword);
    }    
}
