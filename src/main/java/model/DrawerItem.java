package model;

/**
 * A drawer row: icon, title, and the name of the activity method its click calls.
 */
public class DrawerItem {
    final int iconRes;
    String title;
    /**
     * The click calls the activity method named here, so this must match that method's name
     * exactly.
     */
    final String action;

    public DrawerItem(int iconRes, String title, String action) {
        this.iconRes = iconRes;
        this.title = title;
        this.action = action;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() {
        return action;
    }
}
