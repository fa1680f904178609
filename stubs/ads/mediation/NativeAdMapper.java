// Stand-in for the GMA Facebook adapter's native ad mapper (its video listener).
package ads.mediation;

public class NativeAdMapper {
    public VideoListener videoListener;

    public interface VideoListener {
        void onVideoComplete();
    }
}
