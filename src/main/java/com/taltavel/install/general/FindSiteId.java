package com.taltavel.install.general;

import com.freeware.inifiles.INIFile;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

/**
 * Reads the hashed site ID from mworks.ini and stores its decoded form in $FOUND_SITEID_PLAIN$.
 */
public class FindSiteId extends CustomCodeAction {

private String idMap = "0123456789";
private String hashMap = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

public void install(InstallerProxy installerProxy) 
    throws InstallException {
    // Cleared first so that every early return leaves an empty result rather than an earlier
    // value.
    installerProxy.setVariable("$FOUND_SITEID_PLAIN$", "");


    String sep = System.getProperty("file.separator");
    String os = System.getProperty("os.name").toLowerCase();

    // Only Windows is searched. On other systems the variable stays empty.
    if (os.indexOf("window") != -1) {
        SimpleRegistryManager srm = (SimpleRegistryManager) installerProxy.getService(SimpleRegistryManager.class);
        String iniLoc = "";

        try {
            // Lookup order is the current-user registry path, then the local-machine path, then
            // the Windows directory. Each candidate is kept only if mworks.ini exists there.
            iniLoc = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\ARCOM\\MASTERWORKS\\6.0", "IniLocation");
        } catch (NullPointerException e) {
        }

        // A missing key and a null from the registry service both end as an empty string.
        if (iniLoc == null) {
            iniLoc = "";
        }


        if (iniLoc.length() > 0) {
            if (!iniLoc.endsWith(sep)) {
                iniLoc += sep;
            }

            iniLoc += "mworks.ini";

            File ini = new File(iniLoc);

            if (!ini.exists()) {
                iniLoc = "";
            }
        }


        if (iniLoc.length() == 0) {
            try {
                iniLoc = (String) srm.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\Software\\ARCOM\\MASTERWORKS\\6.0", "IniLocation");
            } catch (NullPointerException e) {
            }

            if (iniLoc == null) {
                iniLoc = "";
            }


            if (iniLoc.length() > 0) {
                if (!iniLoc.endsWith(sep)) {
                    iniLoc += sep;
                }

                iniLoc += "mworks.ini";

                File ini = new File(iniLoc);

                if (!ini.exists()) {
                    iniLoc = "";
                }
            }

        }


        if (iniLoc.length() == 0) {
            iniLoc = installerProxy.substitute("$WIN_WINDOWS$");

            if (!iniLoc.endsWith(sep)) {
                iniLoc += sep;
            }

            iniLoc += "mworks.ini";

            File ini = new File(iniLoc);

            // No file was found in any of the three places, so the result stays empty.
            if (!ini.exists()) {
                return;
            }
        }


        INIFile mwini = new INIFile(iniLoc);
        String hashedSite = mwini.getStringProperty("SETTINGS","SDSiteVal");

        // A missing SDSiteVal entry leaves the result empty.
        if (hashedSite != null) {
            String plainSite = HashToPlain(hashedSite, hashMap, idMap);

            if (plainSite == null) {
                plainSite = "";
            }

            installerProxy.setVariable("$FOUND_SITEID_PLAIN$", plainSite);
        }


    }
}

public void uninstall(UninstallerProxy uninstallerProxy) 
    throws InstallException {
}

public String getInstallStatusMessage() {
    return "Finding SiteID";
}

public String getUninstallStatusMessage() {
    return "";
}


// **** Begin Hash Section ****

  // Takes the string of hash map characters passed in via inputMap
  // and returns a decoded string from outputMap
  

  public String HashToPlain(String hash, String inputMap, String outputMap)
  {
  // The first character is a seed, and at least one payload character must follow. Every failure
  // returns an empty string, never null.
  if( hash.length() < 2 )
    return ("");

  String strSeed = hash.substring(0,1);

  int nSeed = inputMap.indexOf(strSeed);

  if( nSeed == -1 )
    return ("");  // input HashSeed was not in the InMap

  // Take the rest of the string
  hash = hash.substring(1);

  int ind, i;
  int len = hash.length();
  int[] start = new int[len];
  int[] end = new int[len];

  // Create the temporary array of start values by looking up where each
  // hash character appears in the master string (InMap)

  for( i = 0; i < len; i++ )
    {
    ind = inputMap.indexOf(hash.charAt(i));
    if( ind == -1 )
      return( ("") );  // This was an illegal format
    start[i] = ind;
    }


  // This is done in reverse
  if( nSeed % 3 != 0 )
    return( ("") );

  // The seed index must be a multiple of 3, and only its third is used. Index 12 gives 4.
  nSeed = nSeed / 3;  

  // Each position subtracts its index plus one and a square cycling 1, 4, 9, 16. The last position
  // also subtracts the seed. With len 3, start 40 and seed 4: 40 - 3 - 9 - 4 = 24.
  end[len-1] = ( start[len-1] - len - ((len-1)%4+1) * ((len-1)%4+1) - nSeed );

  // Earlier positions subtract the next start value mod 33 instead of the seed. With i 0, start 20
  // and next start 40: 20 - 1 - 1 - 7 = 11.
  for( i = len-2; i >= 0; i-- )
    end[i] = ( start[i] - (i+1) - (i%4+1)*(i%4+1) - start[i+1]%33 );


  // We now have the numeric value of the string to the output

  String out = "";
  for( i = 0; i < len; i++ )
    {
    // Any index outside outputMap rejects the whole string. Index 11 against the ten-digit idMap
    // fails.
    if( end[i] < 0 || end[i] >= outputMap.length())
      return (("")); // This was an improperly formatted string
    out = out + outputMap.charAt(end[i]);
    }

  return (out);
  }

// **** End Hash Section ****

} // FindSiteId class
