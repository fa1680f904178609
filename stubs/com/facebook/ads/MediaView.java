// Stand-in for Facebook Audience Network's MediaView.
package com.facebook.ads;

public class MediaView {
}
