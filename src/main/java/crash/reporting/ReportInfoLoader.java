/*
 * Fills in the reporter's aaid or userAgent field, chosen by code. Code 0 reads the advertising id
 * and leaves it empty when limit ad tracking is on; any other code reads the user agent.
 * CrashReporter runs code 0 on a new thread and code 1 on the main looper.
 */
package crash.reporting;

import android.content.Context;

import app.ad.AdvertisingIdHelper;

import com.facebook.appevents.SdkUtils;

import java.lang.ref.Reference;

public final class ReportInfoLoader
  implements Runnable
{
  // 0 loads the advertising id, any other value loads the user agent
  public final int code;
  public final CrashReporter owner;
  
  public ReportInfoLoader(CrashReporter owner, int code)
  {
    this.code = code;
    this.owner = owner;
  }
  
  @Override
  public final void run()
  {
    switch (this.code)
    {
    case 0: 
    {
      Reference contextRef = this.owner.contextRef;
      if (contextRef != null) {
        if (AdvertisingIdHelper.isLimitAdTrackingEnabled((Context)contextRef.get())) {
          // With limit ad tracking on, the id stays empty, so CrashHandler leaves the aaid field
          // out of reports.
          this.owner.aaid = "";
        } else {
          this.owner.aaid = AdvertisingIdHelper.getAdvertisingId((Context)this.owner.contextRef.get());
        }
      }
      return;
    }
    default: 
    {
      Reference contextRef = this.owner.contextRef;
      if (contextRef != null) {
        this.owner.userAgent = SdkUtils.getUserAgent((Context)contextRef.get());
      }
      return;
    }
    }
  }
}
