/*
 * Holds Firebase Remote Config values as a state flow that starts at null. The constructor sets a
 * zero minimum fetch interval, parses key/value entry pairs from the bundled XML defaults resource
 * into a map, and passes the map to setDefaultsAsync. When that task completes, a mode 0
 * TaskCallback starts fetchAndActivate. Its mode 1 callback then publishes the resulting values
 * into configData, which getConfig exposes.
 */
package app.remoteconfig;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.kreosoft.tpay.R;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sm.bkn301.tpay.firebase.RemoteConfigData;

public final class RemoteConfigRepository implements RemoteConfigSource {

    /**
     * Exposed read-only through getConfig, while TaskCallback writes to this field directly.
     */
    public final MutableStateFlow<RemoteConfigData> configData;

    /**
     * Looks up the default-app singleton on each call instead of caching it.
     */
    public final FirebaseRemoteConfig getFirebaseConfig() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        Intrinsics.checkNotNullExpressionValue(config, "FirebaseRemoteConfig.getInstance()");
        return config;
    }

    @Override
    public StateFlow<RemoteConfigData> getConfig() {
        return this.configData;
    }

    public RemoteConfigRepository() {
        // Stays null until the fetch callback publishes the first snapshot, so collectors must
        // accept a null initial value.
        configData = StateFlowKt.MutableStateFlow(null);

        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();

        // With a zero minimum interval, cached values count as expired on every fetch.
        settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
        FirebaseRemoteConfigSettings settings = settingsBuilder.build();

        FirebaseRemoteConfig firebaseConfig = getFirebaseConfig();
        // The settings task is not awaited; parsing defaults and the fetch chain start without
        // waiting for it.
        firebaseConfig.setConfigSettingsAsync(settings);
        FirebaseRemoteConfig firebaseConfig_1 = getFirebaseConfig();

        // Read key/value entries from the bundled defaults XML.
        int xmlId = R.xml.remote_config_defaults;
        // Uses the default FirebaseApp's application context, so Firebase must already be
        // initialised when this constructor runs.
        Context context = FirebaseApp.getInstance().getApplicationContext();
        HashMap defaults = new HashMap();
        XmlResourceParser parser = null;

        try {
            Resources resources = context.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {

                parser = resources.getXml(xmlId);
                String currentKey = null;
                String currentValue = null;
                String currentTag_1 = null;

                // Each TEXT event is assigned to whichever tag, key or value, was opened last, and
                // closing an entry tag stores the pair. For example,
                // <entry><key>a</key><value>b</value></entry> puts a -> b into defaults.
                for (int eventType = parser.getEventType();
                     eventType != XmlPullParser.END_DOCUMENT;
                     eventType = parser.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        currentTag_1 = parser.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (parser.getName().equals("entry")) {
                            // An entry missing its key or value is skipped with a warning. A later
                            // entry with the same key overwrites the earlier one in the map.
                            if (currentKey != null && currentValue != null) {
                                defaults.put(currentKey, currentValue);
                            } else {
                                Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            // Reset after every entry so that a key left from one entry cannot
                            // pair with the value of the next.
                            currentKey = null;
                            currentValue = null;
                        }

                        // Clearing the tag on any end tag stops text that follows a closing tag
                        // from being taken as a key or value.
                        currentTag_1 = null;
                    } else if (eventType == XmlPullParser.TEXT && currentTag_1 != null) {
                        switch (currentTag_1) {
                            case "key":
                                currentKey = parser.getText();
                                break;
                            case "value":
                                currentValue = parser.getText();
                                break;
                            default:
                                // Text under any other tag, including text directly inside entry,
                                // only logs a warning and is otherwise ignored.
                                Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.");
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // After a parse error, the entries collected before it are still applied as defaults
            // below.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        } finally {
            // Runs on success and on error alike, so the resource parser is released either way.
            if (parser != null) {
                parser.close();
            }
        }

        // The map may be empty if resources were missing or parsing failed; the chain continues
        // regardless.
        Task<Void> defaultsTask = firebaseConfig_1.setDefaultsAsync(defaults);

        // Mode 0 makes this callback start fetchAndActivate once the defaults task finishes.
        TaskCallback callback_1 = new TaskCallback(this, 0);

        defaultsTask.addOnCompleteListener(callback_1);
    }
}
