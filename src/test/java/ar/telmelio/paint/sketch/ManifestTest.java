package ar.telmelio.paint.sketch;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;
import androidx.core.content.FileProvider;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The manifest and the resources that the build links: the FileProvider that hands the written text on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManifestTest {
    @Test
    public void fileProviderServesTheCacheImage() {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", new File(app.getCacheDir(), "cache.png"));
        assertEquals("content://ar.telmelio.paint.sketch.provider/cache/cache.png", uri.toString());
    }
}
