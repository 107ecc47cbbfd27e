package com.taltavel.install.mspec;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * ConfigureSpecTypeVars sets variables that will be substituted to reflect
 * install-time choices. Variables defined are:
 * 
 * $HAS_ST_FL$ "1" when FL type sections chosen, "0" otherwise
 * $HAS_ST_SF$ "1" when SF type sections chosen, "0" otherwise
 * $HAS_ST_OT$ "1" when OT type sections chosen, "0" otherwise
 * 
 */
public class ConfigureSpecTypeVars extends CustomCodeAction {

    public void install(InstallerProxy ip) throws InstallException {

        // Each flag is an OR over all designators, so one matching code is enough to set it.
        boolean has_fl = false;
        boolean has_sf = false;
        boolean has_ot = false;

        /*
         * $LIBRARY_DESIGNATOR$ is a dash-separated list of codes indicating
         * which MasterSpec libraries were chosen for installation. Each code
         * is a single leading character followed by a decimal number.
         */

        String prop = ip.substitute("$LIBRARY_DESIGNATOR$");
        // An empty $LIBRARY_DESIGNATOR$ still yields one empty element, which the length check
        // below skips.
        String[] designators = prop.split("-");

        for (int i = 0; i < designators.length; i++) {

            // Convert designator to an integer, skipping the leading character.
            // Bits of the number tell which section types are present.

            int designatorInt = 0;

            try {
                if (designators[i].length() > 0) {
                    // A code of only its leading character leaves "" here, which throws, so it
                    // counts as 0.
                    designatorInt = Integer.parseInt(designators[i].substring(1));
                }
            } catch (NumberFormatException nfe) {
                // A bad code stays 0 and adds no section type, so the others still count.
                System.out.println("SectionType: bad desig, " + designators[i]);
            }

            // Two bits per type. For example, code "L12" gives 12 = 0x0C and sets FL only, while
            // "L48" gives 0x30 and sets SF.
            long flMask = 0x0C; // 00001100 in binary
            long sfMask = 0x30; // 00110000 in binary
            long otMask = 0xc0; // 11000000 in binary

            if ((designatorInt & flMask) > 0) {
                has_fl = true;
            }
            if ((designatorInt & sfMask) > 0) {
                has_sf = true;
            }
            if ((designatorInt & otMask) > 0) {
                has_ot = true;
            }
        }

        // Now set our variables.

        ip.setVariable("$HAS_ST_FL$", (has_fl == true ? "1" : "0"));
        ip.setVariable("$HAS_ST_SF$", (has_sf == true ? "1" : "0"));
        ip.setVariable("$HAS_ST_OT$", (has_ot == true ? "1" : "0"));

    }

    public void uninstall(UninstallerProxy ip) throws InstallException {
    }

    public String getInstallStatusMessage() {
        return null;
    }

    public String getUninstallStatusMessage() {
        return null;
    }
}
