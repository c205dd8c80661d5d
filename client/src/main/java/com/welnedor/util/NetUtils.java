package com.welnedor.util;

import com.oreilly.servlet.Base64Encoder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * The NetUtils class contains various network tools that are useful when
 * dealing with network operations, particularly concerning servlets.
 *
 */
public class NetUtils {
    
   /**
    * Content type tag for HTML documents.
    */
   final public static String HTML_CONTENT_TYPE = "text/html";
   
   /**
    * Content type tag for Plain text.
    */
   final public static String PLAIN_CONTENT_TYPE = "text/plain";
   
   /**
    * Content type tag for GIF images.
    */
   final public static String GIF_CONTENT_TYPE = "image/gif";
   
   /**
    * Content type tag for Graphical JPEG Files
    */
   final public static String JPG_CONTENT_TYPE = "image/jpeg";
   
   /**
    * Content type tag for ASX files
    */
   final public static String ASX_CONTENT_TYPE = "video/x-ms-asf";
   
    /**
     * Content type used to identify serialized Files
     */
   final public static String OBJ_CONTENT_TYPE = 
      "application/x-java-serialized-object";
   
   /**
    * Content-Type header identifier
    */
   final public static String CONTENT_TYPE_KEY = "Content-Type";
   
   /**
    * Form content encoding type
    */
   final public static String FORM_CONTENT_TYPE = 
      "application/x-www-form-urlencoded";
   
   /**
    * Request method used to post data
    */
   final public static String HTTP_POST = "POST";

   /**
    * Given the URL for an HTML page, will attempt to open it in the default
    * browser for the OS. The system browser will be called using exec, and
    * hence the Runtime must have execute permission (among others).
    *
    * @param url the URL of the HTML page to display
    */
   public static void displayURL( String url ) {
      
      // The command pieces are passed as separate exec arguments, so a URL containing spaces stays
      // one argument and is not split by a shell.
      final String WIN_PATH   = "rundll32";
      final String WIN_FLAG   = "url.dll,FileProtocolHandler";
      final String UNIX_PATH  = "netscape";
      final String UNIX_FLAG  = "-remote openURL";
      
      // Used only in error messages; if the URL does not parse, cmd is still null when the failure
      // is printed.
      String cmd = null;
      // MalformedURLException is an IOException, so an unparsable page is reported by the outer
      // catch and no process is started.
      try {
      
         // The page must be given as a URL; passing it as a single
         // argument keeps it from being split into several ones
         new URL( url );
      
         if ( isWindowsPlatform() ) {
            // This string is only for messages; the exec below gets the URL as a single argument.
            cmd = WIN_PATH + " "+ WIN_FLAG + " " + url;
            Runtime.getRuntime().exec( new String[] { WIN_PATH, WIN_FLAG, url } );
         }
         else {
            // Under Unix, Netscape has to be running for the "-remote"
            // command to work. So, we try sending the command and
            // check for an exit value. If the exit command is 0,
            // it worked, otherwise we need to start the browser.
            cmd = UNIX_PATH + " " + UNIX_FLAG + "(" + url + ")";
            
            // The flag splits into "-remote" and "openURL", so the last argument becomes
            // openURL(<url>), as the -remote command expects.
            String[] flag = StringUtils.split( UNIX_FLAG, " " );
            Process p = Runtime.getRuntime().exec( new String[] {
               UNIX_PATH, flag[ 0 ], flag[ 1 ] + "(" + url + ")" } );
            try {
              
               // wait for exit code -- if it's 0, command worked,
               // otherwise we need to start the browser up
               int exitCode = p.waitFor();
               // The fallback browser is started but not waited for, so this method returns while
               // that browser runs.
               if ( exitCode != 0 ) {
                  // Command failed, start up the browser
                  cmd = UNIX_PATH   + " " + url;
                  p = Runtime.getRuntime().exec( new String[] { UNIX_PATH, url } );
               }
               
            }
            catch ( InterruptedException x ) {
               // If interrupted while waiting, the fallback browser is not started.
               System.err.println("Error bringing up browser, cmd='" +
                  cmd + "'");
               System.err.println("Caught: " + x);
            }
         
         }
      }
      catch( IOException x ) {
         // couldn't exec browser
         System.err.println("Could not invoke browser, command=" + cmd );
         System.err.println("Caught: " + x);
      }
   }

   /**
    * Reads the current operating system variable <it>os.name</it>,
    * and returns True if the current platform is some version of
    * Windows.
    *
    * @return returns True if the current platform is windows, false otherwise
    */
   public static boolean isWindowsPlatform() {
   
      final String WIN_ID        = "Windows";
      
      // os.name may be unset, so null is treated as not Windows; the prefix match is
      // case-sensitive.
      String os = System.getProperty( "os.name" );
      return os != null && os.startsWith( WIN_ID );
   
   }
    
    
   /**
    * Utility method to display the contents of a Properties object.
    *
    * @param props The properties to display
    */
   public static void displayProps( Properties props ) {
    
      // Wrapping in an array shares the printing code; a null argument becomes a null entry and is
      // skipped silently, without the null message.
      displayProps( new Properties[] { props } );

   }
    
   /**
    * Utility method to display an array of Properties objects.
    *
    * @param props The array of properties to display
    */
   public static void displayProps( Properties[] props ) {
   
      // Only a null array prints the message; null entries inside it are skipped below.
      if ( props == null ) {
         System.out.print("\nNull value to display");
         return;
      }
         
      // Loop through all specified properties- print name and value
      String key;
      for ( int i = 0; i < props.length; i++ ) {

         if ( props[i] == null ) {
            continue;
         }
         
         // keys() lists only this table's own entries, not those in its defaults.
         Enumeration keys = props[i].keys();
         while ( keys.hasMoreElements() ) {
            key = keys.nextElement().toString();
            // Each pair starts with a newline, so the output has no trailing newline.
            System.out.print("\nindex: " + i + " " + key + " = " + 
               props[i].get( key ));
         }  
      }

   }
    
   /**
    * Pretty prints a HashMap, one line per key in the form
    * <i>key = value</i>.
    *
    * @param h The HashMap to display
    */
   public static void displayMap( HashMap h ) {
    
      if ( h == null ) {
         System.out.print("\nNull value to display");
         return;
      }
   
      // The keys are copied first so the loop does not iterate the map's live key set.
      Object[] keys = h.keySet().toArray();
      for ( int i = 0; i < keys.length; i++ ) {
         // A null key or null value throws NullPointerException here.
         System.out.println(
            keys[i].toString() + " = " + h.get( keys[i] ).toString());
      }
   
    }

  /**
   * Returns a concatenated string of all the key names and value pairs
   * contained in a Hashtable. Key/value pairs will be separated with a 
   * &lt;br&gt; tag.
   *
   * @param h The Hashtable object to use
   * @return returns the string representation of all key/values pairs 
   */
  public static String hashToHtml( Hashtable h ) {
  
    // A null table yields an HTML heading, not an empty string.
    if ( h == null ) {
      return("<h3>Hash doesn't exist</h3>");
    }
    
    StringBuffer  buff  = new StringBuffer();
    String        key;
    
    // Pairs come out in the table's enumeration order, not insertion order.
    Enumeration keys = h.keys();
    while ( keys.hasMoreElements() ) {
    
      key = keys.nextElement().toString();
      // Lookup uses the key's string form, so keys are expected to be Strings. Every pair, the
      // last included, ends with <br>.
      buff.append(key + " = " + h.get( key ).toString() + "<br>");
      
    }
  
    return( buff.toString() );
    
  }

  /**
   * Returns a concatenated string of all the key names and value pairs
   * contained in a HashMap. Key/value pairs will be separated with a 
   * &lt;br&gt; tag.
   *
   * @param h The HashMap object to use
   * @return returns the string representation of all key/values pairs 
   */
  public static String hashToHtml( HashMap h ) {
  
    if ( h == null ) {
      return("<h3>Hash doesn't exist</h3>");
    }
    
    StringBuffer  buff  = new StringBuffer();
    
    // Keys and values must be Strings; anything else throws ClassCastException. A null value
    // prints as "null".
    Object[] keys = h.keySet().toArray();
    for ( int i = 0; i < keys.length; i++ ) {
    
      buff.append(
         (String) keys[i] + " = " + ((String) h.get(keys[i])) + "<br>" );
      
    }
  
    return( buff.toString() );
    
  }

  /**
   * Same functionality as hashToHtml except the key value pairs are 
   * separated by a new-line
   *
   * @param h The Hashtable to convert
   * @return returns the string representation of a Hashtable
   */
  public static String hashToString( Hashtable h ) {
  
    if ( h == null ) {
      return("Hash doesn't exist");
    }
    
    StringBuffer  buff  = new StringBuffer( "" );
    String        key;
    
    Enumeration keys = h.keys();
    while ( keys.hasMoreElements() ) {
    
      key = keys.nextElement().toString();
      // Every pair, the last included, ends with a newline.
      buff.append(key + " = " + h.get( key ).toString() + "\n");
       
    }
  
    return( buff.toString() );
    
  }
  
  /**
   * Convenience method for grabbing a whole page as a string. Will return
   * the whole html file.
   *
   * @param page The requested web page
   * @return returns the entire document as a string
   * @exception IOException thrown if error occurs while reading in the page
   */  
  public static String getPage( String page ) throws IOException {

    // A malformed address throws MalformedURLException, which is an IOException.
    return( getPage( new URL( page ) ) );
    
  }

    /**
     * Returns an entire page (as a string) read from a URL.
     *
     * @param url The URL object to read the page from
     * @return returns the whole page in a String object
     * @exception IOException thrown if error occurs while reading in the page
     */  
  public static String getPage( URL url ) throws IOException {

    StringBuffer      sb    = new StringBuffer();
    // Bytes are decoded with the platform default charset.
    BufferedReader    bin   = new BufferedReader(
                               new InputStreamReader( url.openStream() ) );
    String            tmp;
    
    // readLine drops line terminators and each line gets "\n" back, so CRLF becomes LF and the
    // last line always ends with a newline. The reader, and with it the connection, is closed
    // however the reading ends.
    try {
      while( ( tmp = bin.readLine() ) != null ) {
        sb.append( tmp + "\n" );
      }
    } finally {
      bin.close();
    }
    
    return( sb.toString() );
  
  }
  
  /**
   * Like getPage but reads the input stream through its own byte buffer.
   *
   * @param url The URL object to read the page from
   * @return returns the whole page in a String object
   * @exception IOException thrown if error occurs while reading in the page
   * @see com.welnedor.util.NetUtils#getPage
   */  
  public static String getPageSelfBuffered( URL url ) throws IOException {
  
    final int BUFF_SIZE = 4096;
    StringBuffer     sb   = new StringBuffer();
    InputStream      in   = url.openStream();
    int         len;
    
    if ( in != null ) {
       
      byte[] buf      = new byte[ BUFF_SIZE ];
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    
      while( ( len = in.read( buf, 0, buf.length ) ) != -1 ) {
        bytes.write( buf, 0, len );
      }
      // Unlike getPage, the original line terminators are kept unchanged. The page is decoded
      // whole, so a character split between two reads stays one character.
      sb.append( bytes.toString() );
      // The stream is closed only after everything has been read.
      in.close();
    }
    
    return( sb.toString() );
    
  }
  
  /**
   * Opens a connection to another URL and returns its InputStream.
   * The request carries the given cookie and a Basic authorization
   * header built from the user name and password.
   * 
   * @param url Universal resource locator of the server
   * @param user user name for server connection
   * @param pass password for server authentication
   * @param cookie A cookie string to pass to the remote server
   * @return returns an InputStream from the server to be read
   * @exception IOException thrown on error opening a connection
   * @see java.net.URL
   */
  public static InputStream getUrlInputStream( String url, String user, 
      String pass, String cookie ) throws IOException {
   
      URL        remote = new URL( url );
      URLConnection   con    = remote.openConnection();
      
      // The cookie string is sent exactly as given.
      con.setRequestProperty( "Cookie", cookie );
      // The header is always sent. The value is Base64 of "user:pass", e.g. "a:b" gives "YTpi"; a
      // null user or password is encoded as the text null.
      con.setRequestProperty("Authorization", "Basic " 
          + Base64Encoder.encode(user + ":" + pass));
      // No interactive prompts, such as for credentials, may be shown for this connection.
      con.setAllowUserInteraction( false );
      con.setDoInput( true );
      
      // getInputStream opens the connection, so every request property has to be set before it.
      return( con.getInputStream() );
    
    }
    
    //-----------------------------------------------------------------------
    //--POST transaction methods
    //-----------------------------------------------------------------------
    
    /**
     * This method supports POST transactions where the server accepts URL
     * encoded parameters.<p>
     *
     * Examples include html form handlers and URL query's in addition to
     * servlets that wait for the Request Body.
     *
     * @param url The server where the content is to be sent
     * @param content The property object that contains the request data
     * @param user username for a private server (this parameter may be null)
     * @param pass The password for the user
     * @return returns the URLConnection object after the content is written
     * @exception IOException thrown on error opening connection
     */
    public static URLConnection postText( String url, Properties content, 
        String user, String pass ) throws IOException {
       
         // The cast needs an http or https URL; other protocols throw ClassCastException.
         HttpURLConnection http     =
       ( HttpURLConnection ) ( new URL( url ) ).openConnection();
	       
         // The method and headers must be set before the output stream is requested, since that
         // opens the connection.
         http.setRequestMethod( HTTP_POST );
        	 http.setRequestProperty( CONTENT_TYPE_KEY, FORM_CONTENT_TYPE );
        	
        	// Authorization is sent only when a user is given; a null password is then encoded as
        	// the text null.
        	if ( user != null ) {
        	    http.setRequestProperty("Authorization", "Basic " 
        		    + Base64Encoder.encode(user + ":" + pass));
        		   
        	}
      
      http.setDoInput( true );
      // Without doOutput, getOutputStream below is refused.
      http.setDoOutput( true );
      http.setUseCaches( false );
      
       // With null content no body is written; the connection opens when the caller first reads
       // from it.
       if ( content != null ) {
       
            // Open an output stream and write the content data
            DataOutputStream out = 
            new DataOutputStream( http.getOutputStream() );
             // writeBytes keeps only the low byte of each char; the URL-encoded text is ASCII, so
             // nothing is lost.
             out.writeBytes( createUrlEncodedString( content ) );
             out.flush();
             // Closing only finishes the request body; the caller reads the response from the
             // returned connection.
             out.close();
        	}
        
         return( http );
   
    }
    
    /**
      * Method used to post a serialized object to a given server.
      *
      * @param url The server's URL
      * @param obj The Serializable object to post
      * @return returns the server's connection object
      * @exception IOException thrown on error opening connection
      * @see com.welnedor.util.NetUtils#postObject(String,Serializable,String,String)
      */
     public static URLConnection postObject( String url, Serializable obj )
         throws IOException {

          // Posts without an Authorization header.
          return( postObject( url, obj, null, null ) );

     }
   
   /**
    * Method used to post a serialized object to a given server.
    *
    * @param url  The server's URL
    * @param obj  The Serializable object to post
    * @param user The user's name on the master server
    * @param pass The user's password
    * @return returns the server's connection object
    * @exception IOException thrown on error opening connection
    */
   public static URLConnection postObject( 
       String url, Serializable obj, String user, String pass )
           throws IOException {
     
      // For an HttpURLConnection, doOutput together with getOutputStream turns the request into a
      // POST.
      URLConnection con = ( new URL( url ) ).openConnection();
   
      con.setRequestProperty( CONTENT_TYPE_KEY, OBJ_CONTENT_TYPE );
   
   	// Authorization is sent only when a user is given.
   	if ( user != null ) {
           	  con.setRequestProperty("Authorization", "Basic " 
        		  + Base64Encoder.encode(user + ":" + pass));
        		  
   	}
      
   	con.setDoInput( true );
   	con.setDoOutput( true );
      con.setUseCaches( false );
      
      // Write the object to the connection's output stream
   	ObjectOutputStream out = new ObjectOutputStream( con.getOutputStream() );
      
   	// The receiver must read with ObjectInputStream and have obj's class available.
   	out.writeObject( obj );
     
   	out.flush();
   	out.close();
     
   	return( con );

    }
       
    /**
      * This function is used for processing parameters to be used in a 
      * POST request.
      *
     * @param content The properties to pass to the remote server
     * @return returns the properties parameterized as a string.
      */
    public static String createUrlEncodedString( Properties content ) {
  	
    	StringBuffer buf = new StringBuffer();
  	
    	// Null content gives an empty body string.
    	if ( content == null ) {
    	    return("");
    	}
  	
    	// Encode the name-value pairs into the new string buffer
    	String name, value;
          // propertyNames includes default properties; pair order is unspecified.
          for( Enumeration names = content.propertyNames(); 
  	    names.hasMoreElements(); ) {
  	    // propertyNames throws ClassCastException if any key is not a String.
  	    name = ( String ) names.nextElement();
  	    value   = content.getProperty( name );
  	    // The one-argument encode uses the platform default charset and turns spaces into '+';
  	    // e.g. "a b"="x&y" becomes "a+b=x%26y".
  	    buf.append( URLEncoder.encode( name ) + "=" + 
  		    URLEncoder.encode( value ) );
  	    // If more pairs follow put an ampersand
  	    if ( names.hasMoreElements() ) 
  		buf.append( "&" );
  	}
  	return ( buf.toString() );
      }
      
    /**
     * Simple method for sending mail from one person to another. This is not a 
     * secure means of sending mail and should only be used for sending 
     * non-secure mail.
     *
     * @param recip An array of recipients
     * @param from The main sender's name (must be a valid account)
     * @param reply_to The main account where the source is to be replied to
     * @param subject The message subject
     * @param body The message body
     * @return returns true if mail was sent correctly, false otherwise
     */
   public static boolean sendmail( String[] recip, String from, 
       String reply_to, String subject, String body ) {
      // No attachment.
      return( sendmail( recip, from, reply_to, subject, body, null ) );
   }

   /**
    * As with above, but allows an attachment path to be sent as well
    *
    * @param recip An array of recipients
    * @param from The main sender's name (must be a valid account)
    * @param reply_to The main account where the source is to be replied to
    * @param subject The message subject
    * @param body The message body
    * @param attach_fname The path to the attachment (can be null if NA)
    * @see com.welnedor.util.NetUtils#sendmail(String[],String,String,String,String)
    */
   public static boolean sendmail(
       String[] recip, String from, String reply_to,
         String subject, String body, String attach_fname ) {

         try {
         
            // These are the JVM-wide system properties, so the SMTP host set below stays set for
            // the whole process.
            Properties  props = System.getProperties();
         
            props.put( "mail.smtp.host", "localhost" );
         
            // Setup mail session
            Session  session = Session.getDefaultInstance( props, null );
         
            // Define message
            MimeMessage message = new MimeMessage( session );
            // An unparsable sender ends the method with false through the AddressException
            // handler.
            message.setFrom( new InternetAddress( from ) );
            message.setReplyTo( new InternetAddress[] {
            new InternetAddress( reply_to ) } );
            message.setHeader( "X-Generated-By", "Da Mailer v1.0" );
         
            // Add the receipients to the message, skipping invalid ones
            InternetAddress[] address = 
                new InternetAddress[ recip.length ];
        
            // addr_cnt counts the filled slots. The loop's increment runs after a rejected address
            // too, so the catch first steps it back; the next valid address then reuses that slot.
            // With three recipients where only the second is rejected, addr_cnt ends at 2 and the
            // third address sits in slot 1.
            int addr_cnt = 0;
            for ( int i = 0; i < recip.length; i++, addr_cnt++ ) {
                
                 try {
                    address[ addr_cnt ] = new InternetAddress( recip[ i ] );
                    
                 } catch ( AddressException ex ) {
                    addr_cnt--;
                 }
            }

            // Drop the slots left empty by invalid addresses
            if ( addr_cnt < address.length ) {
                InternetAddress[] valid = new InternetAddress[ addr_cnt ];
                System.arraycopy( address, 0, valid, 0, addr_cnt );
                address = valid;
            }
           
            message.setRecipients( Message.RecipientType.TO, address );
            
            message.setSubject( subject );

            MimeBodyPart      mbp1  = new MimeBodyPart();
            FileDataSource    fds   = null;
            Multipart         mp    = new MimeMultipart();

            // The body is sent as plain text.
            mbp1.setText( body );
            mp.addBodyPart( mbp1 );

            // If an attachment file name is sent, try to add it to
            // the current multipart
            if ( attach_fname != null ) {

                fds = new FileDataSource( attach_fname );
                // A missing or unreadable attachment is dropped silently, and the mail is still
                // sent without it.
                if ( !fds.getFile().exists() || !fds.getFile().canRead() ) {
                    fds = null;
                 }

            // Make sure attachment exists
             if ( fds != null ) {
                MimeBodyPart    mbp2  = new MimeBodyPart();
                mbp2.setDataHandler( new DataHandler( fds ) );
                // Only the file's name, not its directory path, is given to the recipient.
                mbp2.setFileName( fds.getName() );
                mp.addBodyPart( mbp2 );
             }
            
         }
      
         // Message content
         message.setContent( mp );
         
         // Send the message
         message.setSentDate( new Date() );

         // Blocks until the server accepts or rejects the message; failures arrive as
         // MessagingException.
         Transport.send( message );
      
         return( true );

      } catch( AddressException ae ) {
         
         // AddressException extends MessagingException, so this handler has to stay ahead of the
         // general one.
         ae.printStackTrace();
         return( false );
         
         } catch( MessagingException me ) {
         
         me.printStackTrace();
         return( false );
      }
   }
}
