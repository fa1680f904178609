package ar.telmelio.paint.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.core.content.res.ResourcesCompat;
import com.airbnb.lottie.LottieCompositionFactory;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources the code names: literal ids keep their values, every app layout inflates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void literalIdsKeepTheirValues() throws Exception {
        assertEquals(2131362002, R.id.btnNext);
        assertEquals(2131100640, R.color.status_bar);
        assertEquals(2132148230, R.xml.remote_config_defaults);
        assertEquals(2131558528, R.layout.item_language);
        assertEquals(2131231246, R.drawable.flag_en);
        assertEquals(2131951823, R.string.english);
        assertEquals(2131165866, R.dimen.cascading_menus_min_smallest_width);
        Application app = RuntimeEnvironment.getApplication();
        Pattern literal = Pattern.compile("\\b21\\d{8}\\b");
        int seen = 0;
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Matcher m = literal.matcher(Files.readString(f));
                while (m.find()) {
                    int id = Integer.parseInt(m.group());
                    String name = app.getResources().getResourceName(id);
                    assertTrue(f + ": " + name, name.startsWith("ar.telmelio.paint.sketch:"));
                    seen++;
                }
            }
        }
        assertTrue(seen > 80);
    }

    @Test
    public void everyAppLayoutInflates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextThemeWrapper ctx = new ContextThemeWrapper(app, R.style.AppTheme);
        String aliases = Files.readString(Paths.get("src/main/res/values/layouts.xml"));
        int inflated = 0;
        for (Field f : R.layout.class.getFields()) {
            String name = f.getName();
            boolean own = Files.exists(Paths.get("src/main/res/layout", name + ".xml"))
                    || aliases.contains("name=\"" + name + "\"");
            if (!own) continue;
            assertNotNull(name, LayoutInflater.from(ctx).inflate(f.getInt(null), new FrameLayout(ctx), false));
            inflated++;
        }
        assertTrue(inflated >= 15);
    }

    @Test
    public void loadingAnimationAndFontsLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(LottieCompositionFactory.fromRawResSync(app, R.raw.loading).getValue());
        assertNotNull(ResourcesCompat.getFont(app, R.font.arvo));
    }
}
