// Stand-in for Firebase Remote Config's personalization data (arms and their values).
package ads.bridge;

import org.json.JSONObject;

public class AdLoaderContext {
    public JSONObject arms;
    public JSONObject armValues;
}
