package com.welnedor.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The  StringUtils class contains operations to aid in text processing.
 *
 */
public class StringUtils {

   /**
    * One generator is shared by all callers; java.util.Random may be used from several threads.
    */
   private static Random rnd = new Random();

   /**
	 * Extracts a substring, but does not include the linefeed at the end (for readLine)
     *
     * @param str The string to chomp
     * @return returns the string chomped
	 */
	public static String chomp(final String str) {
		// Removes only a single trailing '\n'; "a\r\n" becomes "a\r".
		return str.length() > 0 && str.charAt(str.length()-1) == '\n' ? chop(str) : str;
	}

	/**
	 * Nukes the last character off the string.
     *
     * @param str The string to chop
     * @return returns the string chopped
	 */
	public static String chop(final String str) {
		// An empty string is returned unchanged.
		if (str.length() == 0) {
			return str;
		} else {
			return str.substring(0, str.length()-1);
		}
	}

  	/**
	  * Emulates the split function of perl.
     *
     * @param str The string to split
     * @param delim A seperator
     * @return returns the string split
	  */
	public static String [] split(final String str, final String delim) {
      final List list = new ArrayList();
      // delim is a set of single characters, and runs of them give no empty tokens: "a,,b;c" split
      // by ",;" gives a, b, c.
      final StringTokenizer tokenizer = new StringTokenizer(str, delim);
      while(tokenizer.hasMoreTokens()) {
         list.add(tokenizer.nextToken());
      }
      return (String []) list.toArray(new String[list.size()]);
	}

    /**
     * Splits a string and converts the split into a vector
     * 
     * @param v The vector object to fill
     * @param str The string to split
     * @param delim The delimeter to split by
     * @return A collection of the tokens
     */
   public static Vector splitToVector(Vector v, final String str, final String delim) {
		
      // Tokens are appended to the caller's vector when one is given, and that same instance is
      // returned.
      Vector list = (v == null) ? new Vector() : v;

      // A null string leaves the vector unchanged.
      if ( str == null )
         return( list );
      
      try {

         final StringTokenizer tokenizer = new StringTokenizer(str, delim);
         while( tokenizer.hasMoreTokens() ) {
            list.add( tokenizer.nextToken() );
         }

      } catch ( Exception ex ) {
         // On any failure the tokens gathered so far are kept and returned.
         System.err.println("StringUtils ERROR while tokenizing "+delim+
                        " from "+str);
         ex.printStackTrace();
      }

      return list;

	}
   
  	/**
     * Splits the string parameter str by the specified delimeter
     * and returns a vector of the tokens representing an integer
     *
     * @param v The result to fill
     * @param str The string to split
     * @param delim A seperator
     * @return returns the string split
     */
	public static Vector splitToVectorOfIntegers(Vector v, final String str, final String delim) {
      final Vector list = (v == null) ? new Vector() : v;
      final StringTokenizer tokenizer = new StringTokenizer(str, delim);
      while(tokenizer.hasMoreTokens()) {
         // Tokens are not trimmed. A token that is not an integer throws NumberFormatException,
         // and the earlier tokens stay in v.
         list.add(new Integer(tokenizer.nextToken()));
      }
      return list;
	}
	
	/**
     * Converts a vector to a string
     *
	 * @param v The vector to modify
	 * @param delim A seperator
     * @return returns the string
	 */
	public static String vectorToString(Vector v, String delim) {
		StringBuffer buff = new StringBuffer();
		
		for(int i=0; i < v.size(); i++) {
			// A delimiter follows every element and the last one is cut off below: [1, 2] with ","
			// gives "1,2". An empty vector gives "".
			buff.append(v.get(i).toString().concat(delim));
		}
		
		return (buff.length()>0 ? buff.substring(0,buff.length()-delim.length()): "");
	}


  	/**
     * Splits the string parameter str by the specified delimeter.
     *
     * @param str The string to split
     * @param delim A seperator
     * @return returns a vector of Vectors, where every string is wrapped by its own vector.
	 */
	public static Vector splitToListOfVectors(final String str, final String delim) {
		final Vector list = new Vector();
		final StringTokenizer tokenizer = new StringTokenizer(str, delim);
		while(tokenizer.hasMoreTokens()) {
			Vector tmp = new Vector(1);
			tmp.add( tokenizer.nextToken() );
			list.add(tmp);
		}
		return( list );
	}

	/**
    * This function will perform a string replacement in all of the values stored
     * by a Properties table
     *
	 * @param p Properties objet to modify
	 * @param a The character to replace
	 * @param b The replacement character
	 */
	public static void replace(final Properties p, final char a, final char b) {
	
		String key;
	
		for( final Enumeration keys = p.keys(); keys.hasMoreElements(); ) {
	
			// Get the key from the table
			key = keys.nextElement().toString();
			// Overwriting an existing key adds no key, so the enumeration continues over the same
			// keys. Only own entries are visited, not defaults.
			p.put(key, p.getProperty(key).replace(a, b));
	
		}
	
	}
		
	/**
    * This function will init the buffer with the source String and then
    * pad it with the delimiter (as a character) until the string reaches
    * the specified length.
    *
	 * @param len The length of the string for the output
	 * @param delim The character to use for padding
	 * @param pre If the delimeter is prepended to the string
	 * @param src The original string to pad
     * @return returns the original string buffered
	 */
	public static String buff(final int len, final char delim, final boolean pre, final String src) {
	
		StringBuffer buff = new StringBuffer(src);
		
		// The pad count is fixed because src does not change; a string already len or longer is
		// returned untruncated. buff(5, '0', true, "42") gives "00042".
		for(int i=0; i < len-src.length(); i++) {
			buff.insert(pre ? 0 : buff.length() , delim);
		}
		
		return( buff.toString() );

	}
	
	/**
    * This function creates a random alphanumeric string consisting of 
    * 0-9, a-z or A-Z. The result will be of the length specifed by the 
    * parameter.
    *
	 * @param len The length of the string to to return
     * @return returns a string of the specified length
	 */
	public static String getAlphaID(int len) {
	
		int nextChar   = 0;
		int numGroups  = 3;
		
		StringBuffer buf = new StringBuffer(len);
		
		// len 0 gives ""; a negative len makes the StringBuffer constructor throw.
		for(int i = 0; i < len; i++) {
	
			// Pick a random number between 0-2
			int group   = rnd.nextInt(numGroups);
			
			switch(group){
				 case 0:
					  { int range = 10;
	
						int k = rnd.nextInt(range);
						// ASCII '0' to '9'.
						nextChar = 48 + k;
						break;
					  }
				 case 1:
					  { int range = 26;
						int k = rnd.nextInt(range);
						// ASCII 'A' to 'Z'.
						nextChar = 65 + k;
						break;
					  }
				 case 2:
					  { int range = 26;
						int k = rnd.nextInt(range);
						// ASCII 'a' to 'z'.
						nextChar = 97 + k;
						break;
					  }
				 default:
					  nextChar = 48;
					  break;
			}
			buf.append( (char) nextChar );
				
		}
		
	return( buf.toString() );
	}	

	/**
     * This function performes string substitution by matching all values crossed
     * by token parameters, and replacing them with their values found in the rep
     * parameter. This utilization of this function presumes that the delimiter will
     * be used in symmetric pairs.
     *
	 * @param text Text to be replaced, where delimiters must be setup in symmetric pairs
	 * @param delim Token to use as delimiter
	 * @param def Default value if a matching keyword is not found
     * @param rep Key replacements
	 */
	public static String substitute(final String text, final String delim, final String def, final HashMap rep) {
	
		// Each line is handled on its own, so a delimiter pair must sit on one line. Every output
		// line, the last included, ends with "\n".
		int [] region = { 0, 0 };

        final StringBuffer buff = new StringBuffer();
        try {
			final BufferedReader in = new BufferedReader( new StringReader( text ) );
			String line;
			while ( ( line = in.readLine() ) != null ) {
                region[0] = 0;
                region[1] = 0;
                try {
                    // Matching restarts from the line start after each replacement, so a
                    // replacement value containing a delimiter pair is expanded as well.
                    while( getIndexMatch( line, delim, region )) {
                       if ( region[0] >= 0 && region[1] >= 2 ) {
                            // The region includes the item to grab:
                            // take the keyword between the delimiters and
                            // replace the whole region with its value
                            final String match = line.substring( region[0]+2, region[1]-2 );
                            // The default is used when the key is absent, maps to null, or maps to
                            // an empty string.
                            line = new StringBuffer( line ).replace(
                                // Use the default if value is empty or null
								region[0],
								region[1],
								( ( rep.containsKey( match ) && rep.get( match ) != null &&
								    !rep.get( match ).toString().equals( "" ) ) ?
								  rep.get( match ).toString() : def ) ).toString();
                        }
					}
               } catch( StringIndexOutOfBoundsException sex ) {
                  // The line is kept with whatever was substituted before the error.
                  System.err.println( "Index error on string: " + line );
                  sex.printStackTrace( System.err );
               }

				buff.append( line.concat( "\n" ) );
			}
          	
			in.close();
			
		} catch ( IOException ex ) {}
        
        return( buff.toString() );

   }

  /**
   * Method used to replace every instance of a given string with the new string.
   * 
   * @param text The text to use
   * @param src The string to look for
   * @param rep The string to use as a substitute
   * @return returns the modified text
   */
  public static String substitute( String text, final String src, final String rep ) {
  
    // Matching ignores case; the replacement is inserted exactly as given.
    StringBuffer buff  = new StringBuffer( text );
    int         index  = 0;

    // Continue searching after each replacement so it is not matched again
    while ( ( index =
        buff.toString().toLowerCase().indexOf( src.toLowerCase(), index ) )
            != -1 ) {
        buff = buff.replace( index, index + src.length(), rep );
        // Searching resumes after the inserted text, so it is not matched again: replacing "a" by
        // "aa" in "aXa" gives "aaXaa".
        index += rep.length();
    }
  
    return( buff.toString() );
    
  }
  
	/**
    * This function replaces &lt;br&gt; tags with new-lines and then
    * substitutes the single quotation marks of the string.
	 * @param str The string to substitute
    * @return returns an SQL compatible string
	 */
	public static String substituteSql( final String str ) {

      // "<br>" is matched in any case.
      final String updString = substitute( str, "<br>", "\n" );
		return( substitute( updString, "'", "''" ) );
	
	}

	private static boolean getIndexMatch( final String src, 
      final String delim, final int [] region ) {
		
      // region[0] is the opening index. region[1] is the closing index plus 2, the end of a
      // two-character delimiter.
      region[0] = src.indexOf( delim );
      // When either delimiter is missing, indexOf gives -1 and region[1] becomes 1, which the
      // check below rejects.
      region[1] = src.indexOf( delim, region[0] + 1 ) + 2;

      // Both delimiters of the pair must be found
      return( ( region[0] > -1 && region[1] > 1 ) );
	
   }
	
	/**
    * This function will scan a string for all occurances of a specifed character
    * and return a array of integers indicating the indexes of those occurances.
    *
	 * @param str The string to use
	 * @param delim The delimter char
     * @return returns indicies of values
	 */
	public static int [] getIndicies(final String str, final char delim) {

		final Vector v = new Vector();

		final char [] ca = str.toCharArray();
		for(int i=0; i < ca.length; i++) {
			if (ca[i] == delim) {
				// A string without the character gives an empty array.
				v.addElement( new Integer(i) );
			}
		}

		final Integer [] indicies = new Integer[ v.size() ];
		v.copyInto( indicies );

		int [] ints = new int[ v.size() ];
		for(int i=0; i < ints.length; i++) {
			ints[i] = indicies[i].intValue();
		}
		
		return( ints );	
	}

	/**
	 * Function for properly formating a float to two decimal
	 * places trimming any any inserted decimal spaces as well.
     *
	 * @param num The value to format
     * @return returns the value as a string
	 */  
	public static String formatBasicFloat(float num) {

		// Digits past the second decimal are cut, not rounded: 3.14159f gives "3.14" and 2.5f
		// gives "2.50".
		String numStr = String.valueOf(num);
		int len = numStr.length();
		int index = numStr.indexOf('.');

		return( ( index == -1 ?
			numStr.concat(".00") :
			( index == len-2 ?  numStr.concat( "0" ) : numStr.substring( 0, index + 3 ) ) ) );

	}

	/**
    * Function for properly formating a float to two decimal
    * places trimming any any inserted decimal spaces as well.
    *
	 * @param num The value to format
	 * @see com.welnedor.util.StringUtils#priceToString
    * @return returns the value as a string
	 */  
	public static String formatFloat(float num) {
	
		// Goes through formatMoney, so commas are added too: 1000f gives "1,000.00". Plain decimal
		// digits, never the exponent form that String.valueOf gives 1.0E7f.
		return( formatMoney( String.format( Locale.US, "%f", num ) ) );
		
	}

	/**
	 * Function for properly formating a float to two decimal
	 * places trimming any any inserted decimal spaces as well.
     *
	 * @see com.welnedor.util.StringUtils#priceToString
	 * @param str The value to format
     * @return returns the value as a string
	 */  
	public static String formatFloat(String str) {
	
		return( formatMoney( str ) );
		
	}

	/**
	 * This function will format the commas for a buffered string
     *
	 * @param str The value to format
     * @return returns the original string buffered with commas
	 */
	public static String formatWithCommas(String str) {

		StringBuffer numStr = new StringBuffer(str);
		// Commas are placed only in the integer part, before the decimal point.
		int index = (str.indexOf('.') == -1 ? numStr.length(): str.indexOf('.'));

		// A string that already has a comma is left as it is.
		if(str.indexOf(',') == -1) {
			// a leading minus sign takes no comma after it
			for(int marker=index-3; marker > (str.startsWith("-") ? 1 : 0); marker-=3) {
				// Insertion runs right to left, so earlier positions stay valid: "1234567.8" gets
				// commas at 4, then 1, giving "1,234,567.8".
				numStr.insert(marker, ',');
			}
		}

		return(numStr.toString());
	}

	/**
	 * This function will properly format a money string. 
     *
	 * @param str The value to format
     * @return returns the value as a string
	 */
	public static String formatMoney(String str) {

		// Add commas to the string first
		String wcommas = formatWithCommas(str);

		// Now format it for two decimal places
		int len = wcommas.length();
		int index = wcommas.indexOf('.');

		// Truncates to two decimals or pads to them: "1234.5" gives "1,234.50".
		return( index == -1 ?
			wcommas.concat(".00") :
			( index == len-2 ?  wcommas.concat( "0" ) : wcommas.substring( 0, index + 3 ) ) );
	}
	
	/**
    * This function will take a string with comma's inserted and return a float
    * value with all comma's removed
    *
	 * @param str The value to format
     * @return returns the string as a float
	 */  
	public static float parseFloat( final String str ) {
	
		// Without commas the string is parsed directly.
		if( (str.indexOf(',') == -1) ) {
	
			return( Float.parseFloat( str ) );
	
		} else {
	
			// There is at least one comma here, so length-1 is enough capacity.
			StringBuffer buff = new StringBuffer(str.length()-1);
			for(int i=0; i < str.length(); i++) {
				// Commas are removed wherever they are, not only at thousands positions: "1,234.5"
				// parses as 1234.5.
				if(str.charAt(i) != ',') {
					buff.append((str.charAt(i)));
				}
			}
	
			return( Float.parseFloat( buff.toString() ) );
	
		}
	
	}
	
	/**
    * This function will take integer values and convert them into standard
    * currency values by placing a decimal behind the third value. The 
    * conversion will be doen like so: 250869 = 250.869 with added pre and post
    * values such as the sign, decimal, and prepending zeros if necessary
    *
	 * @param price Price value
     * @return returns the price formatted as a string
	 */
	public static String priceToString(final int price)
	{
		String res = new Integer(Math.abs(price)).toString();
		
		// Padding to four digits leaves at least one digit before the point: 5 becomes "0005" and
		// then "0.005".
		while(res.length() != 4 && res.length() < 4) {
			res = "0".concat(res);
		}
	
		// The sign is taken from price, not from res: -250869 gives "-250.869".
		return( price >= 0 ? "" : "-" ).concat(res.substring(0,res.length()-3)).concat(".").concat(res.substring(res.length()-3));
	
	}
	
	/**
    * This function will take integer values and convert them into standard
    * currency values by placing a decimal behind the third value. The 
    * conversion will be doen like so: 250869 = 250.869 with added pre and post
    * values such as the sign, decimal, and prepending zeros if necessary. The 
    * last digit will be chopped.
    *
	 * @param price Price value
     * @return returns the price formatted as a string
	 */
	public static String priceToStringChopped(final int price)
	{
		final String p = priceToString( price );
      // Drops the last digit without rounding: 250869 gives "250.86".
      return( p.substring( 0, p.length() - 1 ) );
	}


	/**
	 * Function for properly formating a float to three decimal
	 * places trimming anyt any inserted decimal spaces as well.
     *
	 * @param num The number to format
     * @return return the number formatted
	 */  
	public static String formatTripleFloat(float num)
	{
	
		String numStr = String.valueOf(num);
		int len = numStr.length();
		int index = numStr.indexOf('.');
	
		// Truncates or pads to three decimals: 1.5f gives "1.500" and 2.25f gives "2.250".
		return( ( index == -1 ? 
			numStr.concat(".000") : 
			( index == len-2 ? numStr.concat( "00" ) : 
			( index == len-3 ? numStr.concat( "0"  ) : numStr.substring( 0, index + 4 ) ) ) ) );
	}

	 /**
	  * Run for testing purpose  
     *
	  * @param args the arguments passed
	  */
	 public static void main(String args[])
	 {
		  // format it to two decimal places
		  System.out.println(formatFloat(1000));
		  System.out.println(formatFloat((float)1000.0));
		  // Gives "1,000,000.00".
		  System.out.println(formatFloat((float)1000000.0));
		  System.out.println(formatFloat((float)100000.0));
	
		  // The misplaced commas are simply removed, giving 10100 and then "10,100.00".
		  System.out.println(formatFloat(parseFloat("1,01,00.00")));
		  System.out.println(formatWithCommas("1000000"));
	
	 }
}
