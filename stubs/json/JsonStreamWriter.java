// Stand-in for firebase-encoders-json's JsonValueObjectEncoderContext.
package json;

import java.io.Writer;

public class JsonStreamWriter {
    public final Writer out;

    /**
     * Options are ignored here; the real encoder context keeps them.
     */
    public JsonStreamWriter(Writer out, Object option1, Object option2, Object option3, boolean option4) {
        this.out = out;
    }

    public void write(Object value) {
        throw new UnsupportedOperationException("stand-in");
    }

    public void finish() {
        throw new UnsupportedOperationException("stand-in");
    }
}
