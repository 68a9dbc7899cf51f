package model;

/**
 * A native ad row of the feed.
 */
public class AdItem extends ListEntry {
    Object ad;

    /**
     * type goes to ListEntry, and the ad object is kept as given.
     */
    public AdItem(int type, Object ad) {
        super(type);
        this.ad = ad;
    }

    public Object getAd() {
        return ad;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }
}
