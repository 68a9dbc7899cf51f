package items;

/**
 * The home page's history card of the day (type 1007): its title, the date key it was picked on
 * (subtitle) and its extra.
 */
public class PromoInfo {
    String title;
    /**
     * Holds the date key the card was picked on, not display text.
     */
    String subtitle;
    String extra;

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

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
