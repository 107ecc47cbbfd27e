package com.taltavel.install.general;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

/**
 * Reports its result in $CREATE_FOLDER_OUTPUT$ as a code from 1 to 6 rather than throwing for a
 * bad path. Callers branch on that code.
 */
public class CreateFolder extends CustomCodeAction {

public void install(InstallerProxy installerProxy) 
    throws InstallException {
        String checkFolder = installerProxy.substitute("$CREATE_FOLDER_INPUT$");
        // Empty input gives code 1 rather than an error.
        if (0 == checkFolder.length()) {
            // Nothing to do, just return
            installerProxy.setVariable("$CREATE_FOLDER_OUTPUT$", "1");
            return;
        }

        File f = new File(checkFolder);
        if (null == f) {
            // could not create file
            installerProxy.setVariable("$CREATE_FOLDER_OUTPUT$", "2");
            return;
        }

        // An existing directory gives 3 without calling mkdirs. An existing plain file falls
        // through, mkdirs returns false, and the code is 6.
        if (f.isDirectory() && f.exists()) {
            // Path already exists as a directory, return
            installerProxy.setVariable("$CREATE_FOLDER_OUTPUT$", "3");
            return;
        }

        boolean res = false;
        try {
            // mkdirs also creates missing parent folders. False can mean that only part of the
            // path was created.
            res = f.mkdirs();
        } catch (SecurityException ex) {
            // failed to create file due to security, return
            installerProxy.setVariable("$CREATE_FOLDER_OUTPUT$", "4");
            return;
        }

        if (res) {
            // File path created successfully
            installerProxy.setVariable("$CREATE_FOLDER_OUTPUT$", "5");
        } else {
            // Attempt to create file path failed
            installerProxy.setVariable("$CREATE_FOLDER_OUTPUT$", "6");
        }
}


public void uninstall(UninstallerProxy uninstallerProxy) 
    throws InstallException {
}

public String getInstallStatusMessage() {
    return null;
}

public String getUninstallStatusMessage() {
    return null;
}

} // CreateFolder class
