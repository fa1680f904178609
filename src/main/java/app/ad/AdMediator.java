/*
 * Drives one ad load request: loadAd checks a stored show rate, marks the load in progress, clears
 * the shared work list and starts a child controller chosen by network type. Controllers are
 * cached per network state and share this mediator's work and playable lists. They report back
 * through onLoadResult, which calls notifyApp only while the controller's notified flag is set,
 * and then clears that flag. A zone command built in the constructor fetches zone information and
 * posts results to loadSignal. pause, resume, start and destroy move the status field, and resume
 * restarts a load that was cut off by a move to the background.
 */
package app.ad;

import app.measurement.ShowRate;

import app.format.SdkCodeNames;

import app.ad.view.RewardVideoAdListener;
import app.common.AdException;
import app.common.Logger;
import app.core.LocationUpdater;

import app.command.ZoneCommand;

import app.ads3.MultiAdapter;
import app.dispatch3.DispatchTask;

import com.mbridge.msdk.foundation.entity.StringHelpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Mediation lifecycle controller for one ad load request.
 *
 * <p>Status codes:
 * <ul>
 *   <li>1 = created</li>
 *   <li>2 = paused</li>
 *   <li>3 = resumed</li>
 *   <li>5 = stopped</li>
 *   <li>6 = destroyed</li>
 * </ul>
 */
public abstract class AdMediator {

    /**
     * Refuses a second loadAd while set. loadAd sets it; onLoadResult clears it, as does the
     * loader after a reported failure and onMoveToBackground once a result has already gone out.
     */
    public boolean loadInProgress;
    public boolean pendingResume = false;   // set when moved to the background during a load request
    public int     status;          // see status codes in class doc
    /**
     * Always true after construction; each controller's notified flag is copied from it when
     * setMediator starts that controller, so the next result gets reported.
     */
    public final boolean adEnabled;

    public final ZoneCommand fetcher; // fetches the zone information
    /**
     * Handed to every controller as its tmpAdList, so clearing it here empties theirs too.
     */
    public final ArrayList workList;
    public final LinkedList playableList; // Standby Ad for Play

    /**
     * Controllers keyed by network state 0 or 1, so at most one is built per state and then reused
     * on later loads.
     */
    public final HashMap mediatorCache;
    /**
     * The controller last started by setMediator; it stays null until the first load reaches
     * switchMediator.
     */
    public ChildMediator currentMediator;

    public int adType = 2; // Default "reward ad". Other is "full screen ad"
    public final Activity activity;
    /**
     * Counts only the requests that passed the show-rate check; a restart from resume does not add
     * to it.
     */
    public int loadCount;

    /**
     * playStandbyAd walks this object's adSources when matching standby ads.
     */
    public ZoneInfo zoneInfo = new ZoneInfo();
    public boolean failed; // set when no standby ad could be acquired
    public final Logger logger;
    public final Handler handler;

    /**
     * The zone command posts its results here; pause installs it on the command again under the
     * command's lock.
     */
    public final MultiAdapter loadSignal = new MultiAdapter(this, 24);

    public final DispatchTask timeoutTask = new DispatchTask(this, 8);

    // told of load results by the owning ad
    public RewardVideoAdListener listener;

    /**
     * Builds the zone command with its lock, condition, location listener and result signal,
     * starts a private looper thread and leaves the mediator created and idle, with no load in
     * progress.
     */
    public AdMediator(Activity act, String zoneId, String appKey) {
        activity = act;
        logger = Logger.getInstance();

        ZoneCommand command = new ZoneCommand();
        // The condition below must come from this same lock, because pause() signals it while
        // holding this lock.
        command.lock = new ReentrantLock();
        Context applicationContext = act.getApplicationContext();
        command.appContext = applicationContext;
        command.activity = act;
        command.zoneId = zoneId;
        command.appKey  = appKey;

        // Location updates from the network provider, only when a location permission is granted
        LocationUpdater locationUpdater = new LocationUpdater();
        // Coordinates stay empty until a fix arrives, and stay empty for good if neither location
        // permission is granted.
        locationUpdater.latitude = "";
        locationUpdater.longitude = "";
        LocationManager locationManager = (LocationManager) applicationContext.getSystemService("location");
        String packageName = applicationContext.getApplicationContext().getPackageName();
        PackageManager packageManager = applicationContext.getPackageManager();
        // Either fine or coarse location is enough to register.
        if (packageManager.checkPermission("android.permission.ACCESS_FINE_LOCATION", packageName) == PackageManager.PERMISSION_GRANTED
                || packageManager.checkPermission("android.permission.ACCESS_COARSE_LOCATION", packageName) == PackageManager.PERMISSION_GRANTED) {
            // A zero interval and distance asks for a fix as soon as one is available; the last
            // known fix, if any, is then fed in directly so coordinates are filled at once.
            locationManager.requestLocationUpdates("network", 0L, 0.0F, locationUpdater);
            Location lastKnownLocation = locationManager.getLastKnownLocation("network");
            if (lastKnownLocation != null) {
                locationUpdater.onLocationChanged(lastKnownLocation);
            }
            // Same listener again with 1,800,000 ms (30 minutes) and 100 metres; on Android a new
            // request for an already registered listener replaces the earlier one.
            locationManager.requestLocationUpdates("network", 1800000L, 100.0F, locationUpdater);
        }
        command.locationListener = locationUpdater;
        command.condition = ((Lock) command.lock).newCondition();
        command.logger = Logger.getInstance();
        // zone info results go to loadSignal
        command.signal = loadSignal;
        fetcher = command;

        // Each mediator owns this looper thread; destroy quits the looper.
        HandlerThread t = new HandlerThread("gns_mediation_ad");
        t.start();
        handler = new Handler(t.getLooper());

        workList = new ArrayList();
        playableList = new LinkedList();
        mediatorCache = new HashMap();

        // Initialized states
        adEnabled = true;
        status = 1;
        loadInProgress = false;
        logger.log(3, "Mediator", "Load request in progress flag off GNSAdMediator()");
    }

    public abstract void notifyApp(AdException reason);

    /**
     * Starts the given controller. If it is a different one, the previous controller first gets
     * onMoveToBackground so it can decide whether the in-progress flag survives. In both branches
     * notified is reset from adEnabled, zone information is requested unless standby ad
     * acquisition is running, and start() is called.
     */
    public final void setMediator(ChildMediator mediator) {
        if (currentMediator == mediator) {
            logger.log(3, "Mediator", "mediator no change, ad request");
            ChildMediator task = currentMediator;
            boolean flag = adEnabled;
            AdController controller = (AdController) task;
            // Both switch branches assign the same value, so the controller's mode does not change
            // the outcome.
            switch (controller.mode) {
                case 0:
                    controller.notified = flag;
                    break;
                default:
                    controller.notified = flag;
                    break;
            }

            if (!((AdController) task).isStandbyAdAcquisition()) {
                fetcher.logger.log(3, "GetCommand", "ZoneInfo acquisition processing start");
                fetcher.requestZoneInfo(false);
            }
            ((AdController) currentMediator).start();
        } else {
            logger.log(3, "Mediator", "mediator create");
            ChildMediator current = currentMediator;
            // Null only before the first load, when there is nothing to move to the background.
            if (current != null) {
                ((AdController) current).onMoveToBackground();
            }

            currentMediator = mediator;
            boolean flag1 = adEnabled;
            AdController controller = (AdController) mediator;
            switch (controller.mode) {
                case 0:
                    controller.notified = flag1;
                    break;
                default:
                    controller.notified = flag1;
                    break;
            }

            if (!((AdController) mediator).isStandbyAdAcquisition()) {
                fetcher.logger.log(3, "GetCommand", "ZoneInfo acquisition processing start");
                fetcher.requestZoneInfo(false);
            }
            ((AdController) currentMediator).start();
        }
    }

    /**
     * Synchronized so that loadAd and resume cannot choose and start controllers at the same time.
     */
    public final synchronized void switchMediator() {
        setMediator(chooseMediator());
    }

    /**
     * Network state is 1 only when the active network has Wi-Fi transport; a missing
     * ConnectivityManager or missing capabilities give 0. A cached controller for that state is
     * returned as is. Otherwise a configured connection type of wifi or imt forces mode 1 or 0;
     * without one, carrier gives mode 0, and Wi-Fi gives mode 1 unless preloading is stored as
     * off.
     */
    public final ChildMediator chooseMediator() {
        logger.log(3, "Mediator", "mediator choose start");
        Activity context = activity;
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        if (cm != null) {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                connected = true;
            }
        }

        int networkState = connected ? 1 : 0;
        logger.log(3, "Mediator", "mediator connectState:" + networkState);
        // The int key is boxed to an Integer, matching the put at the end, so lookups hit the same
        // entry.
        ChildMediator mediator = (ChildMediator) mediatorCache.get(networkState);
        if (mediator == null) {
            // Only a configured connection type of "wifi" or "imt" overrides the detected network
            if ("wifi".equals(EnvConfig.getInstance().connectionType) || "imt".equals(EnvConfig.getInstance().connectionType)) {
                String configType = EnvConfig.getInstance().connectionType;
                if (configType.equals("wifi")) {
                    mediator = new AdController(1);
                    logger.logWarn(4, "Mediator", "wifi connection");
                } else if (configType.equals("imt")) {
                    mediator = new AdController(0);
                    logger.logWarn(4, "Mediator", "carrier connection");
                }
            } else if (networkState != 1) {
                mediator = new AdController(0);
                logger.logWarn(4, "Mediator", "carrier connection");
            } else {
                logger.logWarn(4, "Mediator", "wifi connection");
                String noun;
                // Reward ads (adType 2) use the bare preference key; other types append their type
                // name, so the key becomes preload_ followed by that name.
                if (this.adType != 2) {
                    noun = SdkCodeNames.adTypeName(adType);
                } else {
                    noun = "";
                }
                // A missing key defaults to true, so Wi-Fi leads to mode 1 unless the value was
                // stored as false. Example: reward ad, no key stored, gives AdController(1).
                if (context.getSharedPreferences("privonia_pref.dat", Context.MODE_PRIVATE)
                        .getBoolean(noun.isEmpty() ? "preload" : "preload_".concat(noun), true)) {
                    logger.log(3, "Mediator", "Simultaneous access to adnetwork");
                    mediator = new AdController(1);
                } else {
                    logger.log(3, "Mediator", "Do not access adnetwork at the same time");
                    mediator = new AdController(0);
                }
            }

            // A new controller gets the mediator's two lists by reference and a rawAdList of its
            // own; the switch branches are identical.
            ArrayList wl = workList;
            LinkedList pl = playableList;
            AdController c = (AdController) mediator;
            switch (c.mode) {
                case 0:
                    c.activity = context;
                    c.tmpAdList = wl;
                    c.playableList = pl;
                    c.mediator = this;
                    c.logger = Logger.getInstance();
                    c.rawAdList = new ArrayList();
                    break;
                default:
                    c.activity = context;
                    c.tmpAdList = wl;
                    c.playableList = pl;
                    c.mediator = this;
                    c.logger = Logger.getInstance();
                    c.rawAdList = new ArrayList();
                    break;
            }
        }

        // For a cached controller this puts the same object back, leaving the map unchanged.
        mediatorCache.put(networkState, mediator);
        return mediator;
    }

    /**
     * Called when a load completes (success or failure).
     * Forwards the result to the subclass via notifyApp() only once, then clears the load request flag.
     */
    public final synchronized void onLoadResult(AdException reason) {
        logger.log(3, "Mediator", "Ad Request loading success / failure Notification process to application side");
        ChildMediator current = currentMediator;
        AdController controller = (AdController) current;
        boolean flag;
        // notified is true after setMediator and false once a result has gone out, so only the
        // first result after a start reaches the app.
        switch (controller.mode) {
            case 0:
                flag = controller.notified;
                break;
            default:
                flag = controller.notified;
                break;
        }

        if (flag) {
            AdController target = (AdController) current;
            switch (target.mode) {
                case 0:
                    target.notified = false;
                    break;
                default:
                    target.notified = false;
                    break;
            }

            // notifyApp runs before loadInProgress is cleared, so a loadAd called from inside it
            // is refused as a double load.
            notifyApp(reason);
            ((AdController) currentMediator).notifyLoadFinished(false);
            loadInProgress = false;
        } else {
            // A repeat result still finishes the controller and clears the flag, just without
            // telling the app again.
            logger.log(3, "Mediator", "Double notification prevention, already notified Video advertisement load failure");
            ((AdController) currentMediator).notifyLoadFinished(false);
            loadInProgress = false;
        }
    }

    /**
     * Clears the work list before a new load. The zone information of the current mediator
     * is reset as well unless standby AD processing is in progress.
     */
    public final void clearWorkList() {
        logger.log(3, "Mediator", "clearWorkerMediatorList");
        ArrayList wl = workList;
        // With an empty list, zone information is kept as well, because the reset happens only
        // when there is work to clear.
        if (wl.size() == 0) {
            return;
        }

        logger.log(3, "Mediator", "Clear the work list once to reload the API");
        ChildMediator mediator = currentMediator;
        if (mediator != null) {
            // While standby ad acquisition runs, the controller keeps its zone information;
            // otherwise it gets a fresh ZoneInfo so the next load reads the API again.
            if (!((AdController) mediator).isStandbyAdAcquisition()) {
                logger.log(3, "Mediator", "Play standby Because AD processing is not in progress, clear API Zone information in order to read API again");
                AdController c = (AdController) currentMediator;
                switch (c.mode) {
                    case 0: {
                        c.logger.log(3, "Imt", "Zone information reset");
                        c.zoneInfo = new ZoneInfo();
                        break;
                    }
                    default: {
                        c.logger.log(3, "Wifi", "Zone information reset");
                        c.zoneInfo = new ZoneInfo();
                        break;
                    }
                }
            } else {
                logger.log(3, "Mediator", "Do not clear Zone information as playback standby AD processing is in progress");
            }
        }
        // Controllers share this list, so they see it empty from here on.
        wl.clear();
    }

    /**
     * Releases resources: stops location updates, the handler thread and the zone fetch thread,
     * and clears the ad lists.
     */
    public final void destroy() {
        // Set first, so isStopped and needTaskStop report stopped even if the cleanup below
        // throws.
        status = 6;
        // Any exception in this block is logged and returns at once, and the lists below are then
        // left as they were.
        try {
            // The location updates and the handler thread the constructor started end here.
            ((LocationManager) activity.getApplicationContext().getSystemService("location")).removeUpdates((LocationUpdater) fetcher.locationListener);
            handler.getLooper().quit();
            ZoneCommand command = fetcher;
            if (command != null) {
                // A live worker is only flagged through stopRequested, not joined; the command
                // then drops its reference to it.
                Thread t = (ZoneInfoRequest) command.worker;
                if (t != null && t.isAlive()) {
                    ZoneInfoRequest task = (ZoneInfoRequest) command.worker;
                    task.stopRequested = true;
                    command.worker = null;
                }
            }

            ChildMediator task = currentMediator;
            if (task != null) {
                AdController c = (AdController) task;
                switch (c.mode) {
                    case 0: {
                        c.logger.log(3, "Imt", "destroy");
                        break;
                    }
                    default: {
                        c.logger.log(3, "Wifi", "destroy");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            logger.log(5, "Mediator", e.getMessage());
            return;
        }

        // Runs only when the first block completed; playableList and workList are shared with
        // controllers, so clearing them here empties theirs too.
        ArrayList wl = workList;
        try {
            for (Object element : wl) {
                StringHelpers.ignore(element);
            }
            LinkedList pl = playableList;
            pl.clear();
            wl.clear();
        } catch (Exception e) {
            logger.log(5, "Mediator", e.getMessage());
        }
    }

    /**
     * Main load entry point. Skips the request while a load is in progress or when the
     * random draw exceeds the configured show rate.
     */
    public final void loadAd() {
        logger.log(3, "Mediator", "AD request");
        // A call while a load runs is ignored without notifying the app.
        if (loadInProgress) {
            logger.log(3, "Mediator", "Double load prevention");
            return;
        }

        try {
            String noun;
            if (this.adType != 2) {
                noun = SdkCodeNames.adTypeName(adType);
            } else {
                noun = "";
            }

            // show_rate check — throws 10541 if the draw is above the show rate
            int rand = (int) (Math.random() * 100.0);
            // Recorded before the comparison, whether the draw is accepted or rejected.
            ShowRate.lastRoll = rand;
            android.content.SharedPreferences sp = activity.getSharedPreferences("privonia_pref.dat", Context.MODE_PRIVATE);
            // Same key rule as the preload flag: the bare key for reward ads, otherwise the key
            // with the type name appended.
            String key = noun.isEmpty() ? "show_rate" : "show_rate_".concat(noun);
            int showRate = sp.getInt(key, 100);
            if (rand > showRate) {
                throw new AdException("Privonia", 10541);
            }

            logger.log(3, "Mediator", "Load request flag on loadRequest()");
            // Set before the controller is chosen, so concurrent calls are refused while it
            // starts.
            loadInProgress = true;
            // A fresh request drops any earlier background restart that was pending.
            pendingResume = false;

            clearWorkList();
            loadCount++;
            switchMediator();
        } catch (AdException reason) {
            logger.logWarn(4, "Mediator",
                    reason.source + ":Video advertisement load failed Notify the application side" + reason.code + ":" + reason.message);
        } catch (Exception e) {
            logger.log(5, "Mediator", e.getMessage());
        }
    }

    /**
     * Returns {@code true} when the SDK status indicates it has been stopped/destroyed.
     */
    public final boolean isStopped() {
        int s = status;
        switch (s) {
            case 5:
                logger.log(3, "Mediator", "status STOP");
                break;
            case 6:
                logger.log(3, "Mediator", "status DESTROY");
                break;
            default:
                break;
        }

        // Status is read again after logging; only 5 and 6 count as stopped, so a paused mediator
        // (2) is not stopped.
        s = status;
        return s == 5 || s == 6;
    }

    /**
     * Marks the mediator paused and clears failed, then puts loadSignal back on the zone command
     * and wakes one thread waiting on its condition, all under the command's lock.
     */
    public final void pause() {
        status = 2;
        failed = false;
        MultiAdapter signal = loadSignal;
        ZoneCommand command = fetcher;
        try {
            ((Lock) command.lock).lock();
            command.signal = signal;
            ((Condition) command.condition).signal();
        } finally {
            ((Lock) command.lock).unlock();
        }

        for (Object element : workList) {
            StringHelpers.ignore(element);
        }
    }

    /**
     * status 3 = resumed: the owning ad has started.
     */
    public final void start() {
        logger.log(3, "Mediator", "start");
        status = 3;
    }

    /**
     * Called when the app returns from the background.
     */
    public final void resume() {
        // Clears failed the same way pause does.
        status = 3;
        failed = false;

        Iterator it = workList.iterator();
        while (it.hasNext()) {
            Object wem = it.next();
            StringHelpers.ignore(wem);
        }

        // Restarts only when a load is still flagged and onMoveToBackground set pendingResume.
        // That flag is cleared first, so one return from the background restarts the load only
        // once.
        if (loadInProgress) {
            logger.log(3, "Mediator", "Return from the background and confirm load request restart");
            if (pendingResume) {
                logger.log(3, "Mediator", "******Resume from the background and resume the load request******");
                pendingResume = false;
                // Repeats the tail of loadAd: no show-rate draw and no increase of loadCount.
                clearWorkList();
                switchMediator();
            } else {
                logger.log(3, "Mediator", "It is not returning from the background");
            }
        }
    }

    /**
     * With an empty playable list, or zoneInfo holding no ad sources, control falls through to
     * mark the acquisition as failed.
     */
    public final void playStandbyAd() {
        LinkedList pl = playableList;
        if (!pl.isEmpty()) {
            logger.log(3, "Mediator", "AD received from playback count standby AD take api=" + zoneInfo.adSources.size());
            logger.log(3, "Mediator", "AD playback count from playback standby count=" + pl.size());

            for (AdSource ad : (ArrayList<AdSource>) zoneInfo.adSources) {
                logger.log(3, "Mediator", "AD retrieval from standby for playback AD received from api= " + ad.adnwName);
                if (pl.size() > 0) {
                    StringHelpers.ignore(pl.get(0));
                    throw null;
                }
            }
        }

        // Stays set until pause or resume clears it.
        failed = true;
        logger.logWarn(5, "Mediator", "RewardVideoAd: Failed to acquire advertisement");
    }
}
