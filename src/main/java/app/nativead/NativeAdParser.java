/*
 * Parses one native ad's JSON description in the constructor and stores the values it keeps in
 * public fields: title, call to action, icon and opt-out links, VAST XML, type, amount, video
 * ratio and tracker URLs. Many other keys are read only so that a value of the wrong type raises
 * JSONException; their results are dropped. parsed becomes true and nativeAd is set only after
 * every step succeeds. On a JSONException the constructor logs and returns, leaving parsed false
 * and keeping any fields filled before the failure.
 */
package app.nativead;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.AdTarget;
import app.common.Logger;

public final class NativeAdParser {
   public final Context context;
   public final Logger logger;
   public boolean parsed = false;
   public boolean hasError = false;
   // set once the impression has been sent
   public boolean impressionSent = false;
   public String title = "";
   public String cta = "";
   public String iconUrl = "";
   public String optOutImageUrl = "";
   public String optOutUrl = "";
   public String vastXml = "";
   public String type = "";
   public double amount = 0.0;
   public double videoRatio = 0.0;
   public String landingUrl = "";
   public String trackingUrls = "";
   public String clickTrackerUrls = "";
   public AdTarget nativeAd = null;

   public static double parseDouble(String key, JSONObject info) throws JSONException {
      // A missing key and a JSON null both give 0.0, so an absent value looks the same as a real
      // zero.
      return info.has(key) && !info.isNull(key) ? info.getDouble(key) : 0.0;
   }

   // Reads the value only to check that it is an int; the result is discarded.
   public static void validateInt(String key, JSONObject info) throws JSONException {
      if (info.has(key) && !info.isNull(key)) {
         info.getInt(key);
      }
   }

   public static String optString(String key, JSONObject info) throws JSONException {
      // A missing key and a JSON null both give the empty string rather than null.
      return info.has(key) && !info.isNull(key) ? info.getString(key) : "";
   }

   public NativeAdParser(Context context, JSONObject info, AdTarget nativeAd) {
      this.context = context;
      this.logger = Logger.getInstance();
      // initialize is called with this context on the shared Logger each time a parser is built.
      this.logger.initialize(context);

      try {
         optString("advertiser", info);
         if (info.has("app")) {
            JSONObject app = info.getJSONObject("app");
            optString("appName", app);
            optString("appid", app);
            parseDouble("rating", app);
            optString("storeURL", app);
            optString("targetAge", app);
         }

         this.cta = optString("cta", info);
         optString("description", info);
         if (info.has("icon")) {
            JSONObject icon = info.getJSONObject("icon");
            parseDouble("aspectRatio", icon);
            this.iconUrl = optString("url", icon);
            validateInt("height", icon);
            validateInt("width", icon);
         }

         this.landingUrl = optString("landingURL", info);
         if (info.has("screenshots")) {
            JSONObject screenShots = info.getJSONObject("screenshots");
            parseDouble("aspectRatio", screenShots);
            optString("url", screenShots);
            validateInt("height", screenShots);
            validateInt("width", screenShots);
         }

         this.title = optString("title", info);
         JSONArray trackings;
         if (info.has("trackings")) {
            trackings = info.getJSONArray("trackings");
         } else {
            trackings = new JSONArray();
         }

         // i walks trackings first. Once it reaches the end, the remaining keys are parsed and the
         // constructor returns from inside the loop, so the tracking URLs are collected before
         // anything below.
         int i = 0;

         while(true) {
            if (i >= trackings.length()) {
               JSONArray clickTrackers;
               if (info.has("clicktrackers")) {
                  clickTrackers = info.getJSONArray("clicktrackers");
               } else {
                  clickTrackers = new JSONArray();
               }

               for(i = 0; i < clickTrackers.length(); ++i) {
                  String clickTracker = clickTrackers.getString(i);
                  // URLs are joined with no separator: ["a", "b"] gives "ab".
                  this.clickTrackerUrls = this.clickTrackerUrls + clickTracker;
               }

               if (info.has("optout")) {
                  JSONObject optout = info.getJSONObject("optout");
                  optString("text", optout);
                  this.optOutImageUrl = optString("image_url", optout);
                  this.optOutUrl = optString("url", optout);
               }

               if (info.has("vast_xml")) {
                  // The value is URL-decoded as UTF-8, so "+" becomes a space and %xx escapes
                  // become characters.
                  this.vastXml = URLDecoder.decode(optString("vast_xml", info), "UTF-8");
               }

               if (info.has("limit")) {
                  validateInt("limit", info);
               }

               if (info.has("rate")) {
                  validateInt("rate", info);
               }

               if (info.has("reset")) {
                  validateInt("reset", info);
               }

               if (info.has("type")) {
                  this.type = optString("type", info);
               }

               if (info.has("amount")) {
                  this.amount = parseDouble("amount", info);
               }

               if (info.has("video_ratio")) {
                  this.videoRatio = parseDouble("video_ratio", info);
               }

               // Assigned only after all parsing succeeds, so after any failure nativeAd stays
               // null and parsed stays false.
               this.nativeAd = nativeAd;
               this.parsed = true;
               return;
            }

            this.trackingUrls = this.trackingUrls + trackings.getString(i);
            ++i;
         }
      } catch (JSONException e) {

         Log.e("GNNativeAd", "parse json error : " + e.toString());
         return;
      } catch (UnsupportedEncodingException e) {
         // The exception is only printed. parsed remains false because the assignment above was
         // not reached.
         e.printStackTrace();
      }

   }

   public final boolean hasType() {
      // type defaults to "", so an absent or empty type key returns false.
      return this.type != null && !this.type.equals("");
   }
}
