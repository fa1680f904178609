package ad.banner;

import java.util.ArrayList;

/**
 * Receives the ad tags an AdFetchTask loaded, or null when the load failed.
 */
public interface AdLoadListener {
    void onAdTagLoaded(ArrayList tags);
}
