/*
 * A plain mutable holder: all four fields start at 0 or null and hold only what their setters
 * store.
 */
package items;

/**
 * The home page's quote card (type 1003): its title, subtitle, switch state (1 = on) and row.
 */
public class DrawerItem {
    int state;
    String title;
    String subtitle;
    /**
     * The row index the card was given through setPosition; nothing in this class keeps it in step
     * with the list.
     */
    int position;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
