// Stand-in for Google User Messaging Platform (UMP): consent form (none is ever made).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
