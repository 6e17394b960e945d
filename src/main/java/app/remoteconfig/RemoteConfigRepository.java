package app.remoteconfig;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.kreosoft.tpay.R;

import app.flow.MutableStateFlow;
import app.flow.ReadOnlyStateFlow;
import app.flow.StateFlows;

import appcore.CoreApp;
import configclient.RemoteConfigClient;
import configclient.RemoteConfigComponent;
import configclient.RemoteConfigSettings;
import configvalues.ConfigSnapshot;
import runtime.Intrinsics;
import setup.SettingsCall;
import steps.DefaultsStage;
import tasks.Operation;
import tasks.TaskUtils;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sm.bkn301.tpay.firebase.RemoteConfigData;

/**
 * Installs settings and bundled defaults, then starts a fetch. The resulting values are exposed
 * through configData.
 */
public final class RemoteConfigRepository implements RemoteConfigSource {

    public final MutableStateFlow<RemoteConfigData> configData;

    public final RemoteConfigClient getFirebaseConfig() {
        CoreApp coreApp = CoreApp.getInstance();
        coreApp.ensureActive();
        RemoteConfigClient config = coreApp.components.lookup(RemoteConfigComponent.class).defaultInstance();
        Intrinsics.checkExpressionValueIsNotNull(config, "FirebaseRemoteConfig.getInstance()");
        return config;
    }

    @Override
    public ReadOnlyStateFlow<RemoteConfigData> getConfig() {
        return this.configData;
    }

    public RemoteConfigRepository() {
        // Stays null until TaskCallback's publishing branch first runs.
        configData = StateFlows.create(null);

        RemoteConfigSettings.Builder settingsBuilder = new RemoteConfigSettings.Builder();

        // A zero fetch interval lets every start fetch, instead of reusing cached values.
        settingsBuilder.fetchInterval = 0L;
        RemoteConfigSettings settings = new RemoteConfigSettings(settingsBuilder, null);

        RemoteConfigClient firebaseConfig = getFirebaseConfig();
        // The settings are applied asynchronously on the config executor.
        TaskUtils.callOn(firebaseConfig.executor, new SettingsCall(firebaseConfig, settings));
        RemoteConfigClient firebaseConfig_1 = getFirebaseConfig();

        // Read key/value entries from the bundled defaults XML.
        int xmlId = R.xml.remote_config_defaults;
        Context context = firebaseConfig_1.context;
        HashMap defaults = new HashMap();

        try {
            Resources resources = context.getResources();
            // Without resources the defaults map stays empty, but the steps below still run.
            if (resources == null) {
                Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {

                XmlResourceParser parser = resources.getXml(xmlId);
                String currentKey = null;
                String currentValue = null;
                String currentTag_1 = null;

                // The current tag is set on each start tag and cleared on every end tag. Text is
                // therefore recorded only directly inside an element.
                for (int eventType = parser.getEventType();
                     eventType != XmlPullParser.END_DOCUMENT;
                     eventType = parser.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        currentTag_1 = parser.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (parser.getName().equals("entry")) {
                            // An entry is stored only if both key and value were seen. Both are
                            // reset either way, so half of one entry never leaks into the next.
                            if (currentKey != null && currentValue != null) {
                                defaults.put(currentKey, currentValue);
                            } else {
                                Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            currentKey = null;
                            currentValue = null;
                        }

                        currentTag_1 = null;
                    } else if (eventType == XmlPullParser.TEXT && currentTag_1 != null) {
                        switch (currentTag_1) {
                            case "key":
                                currentKey = parser.getText();
                                break;
                            case "value":
                                currentValue = parser.getText();
                                break;
                            // Text under any tag other than key or value is logged and ignored.
                            default:
                                Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.");
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // On a parse error, entries collected before the error are kept.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }

        Operation defaultsTask = null;
        try {
            Date date = ConfigSnapshot.DEFAULT_FETCH_TIME;
            JSONObject unusedObject = new JSONObject();
            Date date_1 = ConfigSnapshot.DEFAULT_FETCH_TIME;
            JSONArray array = new JSONArray();
            JSONObject extras = new JSONObject();
            JSONObject defaultsJson = new JSONObject(defaults);

            // Builds a snapshot from the defaults, with the default fetch time and empty extras.
            ConfigSnapshot snapshot = new ConfigSnapshot(defaultsJson, date_1, array, extras);

            defaultsTask = firebaseConfig_1.defaultsStore.put(snapshot).thenApply(DefaultsStage.INSTANCE);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            // Substituting a completed task means the callback below still runs, so a fetch starts
            // even when the defaults fail.
            defaultsTask = TaskUtils.completed(null);
        }

        TaskCallback callback_1 = new TaskCallback(this, 0);

        // Mode 0 starts the fetch once the defaults task completes.
        defaultsTask.addCompletionListener(callback_1);
    }
}
