/*
 * Parses a VAST XML document into one ad's playback data: media file, duration, click, impression,
 * error and tracking URLs, end-card URLs and view ratios. The constructor calls parse, which walks
 * VAST, Ad and then InLine or Wrapper with a pull parser and hands Creatives, Extensions and
 * TrackingEvents to the read methods; readText and skipElement keep the parser on matching end
 * tags. Any exception stops parsing and keeps the fields filled so far. The get methods merge this
 * ad with the chain reached through nextAd: lists are concatenated with this ad first, and single
 * values come from the first ad that has one.
 */
package app.media;

import app.common.Logger;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class VastAd {
    /**
     * Package-visible so that TrackingEvent logs under the same tag.
     */
    static final String TAG = "GNSVastXmlParser";

    public String adTagUri;
    public String clickThroughUrl;
    public String duration;
    public String endCardResourceUrl;
    public String endCardUrl;
    /**
     * Set to true as soon as a Wrapper element is entered, before any of its children are read.
     */
    public volatile boolean isWrapper;
    public String mediaFileUrl;
    /**
     * Next ad in the chain; every get method falls back to it or appends from it, and nothing in
     * this class assigns it.
     */
    public volatile VastAd nextAd;
    public final Logger logger;

    /**
     * Percentage from the Linear skipoffset attribute, -1 when that attribute is a clock time, and
     * 0 when it is absent.
     */
    public int skipOffset;
    /**
     * Zero means unset for these four fields; getMediaFileHeight, getInviewRatio and
     * getOutviewRatio fall through to nextAd when their field is zero, so a real ratio of 0.0
     * cannot be returned while a later ad has one.
     */
    public int mediaFileHeight = 0;
    public int mediaFileWidth = 0;
    public float inviewRatio = 0.0f;
    public float outviewRatio = 0.0f;
    /**
     * Filled by readTrackingEvents from both Linear and Wrapper TrackingEvents, in document order.
     */
    public final ArrayList<TrackingEvent> trackingEvents = new ArrayList<>();
    /**
     * The error, impression and click-tracking lists receive only nonempty trimmed text; empty
     * elements are logged and left out.
     */
    public final ArrayList<String> errorUrls = new ArrayList<>();
    public final ArrayList<String> impressionUrls = new ArrayList<>();
    public final ArrayList<String> clickTrackingUrls = new ArrayList<>();

    /**
     * Parses at once; the catch takes every exception, so a NumberFormatException from a bad
     * attribute, a NullPointerException from a missing MediaFile type or an XmlPullParserException
     * from a require check all end parsing with only one error log.
     */
    public VastAd(String xml) {
        this.logger = Logger.getInstance();
        try {
            parse(xml);
        } catch (Exception e) {
            this.logger.error(TAG, "Error parsing VAST XML");
        }
    }

    // Skips the current start tag together with all of its nested elements
    public static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        // In XmlPullParser, event 2 is START_TAG and 3 is END_TAG, so the method has to start on a
        // start tag.
        if (parser.getEventType() != 2) {
            throw new IllegalStateException();
        }
        // Depth counter: nested start tags raise it and end tags lower it. For <a><b/></a> entered
        // at a, the depth goes 2, 1, 0, and the loop stops with the parser on </a>, so the
        // caller's next() moves past the skipped element.
        int i = 1;
        while (i != 0) {
            int next = parser.next();
            if (next != 2) {
                if (next == 3) {
                    i--;
                }
            } else {
                i++;
            }
        }
    }

    /**
     * Collects URLs of tracking events whose eventIndex equals type, a position in TrackingEvent's
     * name table such as 2 for start; this ad's matches come before those of nextAd, recursively.
     * Passing -1 returns events whose name was unknown.
     */
    public final ArrayList getTrackingUrls(int type) {
        Iterator<TrackingEvent> iterator = this.trackingEvents.iterator();
        ArrayList arrayList = new ArrayList();
        while (iterator.hasNext()) {
            TrackingEvent trackingEvent = iterator.next();
            if (trackingEvent.eventIndex == type) {
                arrayList.add(trackingEvent.url);
            }
        }
        VastAd vastAd = this.nextAd;
        if (vastAd != null) {
            arrayList.addAll(vastAd.getTrackingUrls(type));
        }
        return arrayList;
    }

    public final void parse(String xml) throws IOException, XmlPullParserException {
        XmlPullParser parser = android.util.Xml.newPullParser();
        // With namespace processing off, prefixed element names are compared exactly as written.
        parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
        parser.setInput(new StringReader(xml));
        // nextTag skips the prolog and whitespace; require then throws unless the root is VAST,
        // and the constructor's catch absorbs that.
        parser.nextTag();
        parser.require(2, null, "VAST");
        while (true) {
            // Walks the VAST element's children and stops at the first END_TAG that next()
            // returns; each Ad is consumed through its </Ad> by the inner loop, so that tag does
            // not end this one.
            if (parser.next() == 3) {
                break;
            } else if (parser.getEventType() == 2 && parser.getName().equals("Ad")) {
                Logger logger = this.logger;
                logger.log(4, TAG, "parser.getName()=" + parser.getName());
                parser.require(2, null, "Ad");
                // Reads the Ad's children up to </Ad>; InLine and Wrapper are each read to their
                // own end tag inside this loop.
                while (parser.next() != 3) {
                    if (parser.getEventType() == 2) {
                        String name = parser.getName();
                        logger.log(4, TAG, "readAd name=" + name);
                        if (name.equals("InLine")) {
                            logger.log(4, TAG, "VAST file contains inline ad information.");
                            logger.log(4, TAG, "readInLine");
                            parser.require(2, null, "InLine");
                            while (parser.next() != 3) {
                                if (parser.getEventType() == 2) {
                                    String name2 = parser.getName();
                                    logger.log(4, TAG, "readInLine name=" + name2);
                                    // Inline children handled are Error, Impression, Creatives and
                                    // Extensions; anything else is skipped whole, including any
                                    // TrackingEvents directly under InLine, so inline tracking
                                    // comes only through Creatives.
                                    if (name2 == null || !name2.equals("Error")) {
                                        if (name2 == null || !name2.equals("Impression")) {
                                            if (name2 == null || !name2.equals("Creatives")) {
                                                if (name2 == null || !name2.equals("Extensions")) {
                                                    skipElement(parser);
                                                } else {
                                                    readExtensions(parser);
                                                }
                                            } else {
                                                readCreatives(parser);
                                            }
                                        } else {
                                            ArrayList<String> arrayList = this.impressionUrls;
                                            logger.log(4, TAG, "readInLine VAST_IMPRESSION_TAG impressionTrackerUrls.size()=" + arrayList.size());
                                            parser.require(2, null, "Impression");
                                            // readText leaves the parser on the closing tag, which
                                            // the require below checks; an Impression holding
                                            // child elements instead of text fails that check and
                                            // ends the parse.
                                            String impressionUrl = readText(parser);
                                            if (!impressionUrl.isEmpty()) {
                                                arrayList.add(impressionUrl);
                                            } else {
                                                logger.error(TAG, "readInLine VAST_IMPRESSION_TAG url is null");
                                            }
                                            parser.require(3, null, "Impression");
                                            logger.log(4, TAG, "Impression tracker url: " + impressionUrl);
                                        }
                                    } else {
                                        parser.require(2, null, "Error");
                                        String errorUrl = readText(parser);
                                        if (!errorUrl.isEmpty()) {
                                            this.errorUrls.add(errorUrl);
                                        } else {
                                            logger.error(TAG, "readInLine VAST_ERROR_TAG url is null");
                                        }
                                        parser.require(3, null, "Error");
                                        logger.log(4, TAG, "Error tracker url: " + errorUrl);
                                    }
                                }
                            }
                        }
                        if (name.equals("Wrapper")) {
                            logger.log(4, TAG, "VAST file contains wrapped ad information.");
                            this.isWrapper = true;
                            logger.log(4, TAG, "readWrapper");
                            parser.require(2, null, "Wrapper");
                            // Wrapper children handled are Error, Impression, Creatives,
                            // VASTAdTagURI, TrackingEvents and Extensions; the rest are skipped
                            // whole.
                            while (parser.next() != 3) {
                                if (parser.getEventType() == 2) {
                                    String name3 = parser.getName();
                                    if (name3 == null || !name3.equals("Error")) {
                                        if (name3 == null || !name3.equals("Impression")) {
                                            if (name3 == null || !name3.equals("Creatives")) {
                                                if (name3 == null || !name3.equals("VASTAdTagURI")) {
                                                    if (name3 == null || !name3.equals("TrackingEvents")) {
                                                        if (name3 == null || !name3.equals("Extensions")) {
                                                            skipElement(parser);
                                                        } else {
                                                            readExtensions(parser);
                                                        }
                                                    } else {
                                                        readTrackingEvents(parser);
                                                    }
                                                } else {
                                                    parser.require(2, null, "VASTAdTagURI");
                                                    // Unlike the URL lists, an empty VASTAdTagURI is
                                                    // stored as an empty string, and a later
                                                    // VASTAdTagURI replaces an earlier one.
                                                    this.adTagUri = readText(parser);
                                                    parser.require(3, null, "VASTAdTagURI");
                                                }
                                            } else {
                                                readCreatives(parser);
                                            }
                                        } else {
                                            logger.log(4, TAG, "readWrapper VAST_IMPRESSION_TAG");
                                            parser.require(2, null, "Impression");
                                            String impressionUrl = readText(parser);
                                            if (!impressionUrl.isEmpty()) {
                                                this.impressionUrls.add(impressionUrl);
                                            } else {
                                                logger.error(TAG, "readInLine VAST_IMPRESSION_TAG url is null");
                                            }
                                            parser.require(3, null, "Impression");
                                            logger.log(4, TAG, "Impression tracker url: " + impressionUrl);
                                        }
                                    } else {
                                        parser.require(2, null, "Error");
                                        String errorUrl = readText(parser);
                                        if (!errorUrl.isEmpty()) {
                                            this.errorUrls.add(errorUrl);
                                        } else {
                                            logger.error(TAG, "readInLine VAST_ERROR_TAG url is null");
                                        }
                                        parser.require(3, null, "Error");
                                        logger.log(4, TAG, "Error tracker url: " + errorUrl);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the Creatives element the parser is on. Only Linear children of each Creative are
     * read, and other elements are skipped whole. When several Linear elements appear, later ones
     * overwrite single-valued fields and append to the lists.
     */
    public final void readCreatives(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(2, null, "Creatives");
        while (parser.next() != 3) {
            if (parser.getEventType() == 2) {
                String name = parser.getName();
                if (name == null || !name.equals("Creative")) {
                    skipElement(parser);
                } else {
                    parser.require(2, null, "Creative");
                    while (parser.next() != 3) {
                        if (parser.getEventType() == 2) {
                            String name2 = parser.getName();
                            String TAG = "GNSVastXmlParser";

                            if (name2 != null && name2.equals("Linear")) {
                                // Attributes are read while the parser is still on the Linear
                                // start tag, before next() moves it.
                                String skipOffsetValue = parser.getAttributeValue(null, "skipoffset");
                                Logger logger = this.logger;
                                // A value without a colon is taken as a percentage: its last
                                // character is dropped and the rest parsed, so "25%" gives 25; a
                                // remainder that does not parse throws and ends the whole parse.
                                if (skipOffsetValue != null && skipOffsetValue.indexOf(":") < 0) {
                                    this.skipOffset = Integer.parseInt(skipOffsetValue.substring(0, skipOffsetValue.length() - 1));
                                    StringBuilder sb = new StringBuilder("Linear skipoffset is ");

                                    sb.append(this.skipOffset);
                                    sb.append(" [%]");

                                    logger.log(4, "GNSVastXmlParser", sb.toString());
                                } else if (skipOffsetValue != null && skipOffsetValue.indexOf(":") >= 0) {
                                    // A clock value such as "00:00:05" is not converted; -1 marks
                                    // that case.
                                    this.skipOffset = -1;
                                    logger.log(5, TAG, "Absolute time value ignored for skipOffset in VAST xml. Only percentage values will pe parsed.");
                                }
                                parser.require(2, null, "Linear");
                                logger.log(4, TAG, "readLinear");
                                // Reads Linear children up to </Linear>: Duration, TrackingEvents,
                                // MediaFiles and VideoClicks are handled, the rest skipped.
                                while (parser.next() != 3) {
                                    String name3 = parser.getName();
                                    if (parser.getEventType() == 2) {
                                        if (name3 == null || !name3.equals("Duration")) {
                                            if (name3 == null || !name3.equals("TrackingEvents")) {
                                                if (name3 == null || !name3.equals("MediaFiles")) {
                                                    if (name3 == null || !name3.equals("VideoClicks")) {
                                                        skipElement(parser);
                                                    } else {
                                                        parser.require(2, null, "VideoClicks");
                                                        // Within VideoClicks the last ClickThrough wins and
                                                        // every nonempty ClickTracking is appended.
                                                        while (parser.next() != 3) {
                                                            if (parser.getEventType() == 2) {
                                                                String name4 = parser.getName();
                                                                String clickTrackingTag = "ClickTracking";

                                                                if (name4 == null || !name4.equals("ClickThrough")) {
                                                                    if (name4 == null || !name4.equals(clickTrackingTag)) {
                                                                        skipElement(parser);
                                                                    } else {
                                                                        parser.require(2, null, clickTrackingTag);
                                                                        String clickTrackingUrl = readText(parser);
                                                                        if (!clickTrackingUrl.isEmpty()) {
                                                                            this.clickTrackingUrls.add(clickTrackingUrl);
                                                                        } else {
                                                                            logger.error(TAG, "readInLine VAST_CLICKTRACKING_TAG url is null");
                                                                        }
                                                                        parser.require(3, null, clickTrackingTag);
                                                                    }
                                                                } else {
                                                                    parser.require(2, null, "ClickThrough");
                                                                    this.clickThroughUrl = readText(parser);
                                                                    parser.require(3, null, "ClickThrough");
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    parser.require(2, null, "MediaFiles");
                                                    // Only the first mp4 media file is used
                                                    boolean mediaFileFound = false;
                                                    while (parser.next() != 3) {
                                                        if (parser.getEventType() == 2) {
                                                            String name5 = parser.getName();
                                                            if (name5 != null && name5.equals("MediaFile")) {
                                                                parser.require(2, null, "MediaFile");
                                                                // A MediaFile without a type attribute makes
                                                                // type.equals below throw NullPointerException,
                                                                // which ends the parse.
                                                                String type = parser.getAttributeValue(null, "type");
                                                                // Height and width are read from every MediaFile
                                                                // and kept with the chosen one. A missing or
                                                                // non-numeric attribute throws and ends the whole
                                                                // parse.
                                                                int height = Integer.parseInt(parser.getAttributeValue(null, "height"));
                                                                int width = Integer.parseInt(parser.getAttributeValue(null, "width"));
                                                                String mediaUrl = readText(parser);
                                                                parser.require(3, null, "MediaFile");
                                                                logger.log(4, TAG, "Mediafile url: " + mediaUrl);
                                                                // A candidate needs type video/mp4 and a URL
                                                                // matching .mp4$ at its end; once one is taken,
                                                                // later candidates in the same MediaFiles are
                                                                // ignored, but a later MediaFiles element can
                                                                // replace it.
                                                                Matcher matcher = Pattern.compile(".mp4$").matcher(mediaUrl);
                                                                if (type.equals("video/mp4") && matcher.find() && !mediaFileFound) {
                                                                    this.mediaFileUrl = mediaUrl;
                                                                    this.mediaFileHeight = height;
                                                                    this.mediaFileWidth = width;
                                                                    mediaFileFound = true;
                                                                }
                                                            } else {
                                                                skipElement(parser);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                readTrackingEvents(parser);
                                            }
                                        } else {
                                            parser.require(2, null, "Duration");
                                            // Stored as the raw trimmed text, for example
                                            // "00:00:30", with no conversion; a later Duration
                                            // overwrites it.
                                            this.duration = readText(parser);
                                            parser.require(3, null, "Duration");
                                            logger.log(4, TAG, "Video duration: " + this.duration);
                                        }
                                    }
                                }
                            } else {
                                skipElement(parser);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the Extensions element the parser is on. Inside each Extension it takes EndCards,
     * InviewRatio and OutviewRatio and skips other children; later values overwrite earlier ones.
     */
    public final void readExtensions(XmlPullParser parser) throws IOException, XmlPullParserException {
        Logger logger = this.logger;
        logger.log(4, TAG, "readExtensions");
        parser.require(2, null, "Extensions");
        while (parser.next() != 3) {
            if (parser.getEventType() == 2) {
                String name = parser.getName();
                if (name == null || !name.equals("Extension")) {
                    skipElement(parser);
                } else {
                    logger.log(4, TAG, "readExtension");
                    parser.require(2, null, "Extension");
                    while (parser.next() != 3) {
                        if (parser.getEventType() == 2) {
                            String name2 = parser.getName();
                            if (name2 == null || !name2.equals("EndCards")) {
                                if (name2 != null && name2.equals("InviewRatio")) {
                                    logger.log(4, TAG, "readInviewRatio");
                                    String name3 = parser.getName();
                                    if (name3 != null && name3.equals("InviewRatio")) {
                                        parser.require(2, null, "InviewRatio");
                                        // Float.parseFloat throws on empty or non-numeric text,
                                        // which ends the whole parse; "0.5" gives 0.5.
                                        this.inviewRatio = Float.parseFloat(readText(parser));
                                        parser.require(3, null, "InviewRatio");
                                        logger.log(4, TAG, "inviewRatio: " + this.inviewRatio);
                                    }
                                } else if (name2 != null && name2.equals("OutviewRatio")) {
                                    logger.log(4, TAG, "readOutviewRatio");
                                    String name4 = parser.getName();
                                    if (name4 != null && name4.equals("OutviewRatio")) {
                                        parser.require(2, null, "OutviewRatio");
                                        this.outviewRatio = Float.parseFloat(readText(parser));
                                        parser.require(3, null, "OutviewRatio");
                                        logger.log(4, TAG, "outviewRatio: " + this.outviewRatio);
                                    }
                                } else {
                                    skipElement(parser);
                                }
                            } else {
                                logger.log(4, TAG, "readEndCards");
                                parser.require(2, null, "EndCards");
                                // Inside EndCards, EndCard and EndCardResource are both kept as
                                // plain strings, possibly empty, and the last of each wins.
                                while (parser.next() != 3) {
                                    if (parser.getEventType() == 2) {
                                        String name5 = parser.getName();
                                        logger.log(4, TAG, "readEndCards name=" + name5);
                                        if (name5 == null || !name5.equals("EndCard")) {
                                            if (name5 == null || !name5.equals("EndCardResource")) {
                                                skipElement(parser);
                                            } else {
                                                parser.require(2, null, "EndCardResource");
                                                String resourceUrl = readText(parser);
                                                parser.require(3, null, "EndCardResource");
                                                logger.log(4, TAG, "endCardResource url: " + resourceUrl);
                                                this.endCardResourceUrl = resourceUrl;
                                            }
                                        } else {
                                            parser.require(2, null, "EndCard");
                                            String endCardUrl = readText(parser);
                                            parser.require(3, null, "EndCard");
                                            logger.log(4, TAG, "endCard url: " + endCardUrl);
                                            this.endCardUrl = endCardUrl;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the TrackingEvents element the parser is on, adding one TrackingEvent per Tracking
     * child in document order; other children are skipped.
     */
    public final void readTrackingEvents(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(2, null, "TrackingEvents");
        while (parser.next() != 3) {
            if (parser.getEventType() == 2) {
                String name = parser.getName();
                if (name == null || !name.equals("Tracking")) {
                    skipElement(parser);
                } else {
                    // Attributes have to be read on the start tag, before readText moves the
                    // parser to the end tag.
                    String eventName = parser.getAttributeValue(null, "event");
                    String offset = parser.getAttributeValue(null, "offset");
                    parser.require(2, null, "Tracking");
                    Logger logger = this.logger;
                    logger.log(4, TAG, "Added VAST tracking event=\"" + eventName + "\"");
                    // A missing event attribute gives a null name and so eventIndex -1; the URL
                    // text is added even when empty, since no check is made here.
                    TrackingEvent trackingEvent = new TrackingEvent(this, eventName, readText(parser));
                    // The offset is attached only when present; otherwise it stays null and both
                    // TrackingEvent offset getters return 0.
                    if (offset != null) {
                        logger.log(4, TAG, "Added VAST tracking offset=\"" + offset + "\"");
                        trackingEvent.offset = offset;
                    }
                    this.trackingEvents.add(trackingEvent);
                    parser.require(3, null, "Tracking");
                }
            }
        }
    }

    // Returns the trimmed text content of the current element, or an empty string if it has none
    public final String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String text;
        // Event 4 is TEXT: the text is taken and nextTag moves to the closing tag. Any other
        // event, such as END_TAG for <X></X> or <X/>, leaves the parser where it is and yields an
        // empty string. Whitespace followed by a child element returns an empty string with the
        // parser on the child's start tag, so the caller's END_TAG check fails.
        if (parser.next() == 4) {
            text = parser.getText();
            parser.nextTag();
        } else {
            // This message is only logged; the returned value is then reset to empty.
            text = "No text: " + parser.getName();
            this.logger.log(5, TAG, text);
            text = "";
        }
        return text.trim();
    }

    /**
     * Concatenates this ad's click-tracking URLs with those of the nextAd chain, nearest ad first;
     * duplicates are kept.
     */
    public final ArrayList getClickTrackingUrls() {
        ArrayList arrayList = new ArrayList();
        ArrayList<String> list = this.clickTrackingUrls;
        if (list != null) {
            arrayList.addAll(list);
        }
        VastAd vastAd = this.nextAd;
        if (vastAd != null) {
            arrayList.addAll(vastAd.getClickTrackingUrls());
        }
        return arrayList;
    }

    /**
     * Returns the first non-null click-through along the chain; an empty string counts as set and
     * ends the search. A wrapper without ClickThrough whose nextAd has "x" returns "x".
     */
    public final String getClickThrough() {
        String value = this.clickThroughUrl;
        VastAd vastAd = this.nextAd;
        if (value != null || vastAd == null) {
            return value;
        }
        return vastAd.getClickThrough();
    }

    /**
     * Same first-non-null search as getClickThrough, for the raw duration text.
     */
    public final String getDuration() {
        String value = this.duration;
        VastAd vastAd = this.nextAd;
        if (value != null || vastAd == null) {
            return value;
        }
        return vastAd.getDuration();
    }

    /**
     * The first non-null end-card resource URL along the chain, found the same way as
     * getClickThrough.
     */
    public final String getEndCardResourceUrl() {
        String value = this.endCardResourceUrl;
        VastAd vastAd = this.nextAd;
        if (value != null || vastAd == null) {
            return value;
        }
        return vastAd.getEndCardResourceUrl();
    }

    /**
     * The first non-null end-card URL along the chain.
     */
    public final String getEndCardUrl() {
        String value = this.endCardUrl;
        VastAd vastAd = this.nextAd;
        if (value != null || vastAd == null) {
            return value;
        }
        return vastAd.getEndCardUrl();
    }

    /**
     * Error URLs of this ad followed by those of the rest of the chain, in a new list that leaves
     * each ad's own list unchanged.
     */
    public final ArrayList getErrorUrls() {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(this.errorUrls);
        VastAd vastAd = this.nextAd;
        if (vastAd != null) {
            arrayList.addAll(vastAd.getErrorUrls());
        }
        return arrayList;
    }

    /**
     * Impression URLs from every ad in the chain, this ad's first, gathered into a new list.
     */
    public final ArrayList getImpressionUrls() {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(this.impressionUrls);
        VastAd vastAd = this.nextAd;
        if (vastAd != null) {
            arrayList.addAll(vastAd.getImpressionUrls());
        }
        return arrayList;
    }

    /**
     * Zero is the unset marker: with inviewRatio 0.0 the value comes from nextAd, and a chain
     * where no ad has a ratio yields 0.0.
     */
    public final float getInviewRatio() {
        float ratio = this.inviewRatio;
        VastAd vastAd = this.nextAd;
        if (ratio != 0.0f || vastAd == null) {
            return ratio;
        }
        return vastAd.getInviewRatio();
    }

    /**
     * Defers to nextAd only when this height is 0; the log line is written only by the ad that
     * supplies the value, or by the last ad when none has one.
     */
    public final int getMediaFileHeight() {
        VastAd vastAd = this.nextAd;
        int height = this.mediaFileHeight;
        if (height == 0 && vastAd != null) {
            return vastAd.getMediaFileHeight();
        }
        this.logger.log(4, TAG, "getMediaFileHeight: " + this.mediaFileHeight);
        return height;
    }

    /**
     * First non-null media file URL along the chain.
     */
    public final String getMediaFileUrl() {
        String value = this.mediaFileUrl;
        VastAd vastAd = this.nextAd;
        return (value != null || vastAd == null) ? value : vastAd.getMediaFileUrl();
    }

    /**
     * Same zero-means-unset search as getInviewRatio.
     */
    public final float getOutviewRatio() {
        float ratio = this.outviewRatio;
        VastAd vastAd = this.nextAd;
        if (ratio != 0.0f || vastAd == null) {
            return ratio;
        }
        return vastAd.getOutviewRatio();
    }

    // Index 12 is the "progress" event
    public final ArrayList getTimeProgressEvents() {
        Iterator<TrackingEvent> iterator = this.trackingEvents.iterator();
        ArrayList arrayList = new ArrayList();
        while (iterator.hasNext()) {
            TrackingEvent trackingEvent = iterator.next();
            // Keeps progress events with a positive clock offset; a percentage offset like "25%"
            // has no colon, so getOffsetMillis gives 0 and the event is left out here, as is
            // "00:00:00".
            if (trackingEvent.eventIndex == 12 && trackingEvent.getOffsetMillis() > 0) {
                arrayList.add(trackingEvent);
            }
        }
        VastAd vastAd = this.nextAd;
        if (vastAd != null) {
            arrayList.addAll(vastAd.getTimeProgressEvents());
        }
        return arrayList;
    }

    public final ArrayList getPercentProgressEvents() {
        Iterator<TrackingEvent> iterator = this.trackingEvents.iterator();
        ArrayList arrayList = new ArrayList();
        while (iterator.hasNext()) {
            TrackingEvent trackingEvent = iterator.next();
            // Keeps progress events with a positive percentage; a clock offset has no percent sign
            // and gives 0, as does "0%", so neither appears. Events from the nextAd chain follow
            // this ad's.
            if (trackingEvent.eventIndex == 12 && trackingEvent.getPercent() > 0) {
                arrayList.add(trackingEvent);
            }
        }
        VastAd vastAd = this.nextAd;
        if (vastAd != null) {
            arrayList.addAll(vastAd.getPercentProgressEvents());
        }
        return arrayList;
    }
}
