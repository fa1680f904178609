package app.ad;

import java.util.Map;

/**
 * Implementations render a barcode into a graphic.
 */
public interface Writer {

    /**
     * Encode a barcode.
     * 
     * @param contents The contents to encode in the barcode
     * @param format The barcode format to generate
     * @param width The preferred width
     * @param height The preferred height
     * @param hints Additional parameters to supply to the encoder
     */
  com.google.zxing.common.BitMatrix encode(String contents, int format, int width, int height, Map hints);

}
