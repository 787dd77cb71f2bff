/*
 * Read-only in-memory DataSource that lets MailSender wrap a byte array in a DataHandler as the
 * message body.
 */
package app.crash.mail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

public class MailBodyDataSource implements DataSource 
{
    final MailSender owner;
    private byte[] data; 
    private String contentType; 
    
     
    public MailBodyDataSource(MailSender owner,byte[] data, String type)
    {
        super();
        this.owner = owner;
        this.data = data;
        this.contentType = type;
    }
    
    @Override
    public String getContentType() 
    {
        // A null type falls back to the generic binary type.
        return (contentType == null) ? "application/octet-stream" : contentType;
    }
    
    @Override
    public InputStream getInputStream() 
    {
        // Each call returns a new stream over the same array, so the body can be read more than
        // once.
        return new ByteArrayInputStream(data);
    }
    
    @Override
    public String getName()
    {
        return "ByteArrayDataSource";
    }
    
    @Override
    public OutputStream getOutputStream() throws IOException
    {
        // Writing is refused because this source only serves reads.
        throw new IOException("Not Supported");
    }
}
