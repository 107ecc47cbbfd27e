/*
 * Locates an earlier install's mworks.ini file and reports what it finds through four installer
 * variables. On Windows, install first tries the folder named by the IniLocation registry value
 * under the per-user key, then under the machine-wide key, then the Windows directory. It keeps
 * the first of these where mworks.ini exists. It then reads ExePath from the SETTINGS section: a
 * path ending in .exe fills the FOUND_OLDMW pair, and any other path fills the PREV_MW pair. All
 * four variables are first set to "0", meaning nothing found, and on other systems or when no ini
 * file exists they stay that way.
 */
package com.taltavel.install.mworks;

import com.freeware.inifiles.INIFile;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class FindExistingMWorks extends CustomCodeAction {

  @Override
public void install(InstallerProxy up) throws InstallException {
    String sep = System.getProperty("file.separator");
    String os = System.getProperty("os.name");
        String hkey = "HKEY_CURRENT_USER\\Software\\ARCOM\\MASTERWORKS\\6.0";
        String vkey = "IniLocation";

        os = os.toLowerCase();
        SimpleRegistryManager srm = (SimpleRegistryManager)up.getService(SimpleRegistryManager.class);
        up.setVariable("$FOUND_OLDMW$","0");
        up.setVariable("$FOUND_OLDMW_INI$","0");
        up.setVariable("$PREV_MW_PATH$","0");
        up.setVariable("$PREV_MW_INI$","0");
        String iniLoc = "";
        if (os.indexOf("window") != -1) {
        try {
          // A NullPointerException here, including one from a missing registry service, is
          // swallowed and leaves iniLoc empty, so the next source is tried.
          iniLoc = (String)srm.getRegistryKeyValue(hkey, vkey);
        }
        catch (NullPointerException exn) { }
        if (iniLoc == null) iniLoc = "";
        if (iniLoc.length()>0) {
          if (!iniLoc.endsWith(sep)) iniLoc += sep;
          iniLoc += "mworks.ini";
          File ini = new File(iniLoc);
          // Emptying iniLoc is the signal that makes the next fallback run.
          if (!ini.exists()) iniLoc = "";
        }
        if (iniLoc.length()==0) {
          vkey = "IniLocation";
          hkey = "HKEY_LOCAL_MACHINE\\Software\\ARCOM\\MASTERWORKS\\6.0";
          try {
            iniLoc = (String)srm.getRegistryKeyValue(hkey, vkey);
          }
          catch (NullPointerException exn) { }
          if (iniLoc == null) iniLoc = "";
          if (iniLoc.length()>0) {
            if (!iniLoc.endsWith(sep)) iniLoc += sep;
            iniLoc += "mworks.ini";
            File ini = new File(iniLoc);
            if (!ini.exists()) iniLoc = "";
          }
        }
        if (iniLoc.length() == 0) {
          iniLoc = up.substitute("$WIN_WINDOWS$");
          if (!iniLoc.endsWith(sep)) iniLoc += sep;
          iniLoc += "mworks.ini";
          File ini = new File(iniLoc);
          if (!ini.exists()) return;
        }
      INIFile mwini = new INIFile(iniLoc);
      String exePath = mwini.getStringProperty("SETTINGS","ExePath");
      // With no ExePath entry, the ini location is still reported but no program folder is.
      if (exePath == null) {
        exePath = "0";
        up.setVariable("$FOUND_OLDMW$", exePath);
        up.setVariable("$FOUND_OLDMW_INI$", iniLoc);
        up.setVariable("$PREV_MW_PATH$","0");
        up.setVariable("$PREV_MW_INI$","0");
      }
      else
      if (exePath.toLowerCase().endsWith(".exe")) {
        // The folder is everything before the last separator, so C:\MW\mworks.exe gives C:\MW. If
        // there is no separator, or it sits at index 0, the result is "0".
        int ind = exePath.lastIndexOf(sep);
        if (ind <= 0)
          exePath = "0"; else{
          exePath = exePath.substring(0,ind);
        }
        up.setVariable("$FOUND_OLDMW$", exePath);
        up.setVariable("$FOUND_OLDMW_INI$", iniLoc);
        up.setVariable("$PREV_MW_PATH$", "0");
        up.setVariable("$PREV_MW_INI$","0");
      } else {
        int ind = exePath.lastIndexOf(sep);
        if (ind <= 0) exePath = "0"; else {
          exePath = exePath.substring(0,ind);
        }
        up.setVariable("$FOUND_OLDMW$", "0");
        up.setVariable("$FOUND_OLDMW_INI$", "0");
        up.setVariable("$PREV_MW_PATH$", exePath);
        up.setVariable("$PREV_MW_INI$", iniLoc);
      }
    }

  }

  @Override
public void uninstall(UninstallerProxy up) throws InstallException {

  }

  @Override
public String getInstallStatusMessage(){
        return "Finding any pre-existing Masterworks installations";
    }

  @Override
public String getUninstallStatusMessage(){
        return "";
    }
}
