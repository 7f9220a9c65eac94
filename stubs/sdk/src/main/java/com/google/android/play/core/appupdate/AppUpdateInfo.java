// Stand-in for Play in-app update: what the store answers (no update available, nothing installing).
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {
    public int updateAvailability() { return UpdateAvailability.UPDATE_NOT_AVAILABLE; }

    public int updatePriority() { return 0; }

    public boolean isUpdateTypeAllowed(int type) { return false; }

    public Integer clientVersionStalenessDays() { return null; }

    public int installStatus() { return InstallStatus.UNKNOWN; }
}
