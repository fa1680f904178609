package app.analytics;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.util.Base64;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppEventsUtilsTest {
    @Test
    public void startCountIsReadWithinTheWindowFromTheFirstStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        activity.getSharedPreferences("privonia_pref.dat", 0).edit().putInt("video_start_cnt", 4)
            .putLong("video_start_cnt_first_unixtime", System.currentTimeMillis() - 60_000L).commit();
        assertEquals(4, AppEventsUtils.getStartCount(120_000L, activity, "video"));
        assertEquals(0, AppEventsUtils.getStartCount(30_000L, activity, "video"));
        assertEquals(4, AppEventsUtils.getStartCount(0L, activity, "video"));
    }

    @Test
    public void verifiesATokenSignedWithThePemKey() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String pem = "-----BEGIN PUBLIC KEY-----\n" + Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT)
            + "-----END PUBLIC KEY-----\n";
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update("header.payload".getBytes(StandardCharsets.UTF_8));
        String sig = Base64.encodeToString(signer.sign(), Base64.URL_SAFE | Base64.NO_WRAP);
        assertTrue(AppEventsUtils.verifySignature(AppEventsUtils.parsePublicKey(pem), "header.payload", sig));
        assertFalse(AppEventsUtils.verifySignature(AppEventsUtils.parsePublicKey(pem), "header.other", sig));
    }

    @Test
    public void readsTheWholeReader() throws Exception {
        String text = "x".repeat(20_000);
        assertEquals(text, AppEventsUtils.readText(new StringReader(text)));
    }
}
