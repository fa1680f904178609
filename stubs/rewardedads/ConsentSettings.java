// Stand-in for the GMA Pangle adapter's rewarded ad: the GMA callback it reports to.
package rewardedads;

import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;

public class ConsentSettings {
    public MediationRewardedAdCallback adCallback;
}
