package com.taltavel.install.general;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * This Custom Action Verifies the given Site Key during the Install Process.
 */
public class VerifySiteKey extends CustomCodeAction {

	/**
	 * The install method for the Custom Action.  The Verification occurs here.
	 */
    public void install(InstallerProxy ip)
        throws InstallException
    {
    	// start by setting the $VALID_SITEKEY$ variable to 0.
		ip.setVariable("$VALID_SITEKEY$", "0");
    	
		// get the user entered sitekey, if null, return as there is nothing to do.
        String sKey = ip.substitute("$USER_SITEKEY$");
        // A null value ends here with $VALID_SITEKEY$ already "0". Every early return leaves the
        // key marked invalid.
        if (sKey == null)
        	return;
        
        // cleanup the user entered sitekey by stripping quotes and trimming to handle whitespace.
        sKey = this.stripQuotes( sKey );
        sKey = sKey.trim();
        
        // default the random value to 1234567890
        String sRand = "1234567890";
        // generate a new random number
		try {
			// get an instance of the SHA1PRNG random number generator
			SecureRandom sRandom = SecureRandom.getInstance("SHA1PRNG");
			// generate a random number
			long lRand = sRandom.nextLong();
			// the number can not be negative, so multiply by -1 if it is.
			if ( lRand < 0 ) {
				// Negated so the digit string carries no minus sign.
				lRand = lRand * -1L;
			}

			// use a string buffer
			StringBuffer sb = new StringBuffer();
			// append the random value
			sb.append(Long.toString( lRand ));
			// if too long, keep only the last 10 characters
			int nLen = sb.length();
			// Keeps the last 10 digits: 1234567890123 becomes "4567890123". Shorter values are
			// used as they are, and "1234567890" is kept if SHA1PRNG is unavailable.
			if ( nLen > 10 ) {
				sRand = sb.toString().substring(nLen - 10);
			} else {
				// otherwise set to sb
				sRand = sb.toString();
			}

		} catch (NoSuchAlgorithmException e) {
			// could not find algorithm
			System.out.println("alg not found: " + e);
		}
        
        
		// the updateVal is retrieved by obtaining the $INST_CURRENT_UPDATE_QUARTER$ variable
		String updateVal = ip.substitute( "$INST_CURRENT_UPDATE_QUARTER$" );
		// A 6-character value loses its fifth character: "240312" becomes "24032". Anything else
		// becomes "00000", which is the same five-character length.
		if ( updateVal == null || updateVal.length() != 6 ) {
			// missing or invalid length, default to 00000.
			updateVal = "00000";
		} else {
			// remove the fifth character from the release code string.
			updateVal = updateVal.substring(0, 4) + updateVal.substring(5);
		}
		
        String zerogVal = "";
        String inSysType = ip.substitute( "$INSTALL_SYSTEM_TYPE$" );
        // if system type 0001, then calc zerogval from $MW_INSTALL_VERSION$
        if ( inSysType.compareTo( "0001" ) == 0 ) {
        	// Left-padded to at least 5 characters: "512" becomes "00512". Longer values are not
        	// cut.
        	zerogVal = ip.substitute( "$MW_INSTALL_VERSION$" );
        	// pad with leading zeros to 5 characters
        	while ( zerogVal.length() < 5 ) {
        		zerogVal = "0" + zerogVal;
        	}
        } else {
        	zerogVal = updateVal;
        }
        
        
        // instantiate sitekey class and use it to determine if key is correct.
		SiteKey sk = new SiteKey( sKey, inSysType);
		

		
		// build the two digit year plus the quarter's month, compared to the sitekey date
		String sDate = updateVal;
		// From "24032": the last character "2" picks the suffix and characters 3-4 "03" form the
		// year, giving "0306". A final character outside 0-4 leaves only the two-digit year.
		String st_rel_month = sDate.substring(4);
		String st_rel_year = sDate.substring(2, 4);
		String st_rel_value = st_rel_year;
		if(st_rel_month.compareTo("0") == 0){
			st_rel_value = st_rel_year + "00";
		}else if(st_rel_month.compareTo("1") == 0){
			st_rel_value = st_rel_year + "03";
		}else if(st_rel_month.compareTo("2") == 0){
			st_rel_value = st_rel_year + "06";
		}else if(st_rel_month.compareTo("3") == 0){
			st_rel_value = st_rel_year + "09";
		}else if(st_rel_month.compareTo("4") == 0){
			st_rel_value = st_rel_year + "12";
		}
	
		// A date mismatch ends here, before either verification path runs.
		if(st_rel_value.compareTo(sk.getDate()) != 0){
			return;
		}
		
		// now we check for site explicit custlevel/siteid
		String qb_only = ip.substitute( "$HAS_CL_SITEEXP$" );
		// This override path applies only to system type 0001 with $HAS_CL_SITEEXP$ set to "1". If
		// overrideResponses fails or the site id is empty, the normal check below still runs.
		if( (inSysType.compareTo("0001") == 0) && (qb_only != null) && (qb_only.compareTo("1") == 0) ) {
			String hash = ip.substitute( "$FOUND_SITEEXP_HASH$" );
			if ( sk.overrideResponses(hash) ) {
	            // get the siteId
				String sid = sk.getSiteId();
				if ( sid.length() > 0 ) {
	            	// if we have a valid sitekey, then set $VALID_SITEKEY$ to 1, and grab out the id and store it
	            	// also store the sitekey object in the $USER_SITEKEY_OBJ$ variable
					ip.setVariable("$VALID_SITEKEY$", "1");
	                // Stores the SiteKey object itself rather than a string.
	                ip.setVariable("$USER_SITEKEY_OBJ$", sk);
	                ip.setVariable("$FOUND_SITEID_PLAIN$", sid);
	                ip.setVariable("$USER_SITEID_PLAIN$", sid);
	                ip.setVariable("$HAS_CL_SITEID$", "1");
	                // return without more work.
	                return;
	            }
			}
		}
		
        // Only a state of 1 counts as valid. The same zerogVal and sRand are passed on to
        // getMSInstallKey below.
        if ( sk.getVerificationState( zerogVal, sRand ) == 1 ) {
        	// if we have a valid sitekey, then set $VALID_SITEKEY$ to 1, and grab out the id and store it
        	// if needed, also grab the MSInstallKey
        	String sid = sk.getSiteId();
            //get the Site ID
            if ( sid.length() > 0 ) {
            	// check that we have a valid siteid
            	// set the $VALID_SITEKEY$ to 1
				ip.setVariable("$VALID_SITEKEY$", "1");
            	// set the $USER_SITEKEY_OBJ$ variable
                ip.setVariable("$USER_SITEKEY_OBJ$", sk);
                // set the $FOUND_SITEID_PLAIN$ variable
                ip.setVariable("$FOUND_SITEID_PLAIN$", sid);
                // set the $USER_SITEID_PLAIN$ variable
                ip.setVariable("$USER_SITEID_PLAIN$", sid);
                // Sets the same variables as the override path, so later steps see one result
                // either way.
                ip.setVariable("$HAS_CL_SITEID$", "1");
                
                // for system types 0003 and 0005, also get the MS install key
				if ( inSysType.compareTo( "0003" ) == 0 || inSysType.compareTo( "0005") == 0 ) {
                    // store the MS install key in the $USER_KEY$ variable.
                    String msInstall = sk.getMSInstallKey(zerogVal, sRand);
                    // Only system types 0003 and 0005 receive an MS install key and the
                    // $HAS_CL_MSKEY$ flag.
                    ip.setVariable("$USER_KEY$", msInstall);
                    ip.setVariable("$HAS_CL_MSKEY$", "1");
                }
            }
        }
        
    }

    /**
     * Text to display during the install process
     */
    public String getInstallStatusMessage()
    {
        return "Contacting Server.  This may take a few moments.";
    }
    
    /**
     * Text to display during the uninstall process.
     */
    public String getUninstallStatusMessage()
    {
        return null;
    }
       
    /**
     * Override uninstall method.
     */
    public void uninstall(UninstallerProxy up)
        throws InstallException
    {
    }
    
    /**
     *	Strips any double quotes from the leading or trailing substrings of the passed in String.
     */
	private String stripQuotes( String pString ) {
		// if the entry is null, return null
		if( pString == null) 
			return pString;
		// if the length of the entry is 0, return "" - i.e. length 0 string
		if( pString.length() == 0)
			return pString;
		// if the length is only 1 char long (otherwise substring fails)
		if( pString.length() == 1) {
			// if the one char is a double quote, return zero length string
			if ( pString.charAt( 0 ) == '\"' ) {
				// A lone quote character becomes an empty string.
				return "";
			}
			// otherwise, return just the char
			return pString;
		}
		// strip leading double quote
		if( pString.charAt( 0 ) == '\"' ) {
		    // At most one quote is removed from each end: ""AB"" becomes "AB" with one quote left
		    // at each end, and a bare pair of quotes becomes "". The string still has at least one
		    // character here, so the trailing check below is in range.
		    pString = pString.substring( 1 );
		}
		// strip trailing double quote
		if( pString.charAt( pString.length() - 1 ) == '\"' ) {
		    pString = pString.substring( 0, pString.length() - 1 );
		}

	    return pString;
	}

}
