package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads of a workspace configuration (<ads duration show>): how long each shows, how often,
 * and the ad bundles.
 */
public class AdSlot {

    public int duration;
    public int show;
    public final List<AdBundle> ads = new ArrayList<AdBundle>();

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public int getDisplayDuration() {
        return duration;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getShow() {
        return show;
    }

    public int getDelay() {
        return show;
    }

    public void addAd(AdBundle ad) {
        ads.add(ad);
    }

    public List<AdBundle> getAds() {
        return ads;
    }
}
