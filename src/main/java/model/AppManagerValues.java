package model;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps, split into user and system apps, with their counts.
 */
public class AppManagerValues {
    /**
     * The lists themselves are returned, so callers fill them, and the counts follow their current
     * sizes.
     */
    final List<AppInfo> userApps = new ArrayList<>();
    final List<AppInfo> systemApps = new ArrayList<>();

    public List<AppInfo> getUserApps() {
        return userApps;
    }

    public List<AppInfo> getSystemApps() {
        return systemApps;
    }

    public int getUserAppCount() {
        return userApps.size();
    }

    public int getSystemAppCount() {
        return systemApps.size();
    }
}
