package de.d360.android.sdk.v2.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import de.d360.android.sdk.v2.utils.D360Log;

import java.util.HashMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Central handle for communications with internal components of the SDK via local broadcasts. Do not use
 * the methods provided by this class, they are for internal use only. The basic idea is that other components can
 * listen for actions signalled by components of this SDK.
 */
public class D360SdkPluginBroadcaster {

	/**
	 * Every action name is this prefix plus a suffix, keeping SDK actions apart from other apps'
	 * actions.
	 */
	private static final String PREFIX = "de.d360.android.sdk.v2.core.D360SdkPluginBroadcaster";

	/**
	 * Name of category of all Plugin communication intents.
	 */
	public static final String CATEGORY_NAME = "de.d360.android.sdk.v2.PLUGIN";

	/**
	 * Action name of all Plugin communication intents that signal opening of an App.
	 */
	public static final String ACTION_APP_OPENED = PREFIX + ".APP_OPENED";

	/**
	 * Action name of all Plugin communication intents that signal closing of an App.
	 */
	public static final String ACTION_APP_CLOSED = PREFIX + ".APP_CLOSED";

	/**
	 * Action name of all Plugin communication intents that signal successful retrieval of the Google Play Services
	 * Advertising ID.
	 */
	public static final String ACTION_ADVERTISING_ID_RETRIEVED = PREFIX + ".GMS_ADID_RETRIEVED";

	private final Context mContext;

	/**
	 * Creates a new broadcaster using the provided context.
	 * 
	 * @param context
	 *            the context used to obtain the local broadcaster
	 */
	public D360SdkPluginBroadcaster(Context context) {
		mContext = context;
	}

	/**
	 * Generic method to signal any action to components of this SDK. Provide the action as a String constant and an
	 * optional Map of all elements to be sent along with the Intent.
	 * 
	 * @param action
	 *            a constant String representing the name of the signalled action; all of the constants used for action
	 *            names are available as constants in the class {@link D360SdkPluginBroadcaster}
	 * @param payload
	 *            (optional) a HashMap containing all additional info to be appended to the Intent as "extras"; keys of
	 *            that Map will be used as keys for the Intent extras which means that you should obey the rules set by
	 *            Google to build your keys like calling your keys according the convention "com.example.myapp.EXTRA"
	 */
	public void notifyPlugins(String action, HashMap<String, String> payload) {
		D360Log.i("(D360SdkPluginBroadcaster#notifyPlugins()) Invoked for action " + action + " with params: " + payload);
		Intent intent = createIntentForAction(action, payload);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	private Intent createIntentForAction(String action, HashMap<String, String> payload) {
		// construct the intent
		Intent intent = new Intent(action);
		// validateIntent only accepts intents carrying this category, so every intent sent here
		// must have it.
		intent.addCategory(CATEGORY_NAME);
		if (payload != null) {
			// Each entry becomes a string extra under the same key; a null payload gives an intent
			// with no extras.
			for (String key : payload.keySet()) {
				intent.putExtra(key, payload.get(key));
			}
		}
		return intent;
	}

	/**
	 * Validates an {@link Intent} against both a String constant used for naming the desired action and aganst additional
	 * restrictions imposed by this SDK on Intents and we use for signalling actions accross components of the SDK.
	 * 
	 * @param action
	 *            name of the action that should be validated
	 * @param intent
	 *            the intent to be validated
	 * @return a boolean flag indicating that the provided Intent is valid or not
	 */
	public static boolean validateIntent(String action, Intent intent) {
		boolean validated = false;
		// A null intent or one without categories is never valid.
		if (intent != null && intent.getCategories() != null) {
			for (String category : intent.getCategories()) {
				// True if any category equals CATEGORY_NAME and the action matches; other
				// categories alongside it do not reject the intent.
				validated = (category.equals(CATEGORY_NAME) && intent.getAction().equals(action)) ? true : validated;
			}
		}
		return validated;
	}

	/**
	 * Creates a configured IntentFilter that should be used when registering a receiver for the given action
	 * sent by internal components of this SDK.
	 * 
	 * @param action
	 *            name of the action to filter for
	 * @return an IntentFilter configured for the given action and the plugin category
	 */
	public static IntentFilter createIntentFilterForAction(String action) {
		IntentFilter filter = new IntentFilter(action);
		// Android only matches when every category on the intent is in the filter, so intents with
		// extra categories will not reach such a receiver.
		filter.addCategory(CATEGORY_NAME);
		return filter;
	}

}
