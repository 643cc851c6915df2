/*
 * Body of apps.json: a version number plus two app lists, one for the grid and one for the exit
 * dialog.
 */
package s6;

import java.util.List;

public class PromoResponse {

    public int version;
    public List<PromoAppEntry> apps;
    public List<PromoDialogApp> dialogApps;

    public int getVersion() {
        return version;
    }

    public List<PromoAppEntry> getApps() {
        return apps;
    }

    public List<PromoDialogApp> getDialogApps() {
        return dialogApps;
    }
}
