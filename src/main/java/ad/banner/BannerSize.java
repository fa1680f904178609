/*
 * Lists the banner sizes on offer, each a fixed width and height pair.
 */
package ad.banner;

/**
 * Each constant holds width then height; W320H50 is 320 by 50.
 */
public enum BannerSize {
	W320H50(320, 50),
	W320H48(320, 48),
	W300H250(300, 250),
	W728H90(728, 90),
	W468H60(468, 60),
	W120H600(120, 600),
	W160H600(160, 600),
	W320H100(320, 100),
	W57H57(57, 57),
	W76H76(76, 76),

	W480H32(480, 32),
	W768H66(768, 66),
	W1024H66(1024, 66),
	
	/**
	 * The last constant holds 1 by 1, unlike the real banner dimensions above.
	 */
	GNAdSizeCustom(1, 1);
	
	final public int width;
	final public int height;
	
	private BannerSize(int width_, int height_) {
		width = width_;
		height = height_;
	}
}
