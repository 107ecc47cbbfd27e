/*
 * Chooses six install folders and publishes them as installer variables. On Windows it first runs
 * FindExistingMWorks with the same proxy, then reads $PREV_MW_INI$, falling back to
 * $FOUND_OLDMW_INI$. Paths come first from that INI file, then from registry-derived installer
 * variables, then from per-platform defaults. Each later source only fills values the earlier ones
 * left empty, so INI values win over registry values, and registry values win over defaults.
 */
package com.taltavel.install.mspec;

import com.taltavel.install.mworks.FindExistingMWorks;
import com.freeware.inifiles.INIFile;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Runs as a custom installer action; only install does any work.
 */
public class FindDefaultFolders extends CustomCodeAction
{
	public void install(InstallerProxy proxy) throws InstallException
        {
            final String sep = System.getProperty("file.separator");
            final String os = System.getProperty("os.name");
            final String vers = System.getProperty("os.version");
            // The version stays 0 when os.version does not parse as a float, for example a string
            // with two dots. The Windows 6.0-or-later branches then fail and the system-drive-root
            // defaults are used instead.
            float fVersion = 0;
            try{
                fVersion = Float.parseFloat(vers);
            }catch(NumberFormatException e){fVersion=0;}
            
            String docPath04 = "";
            String docPath95 = "";
            String pdfMSPath04 = "";
            String pdfMSPath95 = "";
            String pdfSDPath04 = "";
            String pdfSDPath95 = "";
            String proxyHost = "";
            String proxyPort = "";
            String proxyUser = "";

            //first find the mw ini file
            if(os.toLowerCase().indexOf("window") !=-1){
                FindExistingMWorks findMW = new FindExistingMWorks();
                findMW.install(proxy);
            }
            // The string "0" is treated like an empty value here, so either one makes the code
            // fall back to the older INI path.
            String mwIni = proxy.substitute("$PREV_MW_INI$");
            String oldIni = proxy.substitute("$FOUND_OLDMW_INI$");
            if(mwIni==null || mwIni.length()==0 || mwIni.compareTo("0")==0)
                mwIni = oldIni;

            //get all paths from ini if it exists, if any are missing they will have to be filled in later
            if(mwIni!=null && mwIni.length()>0 && mwIni.compareTo("0")!=0){
                // Only non-empty HARDCOPY values are kept, so a missing key leaves its local empty
                // for the registry and default steps below.
                INIFile mwini = new INIFile(mwIni);
                String temp = mwini.getStringProperty("HARDCOPY", "SectionPath");
                if(temp != null && temp.length() > 0){
                    pdfMSPath95 = temp;
                }
                temp = mwini.getStringProperty("HARDCOPY", "SectionPath04");
                if(temp != null && temp.length() > 0){
                    pdfMSPath04 = temp;
                }
                temp = mwini.getStringProperty("HARDCOPY", "SupDocPath");
                if(temp != null && temp.length() > 0){
                    pdfSDPath95 = temp;
                }
                temp = mwini.getStringProperty("HARDCOPY", "SupDocPath04");
                if(temp != null && temp.length() > 0){
                    pdfSDPath04 = temp;
                }
                // AUTHPROXY values are written straight to installer variables rather than to
                // locals. An absent or empty key leaves the existing variable unchanged.
                temp = mwini.getStringProperty("AUTHPROXY", "Host");
                if(temp != null && temp.length() > 0)
                    proxy.setVariable("$ONLINE_AUTH_PROXY_HOST$",temp);
                temp = mwini.getStringProperty("AUTHPROXY", "Port");
                if(temp != null && temp.length() > 0)
                    proxy.setVariable("$ONLINE_AUTH_PROXY_PORT$",temp);
                temp = mwini.getStringProperty("AUTHPROXY", "User");
                if(temp != null && temp.length() > 0)
                    proxy.setVariable("$ONLINE_AUTH_PROXY_USER$",temp);
            }

            //get the magic paths
            String temp = proxy.substitute("$REG_SD_PATH_95$");
            // A trailing separator is added before the subfolder names are appended. For example,
            // "D:\Docs" becomes "D:\Docs\", which yields "D:\Docs\printstx\" and "D:\Docs\print\".
            // Each one is only used if the INI gave nothing for it.
            if(temp!=null && temp.length()>0){
                if(temp.endsWith(sep)==false)
                    temp+=sep;
                if(pdfMSPath95.length()==0)
                    pdfMSPath95 = temp+"printstx"+sep;
                if(pdfSDPath95.length()==0)
                    pdfSDPath95 = temp+"print"+sep;
            }
            temp = proxy.substitute("$REG_SD_PATH_04$");
            if(temp!=null && temp.length()>0){
                if(temp.endsWith(sep)==false)
                    temp+=sep;
                if(pdfMSPath04.length()==0)
                    pdfMSPath04 = temp+"printstx"+sep;
                if(pdfSDPath04.length()==0)
                    pdfSDPath04 = temp+"print"+sep;
            }
            // The document paths are taken exactly as given, with no trailing separator added,
            // unlike the paths above.
            temp = proxy.substitute("$REG_MS_PATH_95$");
            if(temp!=null && temp.length()>0){
                docPath95 = temp;
            }
            temp = proxy.substitute("$REG_MS_PATH_04$");
            if(temp!=null && temp.length()>0){
                docPath04 = temp;
            }

            String path="";
            //At this point we have all paths that are available in locations, all remaining
            //Magic paths are set to a default
            if(docPath04.length()==0){
                if(os.toLowerCase().indexOf("mac")!=-1){
                    path = proxy.substitute("$DESKTOP$")+sep+"Masterspec"+sep+"MF04"+sep;
                }
                else if(os.toLowerCase().indexOf("linux")!=-1){
                    path = proxy.substitute("$UNIX_USER_HOME$")+sep+"Masterspec"+sep+"MF04"+sep;
                }
                else if(os.toLowerCase().indexOf("window") !=-1 && fVersion>=6.0){
                    // Taking the first three characters assumes a drive-letter form such as "C:\".
                    // If the value is three characters or fewer, the system drive root plus a
                    // separator is used instead.
                    path = proxy.substitute("$PROGRAMS_DIR$");
                    if(path.length()>3){
                        path = path.substring(0,3);
                        path += "Masterspec"+sep+"MF04"+sep;
                    }
                    else{
                        path = proxy.substitute("$SYSTEM_DRIVE_ROOT$")+sep+"Masterspec"+sep+"MF04"+sep;
                    }
                }
                else{
                    path = proxy.substitute("$SYSTEM_DRIVE_ROOT$")+sep+"Masterspec"+sep+"MF04"+sep;
                }
                docPath04 = path;
            }
            // This uses the same platform order and drive-prefix rule as above, but with the other
            // version folder name.
            if(docPath95.length()==0){
                if(os.toLowerCase().indexOf("mac")!=-1){
                        path = proxy.substitute("$DESKTOP$")+sep+"Masterspec"+sep+"MF95"+sep;
                }
                else if(os.toLowerCase().indexOf("linux")!=-1){
                        path = proxy.substitute("$UNIX_USER_HOME$")+sep+"Masterspec"+sep+"MF95"+sep;
                }
                else if(os.toLowerCase().indexOf("window") !=-1 && fVersion>=6.0){
                    path = proxy.substitute("$PROGRAMS_DIR$");
                    if(path.length()>3){
                        path = path.substring(0,3);
                        path += "Masterspec"+sep+"MF95"+sep;
                    }
                    else{
                        path = proxy.substitute("$SYSTEM_DRIVE_ROOT$")+sep+"Masterspec"+sep+"MF95"+sep;
                    }
                }
                else{
                        path = proxy.substitute("$SYSTEM_DRIVE_ROOT$")+sep+"Masterspec"+sep+"MF95"+sep;
                }
                docPath95 = path;
            }
            // The base is computed once when either of the pair is empty, and only the empty
            // member is filled. One may still come from the INI and the other from this default.
            // This Windows test matches "win", not "window" as the earlier blocks do.
            if(pdfMSPath04.length()==0 || pdfSDPath04.length()==0){
                if(os.toLowerCase().indexOf("mac")!=-1){
                    path = proxy.substitute("$DESKTOP$")+sep+"Masterspec"+sep+"MF04"+sep+"SupDoc"+sep;
                }
                else if(os.toLowerCase().indexOf("linux")!=-1){
                    path = proxy.substitute("$UNIX_USER_HOME$")+sep+"Masterspec"+sep+"MF04"+sep+"SupDoc"+sep;
                }
                else if(os.toLowerCase().indexOf("win")!=-1){
                    // Here Windows places the folder under "Program Files" below the drive prefix
                    // rather than under the document folder. For example, "C:\Program Files" gives
                    // "C:\" and then "C:\Program Files\...\SupDoc04\".
                    if(fVersion>=6.0){
                        path = proxy.substitute("$PROGRAMS_DIR$");
                        if(path.length()>3){
                            path = path.substring(0,3);
                        }
                        else{
                            path= proxy.substitute("$SYSTEM_DRIVE_ROOT$")+sep;
                        }
                    }
                    else{
                        path= proxy.substitute("$SYSTEM_DRIVE_ROOT$")+sep;
                    }
                    path += "Program Files"+sep+"Specware"+sep+"SupDoc04"+sep;
                }
                else
                    path = proxy.substitute("$SYSTEM_DRIVE_ROOT$")+sep+"Masterspec"+sep+"MF04"+sep+"SupDoc"+sep;
                
                if(pdfMSPath04.length()==0)
                    pdfMSPath04 = path+"printstx"+sep;
                if(pdfSDPath04.length()==0)
                    pdfSDPath04 = path+"print"+sep;
            }
            // This mirrors the block above with the SupDoc folder name. The $PROGRAMS_DIR$ prefix
            // rule is the same, with a fallback to the system drive root when the value is three
            // characters or fewer.
            if(pdfMSPath95.length()==0 || pdfSDPath95.length()==0){
                if(os.toLowerCase().indexOf("mac")!=-1){
                    path = proxy.substitute("$DESKTOP$")+sep+"Masterspec"+sep+"MF95"+sep+"SupDoc"+sep;
                }
                else if(os.toLowerCase().indexOf("linux")!=-1){
                    path = proxy.substitute("$UNIX_USER_HOME$")+sep+"Masterspec"+sep+"MF95"+sep+"SupDoc"+sep;
                }
                else if(os.toLowerCase().indexOf("win")!=-1){
                    if(fVersion>=6.0){
                        path = proxy.substitute("$PROGRAMS_DIR$");
                        if(path.length()>3){
                            path = path.substring(0,3);
                        }
                        else{
                            path= proxy.substitute("$SYSTEM_DRIVE_ROOT$")+sep;
                        }
                    }
                    else{
                        path= proxy.substitute("$SYSTEM_DRIVE_ROOT$")+sep;
                    }
                    path += "Program Files"+sep+"Specware"+sep+"SupDoc"+sep;
                }
                else
                    path = proxy.substitute("$SYSTEM_DRIVE_ROOT$")+sep+"Masterspec"+sep+"MF95"+sep+"SupDoc"+sep;

                if(pdfMSPath95.length()==0)
                    pdfMSPath95 = path+"printstx"+sep;
                if(pdfSDPath95.length()==0)
                    pdfSDPath95 = path+"print"+sep;
            }
            // Every path is non-empty by this point, because each default is built by
            // concatenation. The numbering is fixed: 1 and 2 are the document folders, 3 and 4 are
            // the printstx and print folders for the 04 set, and 5 and 6 are the same for the 95
            // set.
            proxy.setVariable("$USER_MAGIC_FOLDER_1$", docPath04);
            proxy.setVariable("$USER_MAGIC_FOLDER_2$", docPath95);
            proxy.setVariable("$USER_MAGIC_FOLDER_3$", pdfMSPath04);
            proxy.setVariable("$USER_MAGIC_FOLDER_4$", pdfSDPath04);
            proxy.setVariable("$USER_MAGIC_FOLDER_5$", pdfMSPath95);
            proxy.setVariable("$USER_MAGIC_FOLDER_6$", pdfSDPath95);
	}

	/**
	 * Uninstall does nothing, and the variables set during install are not cleared.
	 */
	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException{}
	/**
	 * Returning null supplies no status message during install or uninstall.
	 */
	public String getInstallStatusMessage(){return null;}
	public String getUninstallStatusMessage(){return null;}
}
