/*
 * Drives the launcher activity CheckIfAppIsInstalled. When the package
 * com.viettel.android.khmerKeyboard is installed, or the user once cancelled, it starts
 * KhdictActivity without a dialog. Otherwise it shows a header and a keyboard prompt. The prompt's
 * OK opens a market details page if a network is connected and something resolves the link, or
 * shows a no-internet dialog and toast if not. Every test enters through launch(), and Robolectric
 * resets the package, network and preference state that each test arranges.
 */
package fenbeVik.open.org.kh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckIfAppIsInstalledTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Fails early if the manifest's launcher entry stops naming CheckIfAppIsInstalled; setup()
	 * runs the activity through resume, so any dialog it shows on start is already up when this
	 * returns.
	 */
	private Activity launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(CheckIfAppIsInstalled.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(CheckIfAppIsInstalled.class, launcher).setup().get();
	}

	/**
	 * The id must name a TextView in that dialog's layout, or the cast or the null lookup throws.
	 */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void launchShowsHeaderAndKeyboardPrompt() {
		Activity activity = launch();

		assertEquals(app.getString(R.string.app_title), ((TextView) activity.findViewById(R.id.headerTitle)).getText().toString());
		// Checks that the header image came from that drawable resource, not just that some image
		// is set.
		assertEquals(R.drawable.fenbevik, shadowOf(((ImageView) activity.findViewById(R.id.headerImg)).getDrawable()).getCreatedFromResId());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.keyboard_text), text(dialog, R.id.dMessage));
		assertEquals(app.getString(R.string.btnOK), text(dialog, R.id.btnYes));
		assertEquals(app.getString(R.string.btnCancel), text(dialog, R.id.btnNo));
		// No activity starts while the prompt waits for an answer.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void okWithMobileOrWifiOpensStorePageOnlyWhenSomethingResolvesIt() {
		Activity activity = launch();
		// Robolectric's default connectivity reports a connected mobile network, yet nothing
		// handles the market link, so nothing starts and the same prompt stays the latest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());

		ComponentName store = new ComponentName("store.app", "store.app.Details");
		// CATEGORY_DEFAULT is needed because startActivity adds that category to implicit intents
		// before resolving them.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("market");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=open.org.kh", started.getDataString());

		// With mobile cleared and only wifi connected the link still opens, so either network type
		// is enough.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		assertEquals("market://details?id=open.org.kh", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void okWithoutNetworkShowsInternetDialog() {
		Activity activity = launch();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only mobile is cleared; the test relies on the shadow's default wifi entry not counting
		// as connected.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		Dialog prompt = ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.btnYes).performClick();

		Dialog noInternet = ShadowDialog.getLatestDialog();
		assertTrue(noInternet != prompt && noInternet.isShowing());
		assertEquals(app.getString(R.string.internet_checking), text(noInternet, R.id.dMessage));
		// The no-internet dialog reuses the prompt layout with its second button hidden.
		assertEquals(View.GONE, noInternet.findViewById(R.id.btnNo).getVisibility());
		assertEquals("no internet", ShadowToast.getTextOfLatestToast());
		// Its OK only dismisses it and starts nothing.
		noInternet.findViewById(R.id.btnYes).performClick();
		assertFalse(noInternet.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void cancelIsRememberedAndLaterLaunchesGoToWordList() {
		Activity activity = launch();
		Dialog prompt = ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.btnNo).performClick();

		assertFalse(prompt.isShowing());
		// getBoolean defaults to false here, so passing proves the cancel wrote true under
		// show_alert.
		assertTrue(app.getSharedPreferences("show_alert_dialog", Context.MODE_PRIVATE).getBoolean("show_alert", false));
		assertEquals(KhdictActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		Activity again = launch();
		// The old prompt is still the latest dialog, so the second launch showed none and went
		// straight on.
		assertEquals(prompt, ShadowDialog.getLatestDialog());
		assertEquals(KhdictActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void installedKeyboardSkipsPrompt() {
		PackageInfo keyboard = new PackageInfo();
		keyboard.packageName = "com.viettel.android.khmerKeyboard";
		// A PackageInfo with only packageName set satisfies the activity's installed check.
		shadowOf(app.getPackageManager()).installPackage(keyboard);

		Activity activity = launch();

		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(KhdictActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
