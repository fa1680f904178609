// Stand-in for zxing's EAN-13 writer as the UPC-A writer holds it.
package barcodeformats;

public class Ean13Writer {
    public Ean13Writer(int unused) {
    }
}
