// Stand-in for Firebase Remote Config's personalization listener holder.
package ads.request;

import ads.callback.AdLoadCallback;

public class AdRequest2 {
    public AdLoadCallback loadCallback;
}
