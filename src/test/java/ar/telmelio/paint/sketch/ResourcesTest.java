package ar.telmelio.paint.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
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

/** The resources the code names: literal ids keep their values. */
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
}
