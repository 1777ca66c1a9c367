/*
 * Shows a store list of purchasable position and challenge packs and runs their Google Play in-app
 * purchases. onCreate fills two item lists from JSON in default shared preferences, or from
 * built-in defaults, and sets each item's paid flag from the database or from
 * MainActivity.mIsPremium. It shows both lists in one ListView through a MergeAdapter, then starts
 * IabHelper setup, whose inventory callback may start a purchase passed in the intent. A purchase
 * runs through the piracy check, the billing flow, a background verification task, a database
 * unlock for its sku, and a rebuild of both lists.
 */
package com.welrolio.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.commonsware.cwac.merge.MergeAdapter;
import com.github.javiersantos.piracychecker.callbacks.PiracyCheckerCallback;
import com.github.javiersantos.piracychecker.enums.PiracyCheckerError;
import com.github.javiersantos.piracychecker.enums.PirateApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.adapter.PositionPaymentAdapter;
import com.welrolio.classes.PositionItemPayment;
import com.welrolio.utils.android.utils.Log;
import com.welrolio.utils.android.utils.Utils;
import com.welrolio.utils.inapp.util.IabHelper;
import com.welrolio.utils.inapp.util.IabResult;
import com.welrolio.utils.inapp.util.Inventory;
import com.welrolio.utils.inapp.util.Purchase;
import com.landmark89.kamasutra.free.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PositionPaymentActivity extends BaseActivity {

	/**
	 * Product ids sent to billing: SKU_1 to SKU_5 are the position packs with aliases p1 to p5,
	 * SKU_6 to SKU_8 are the places, achievements and ideas packs with aliases c1, c2, c3, and
	 * SKU_9 sets MainActivity.mIsPremium when bought.
	 */
	public static String SKU_1 = "inapp_1";
	public static String SKU_2 = "inapp_2";
	public static String SKU_3 = "inapp_3";
	public static String SKU_4 = "inapp_4";
	public static String SKU_5 = "inapp_5";

	public static String SKU_6 = "inapp_extra_1";
	public static String SKU_7 = "inapp_extra_2";
	public static String SKU_8 = "inapp_extra_3";

	public static String SKU_9 = "inapp_ads";

	/**
	 * Shared log tag for the pin listener and for every billing message.
	 */
	public static final String TAG = "PinLockView";

	/**
	 * Created in setinapppurschar; the billing callbacks return early when it is null.
	 */
	IabHelper mHelper;
	private IndicatorDots mIndicatorDots;
	private PinLockView mPinLockView;

	/**
	 * Backing lists for the two adapters; initData clears and refills these same instances, so the
	 * references stay final.
	 */
	final List<PositionItemPayment> positionItemPayments = new ArrayList<PositionItemPayment>();
	final List<PositionItemPayment> challegItemPayments = new ArrayList<PositionItemPayment>();
	/**
	 * Refilled by initData with all nine SKUs, SKU_9 first.
	 */
	ArrayList<String> skuList = new ArrayList<String>();
	PositionPaymentAdapter adapterPosition = null;
	PositionPaymentAdapter adapterChallege = null;
	private MergeAdapter mergeAdapter = null;
	/**
	 * Optional "sku" intent extra; when set, the inventory callback buys it without a click.
	 */
	String sku_payment = null;

	/**
	 * Passed as they stand to applyLockState by updateLock; all eight start as true.
	 */
	private boolean position1Unlocked = true;
	private boolean position2Unlocked = true;
	private boolean position3Unlocked = true;
	private boolean position4Unlocked = true;
	private boolean position5Unlocked = true;

	private boolean challenge1Unlocked = true;
	private boolean challenge2Unlocked = true;
	private boolean challenge3Unlocked = true;

	/**
	 * Only logs pin events under TAG.
	 */
	private PinLockListener mPinLockListener = new PinLockListener() {
		@Override
		public void onComplete(String pin) {
			Log.d(TAG, "Pin complete");
		}

		@Override
		public void onEmpty() {
			Log.d(TAG, "Pin empty");
		}

		@Override
		public void onPinChange(int pinLength, String intermediatePin) {
			Log.d(TAG, "Pin changed, new length " + pinLength);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position_payment);

		init();
		setTitleForApp(getString(R.string.lovestore_header_text));
		initData();
		initListview();
		setinapppurschar();

		// Read after billing setup has been started; the inventory callback that uses it can only
		// run once setup has finished.
		sku_payment = getIntent().getStringExtra("sku");
	}

	/**
	 * Spacer added after each section; it takes one row of the merged list, which the click index
	 * arithmetic in initListview counts.
	 */
	private View buildFooter() {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.places_list_footer, null);
	}

	/**
	 * Section header row with the text in the app typeface, bold; it also takes one row of the
	 * merged list.
	 */
	private View buildLabel(String text, int color) {
		Typeface tf = Utils.getTypeFace(this);

		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v2 = inflater.inflate(R.layout.sectionheader_alternative, null);
		TextView tv2 = (TextView) v2.findViewById(R.id.sectiontext);
		tv2.setTypeface(tf, Typeface.BOLD);
		tv2.setText(text);

		return (v2);
	}

	/**
	 * Can be called again after a purchase: it clears the lists first, so repeated calls do not
	 * duplicate items.
	 */
	public void initData() {
		skuList.clear();
		positionItemPayments.clear();
		challegItemPayments.clear();

		KamaDatabaseHelper db = new KamaDatabaseHelper(this);
		skuList.add(SKU_9);
		skuList.add(SKU_1);
		skuList.add(SKU_2);
		skuList.add(SKU_3);
		skuList.add(SKU_4);
		skuList.add(SKU_5);
		skuList.add(SKU_6);
		skuList.add(SKU_7);
		skuList.add(SKU_8);

		SharedPreferences prefs;
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// A missing key gives null JSON, Gson then returns null, and the built-in default package
		// is used instead.
		String json = prefs.getString("payment_position", null);
		Gson gson = new Gson();
		Type listType = new TypeToken<ArrayList<PositionItemPayment>>() {}.getType();
		List<PositionItemPayment> payItemRemotes = gson.fromJson(json, listType);

		if (payItemRemotes == null) {
			List<PositionItemPayment> positionPaymentsPackage = initPositionPackage(this);
			positionItemPayments.addAll(positionPaymentsPackage);
		} else {
			positionItemPayments.addAll(payItemRemotes);
		}
		int count0 = positionItemPayments.size();
		for (int i = 0; i < count0; i++) {
			PositionItemPayment remote = positionItemPayments.get(i);
			// The ads item follows the premium flag; every other position item stores the result
			// of isLockedBySku on the "stance" table for its alias as its paid flag.
			if (SKU_9.equals(remote.getSku())) {
				remote.setPaid(MainActivity.mIsPremium);
			} else {
				String alias = remote.getSkuAlias();
				boolean isPaid = db.isLockedBySku("stance", alias);
				remote.setPaid(isPaid);
			}
			positionItemPayments.set(i, remote);
		}

		json = prefs.getString("payment_challenge", null);
		gson = new Gson();
		listType = new TypeToken<ArrayList<PositionItemPayment>>() {}.getType();
		payItemRemotes = gson.fromJson(json, listType);

		if (payItemRemotes == null) {
			List<PositionItemPayment> initChallegePackage = initChallegePackage(this);
			challegItemPayments.addAll(initChallegePackage);
		} else {
			challegItemPayments.addAll(payItemRemotes);
		}

		int count1 = challegItemPayments.size();
		for (int i = 0; i < count1; i++) {
			PositionItemPayment remote = challegItemPayments.get(i);
			// Each challenge sku is checked against its own table: SKU_6 against am_places, SKU_7
			// against am_achievements, SKU_8 against am_ideas. An item with any other sku keeps
			// the paid value it had from JSON or the defaults.
			if (SKU_6.equals(remote.getSku())) {
				String alias = remote.getSkuAlias();
				boolean isPaid = db.isLockedBySku("am_places", alias);
				remote.setPaid(isPaid);
			} else if (SKU_7.equals(remote.getSku())) {
				String alias = remote.getSkuAlias();
				boolean isPaid = db.isLockedBySku("am_achievements", alias);
				remote.setPaid(isPaid);
			} else if (SKU_8.equals(remote.getSku())) {
				String alias = remote.getSkuAlias();
				boolean isPaid = db.isLockedBySku("am_ideas", alias);
				remote.setPaid(isPaid);
			}
			challegItemPayments.set(i, remote);
		}

		// The helper is used only for the lookups above, so it is closed before returning.
		db.close();

	}

	/**
	 * Builds new adapters on each call, so a rebuild after a purchase replaces the list's adapter.
	 * Rows are ordered as: header at 0, positions at 1..n, footer at n+1, challenge header at n+2,
	 * challenges from n+3, then a footer.
	 */
	public void initListview() {

		mergeAdapter = new MergeAdapter();

		mergeAdapter.addView(buildLabel(getString(R.string.lovestore_positions), Color.parseColor("#96bd15")));
		adapterPosition = new PositionPaymentAdapter(this, positionItemPayments);
		mergeAdapter.addAdapter(adapterPosition);
		mergeAdapter.addView(buildFooter());

		mergeAdapter.addView(buildLabel(getString(R.string.lovestore_challenges), Color.parseColor("#fa750f")));
		adapterChallege = new PositionPaymentAdapter(this, challegItemPayments);
		mergeAdapter.addAdapter(adapterChallege);
		mergeAdapter.addView(buildFooter());

		ListView lvPaymentData = (ListView) findViewById(R.id.lvdata);
		lvPaymentData.setAdapter(mergeAdapter);
		lvPaymentData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Maps the clicked row back to a list index using that layout. For example, with n
				// = 6 positions, row 3 is positionItemPayments[2] and row 9 is
				// challegItemPayments[9 - 6 - 3] = [0]. Items already paid ignore the click.
				if (position < positionItemPayments.size() + 1) {
					if (positionItemPayments.get(position - 1).isPaid()) {
						return;
					}
					playSoundClick();
					buyUltimate(positionItemPayments.get(position - 1).getSku());
				} else {
					if (challegItemPayments.get(position - positionItemPayments.size() - 3).isPaid()) {
						return;
					}
					playSoundClick();
					buyUltimate(challegItemPayments.get(position - positionItemPayments.size() - 3).getSku());
				}
			}
		});
	}

	/**
	 * Default position list, built when no JSON is stored: the ads item, then packs p1 to p5 in
	 * order. Each pack's description is formatted with the number of "stance" rows for its alias,
	 * and each price starts empty. The helper opens its own database and closes it.
	 */
	public static List<PositionItemPayment> initPositionPackage(Context context) {
		KamaDatabaseHelper db = new KamaDatabaseHelper(context);
		List<PositionItemPayment> positionPayments = new ArrayList<>();

		PositionItemPayment adsItem = new PositionItemPayment();
		adsItem.setName(context.getString(R.string.lovestore_bigtext_ads));
		adsItem.setDescription(context.getString(R.string.lovestore_littletext_ads));
		adsItem.setImage("drawable/p6");
		adsItem.setPrice("");
		adsItem.setSku(SKU_9);
		adsItem.setSkuAlias(SKU_9);
		// Compares two equal literals, so the ads item is always added; the same holds for the
		// originals item below.
		if ("free".equals("free")) {
			positionPayments.add(adsItem);
		}

		PositionItemPayment originalItem = new PositionItemPayment();
		originalItem.setName(context.getString(R.string.lovestore_bigtext_originals));
		int count1 = db.countBySku("stance", "p1");
		originalItem.setDescription(String.format(context.getString(R.string.lovestore_littletext_originals), count1));
		originalItem.setImage("drawable/p17");
		originalItem.setPrice("");
		originalItem.setSku(SKU_1);
		originalItem.setSkuAlias("p1");
		if ("free".equals("free")) {
			positionPayments.add(originalItem);
		}

		PositionItemPayment proItem = new PositionItemPayment();
		proItem.setName(context.getString(R.string.lovestore_bigtext_pro));
		int count2 = db.countBySku("stance", "p2");
		proItem.setDescription(String.format(context.getString(R.string.lovestore_littletext_pro), count2));
		proItem.setImage("drawable/p27");
		proItem.setPrice("");
		proItem.setSku(SKU_2);
		proItem.setSkuAlias("p2");
		positionPayments.add(proItem);

		PositionItemPayment masterItem = new PositionItemPayment();
		masterItem.setName(context.getString(R.string.lovestore_bigtext_master));
		int count3 = db.countBySku("stance", "p3");
		masterItem.setDescription(String.format(context.getString(R.string.lovestore_littletext_master), count3));
		masterItem.setImage("drawable/p38");
		masterItem.setPrice("");
		masterItem.setSku(SKU_3);
		masterItem.setSkuAlias("p3");
		positionPayments.add(masterItem);

		PositionItemPayment ancientItem = new PositionItemPayment();
		ancientItem.setName(context.getString(R.string.lovestore_bigtext_ancient));
		int count4 = db.countBySku("stance", "p4");
		ancientItem.setDescription(String.format(context.getString(R.string.lovestore_littletext_ancient), count4));
		ancientItem.setImage("drawable/p54");
		ancientItem.setPrice("");
		ancientItem.setSku(SKU_4);
		ancientItem.setSkuAlias("p4");
		positionPayments.add(ancientItem);

		PositionItemPayment summerItem = new PositionItemPayment();
		summerItem.setName(context.getString(R.string.lovestore_bigtext_summer));
		int count5 = db.countBySku("stance", "p5");
		summerItem.setDescription((String.format(context.getString(R.string.lovestore_littletext_summer), count5)));
		summerItem.setImage("drawable/p139");
		summerItem.setPrice("");
		summerItem.setSku(SKU_5);
		summerItem.setSkuAlias("p5");
		positionPayments.add(summerItem);

		db.close();

		return positionPayments;
	}

	/**
	 * Default challenge list in display order ideas, places, achievements. Each item is marked
	 * local, and its description is formatted with the count from its table.
	 */
	public static List<PositionItemPayment> initChallegePackage(Context context) {
		KamaDatabaseHelper db = new KamaDatabaseHelper(context);
		List<PositionItemPayment> challegePayments = new ArrayList<>();

		PositionItemPayment ideasItem = new PositionItemPayment();
		ideasItem.setName(context.getString(R.string.all_ideas));
		int count3 = db.countBySku("am_ideas", "c3");
		ideasItem.setDescription(String.format(context.getString(R.string.d_ideas_to_ignite_the_flame), count3));
		ideasItem.setImage("drawable/icon_store_ideas");
		ideasItem.setPrice("");
		ideasItem.setSku(SKU_8);
		ideasItem.setSkuAlias("c3");
		ideasItem.setLocal(true);

		challegePayments.add(ideasItem);

		PositionItemPayment placesItem = new PositionItemPayment();
		placesItem.setName(context.getString(R.string.places_all));
		int count1 = db.countBySku("am_places", "c1");
		placesItem.setDescription(String.format(context.getString(R.string.lovestore_littletext_places), count1));
		placesItem.setImage("drawable/icon_store_places");
		placesItem.setPrice("");
		placesItem.setSku(SKU_6);
		placesItem.setSkuAlias("c1");
		placesItem.setLocal(true);

		challegePayments.add(placesItem);

		PositionItemPayment achivementsItem = new PositionItemPayment();
		achivementsItem.setName(context.getString(R.string.all_achievements));
		int count2 = db.countBySku("am_achievements", "c2");
		achivementsItem.setDescription(String.format(context.getString(R.string.d_achievements_to_conquer), count2));
		achivementsItem.setImage("drawable/icon_store_achievements");
		achivementsItem.setPrice("");
		achivementsItem.setSku(SKU_7);
		achivementsItem.setSkuAlias("c2");
		achivementsItem.setLocal(true);

		challegePayments.add(achivementsItem);

		db.close();

		return challegePayments;
	}

	/**
	 * Reads the public key from Utils.getBase64 and throws a RuntimeException, which ends
	 * onCreate, if the key still holds the placeholder text or the package name starts with
	 * com.example. Setup runs asynchronously. A failed setup just returns, so no inventory query
	 * runs and no pending sku is bought.
	 */
	private void setinapppurschar() {
		String base64EncodedPublicKey = Utils.getBase64(getBaseContext());

		if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
			throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
		}
		if (getPackageName().startsWith("com.example")) {
			throw new RuntimeException("Please change the sample's package name! See README.");
		}

		android.util.Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// Makes IabHelper log each billing step.
		mHelper.enableDebugLogging(true);

		android.util.Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				android.util.Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null) {
					return;
				}

				// IAB is fully set up. Now, let's get an inventory of stuff we
				// own.
				android.util.Log.d(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	// Callback for when the inventory query is finished
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// The inventory itself is not read here; the paid flags come from the database in
		// initData. A successful query only triggers the pending intent purchase.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			android.util.Log.d(TAG, "Query inventory finished.");

			if (mHelper == null) {
				return;
			}

			// Is it a failure?
			if (result.isFailure()) {
				android.util.Log.d(TAG, "Failed to query inventory: " + result);
				return;
			}

			if (result.getResponse() == -1005) {
				return;
			}

			android.util.Log.d(TAG, "Query inventory was successful.");

			// Purchases the sku from the intent once billing is ready, going through the same
			// piracy check as a tap.
			if (null != sku_payment) {
				buyUltimate(sku_payment);
			}

			android.util.Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	};

	/**
	 * Runs the piracy check before any purchase: allow() opens the billing flow for the sku, while
	 * dontAllow() and onError() show the blocking dialog from progressError.
	 */
	private void buyUltimate(final String sku) {
		Utils.getPiracyChecker(this).callback(new PiracyCheckerCallback() {
			@Override
			public void allow() {

				gotoPaid(sku);

			}

			@Override
			public void dontAllow(PiracyCheckerError error, PirateApp pirateApp) {
				progressError(error);
			}

			@Override
			public void onError(PiracyCheckerError error) {
				super.onError(error);
				progressError(error);
			}
		}).start();
	}

	/**
	 * The dialog cannot be cancelled, and its OK button always finishes the activity. Only when
	 * the message equals the invalid-installer string does it first open the app's Play store
	 * page.
	 */
	private void progressError(PiracyCheckerError error) {
		final String message = Utils.getMessagePiracy(this, error);
		// Show dialog that the user is probably a pirate
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name).setIcon(R.drawable.ic_launcher).setMessage(message).setCancelable(false).setPositiveButton(R.string.by_mood_dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (message.equals(getString(R.string.piracy_invalid_installer))) {
					gotoPackageGooglePlay(getPackageName());
				}
				finish();

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Request code 10001 comes back through onActivityResult, which hands it to mHelper. The
	 * developer payload is empty. Any exception is printed and swallowed, so a launch that fails
	 * leaves the screen unchanged.
	 */
	private void gotoPaid(String sku) {
		try {
			mHelper.launchPurchaseFlow(this, sku, 10001, mPurchaseFinishedListener, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// A successful purchase goes on to verification; a failed one is only logged and nothing
		// is unlocked.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			// if we were disposed of in the meantime, quit.
			if (mHelper == null) {
				return;
			}

			if (result.isFailure()) {
				android.util.Log.d(TAG, "Error purchasing: " + result);
				return;
			}

			checkOrder(purchase);

		}
	};

	private void checkOrder(Purchase purchase) {
		new VerifyPurchaseTask().execute(purchase);
	}

	/**
	 * doInBackground runs verifyPurchase on a worker thread; onPostExecute then runs on the UI
	 * thread, where it is safe to touch the list views. A null result means verification was
	 * rejected, and nothing is unlocked.
	 */
	private class VerifyPurchaseTask extends AsyncTask<Purchase, Void, Purchase> {

		@Override
		protected Purchase doInBackground(Purchase... params) {

			return verifyPurchase(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Purchase purchase) {
			handleVerifiedPurchase(purchase);
		}

		/**
		 * Only the first purchase passed to execute is checked and returned.
		 */
		protected Purchase verifyPurchase(Purchase... mPurchase) {
			if (!verifyDeveloperPayload(mPurchase[0])) {
				android.util.Log.d(TAG, "Error purchasing. Authenticity verification failed.");
				return null;
			}

			return mPurchase[0];

		}

		protected void handleVerifiedPurchase(Purchase verifiedPurchase) {
			super.onPostExecute(verifiedPurchase);

			if (verifiedPurchase != null) {

				updateDataAndViewSuccess(verifiedPurchase);
			}

		}

	}

	/**
	 * Unlocks the content for the purchased sku; it matches at most one of these sku constants.
	 * SKU_9 sets the premium flag and hides llforad through updateUi. Afterwards, initData and
	 * initListview reload the paid flags from the database, so the bought item stops responding to
	 * clicks. Last, the purchase is serialized to JSON and sent through SendUserReport; any
	 * exception there is printed and ignored.
	 */
	private void updateDataAndViewSuccess(Purchase purchase) {
		android.util.Log.d(TAG, "Purchase successful.");

		if (purchase.getSku().equals(SKU_9)) {
			// bought the premium upgrade!
			android.util.Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
			MainActivity.mIsPremium = true;
			updateUi();
		}
		if (purchase.getSku().equals(SKU_1)) {
			KamaDatabaseHelper db = new KamaDatabaseHelper(getBaseContext());

			db.unlockPack1();
		}
		if (purchase.getSku().equals(SKU_2)) {
			KamaDatabaseHelper db = new KamaDatabaseHelper(getBaseContext());
			db.unlockPack2();
		}
		if (purchase.getSku().equals(SKU_3)) {
			KamaDatabaseHelper db = new KamaDatabaseHelper(getBaseContext());
			db.unlockPack3();
		}
		if (purchase.getSku().equals(SKU_4)) {
			KamaDatabaseHelper db = new KamaDatabaseHelper(getBaseContext());
			db.unlockPack4();
		}
		if (purchase.getSku().equals(SKU_5)) {
			KamaDatabaseHelper db = new KamaDatabaseHelper(getBaseContext());
			db.unlockPack5();
		}
		if (purchase.getSku().equals(SKU_6)) {
			KamaDatabaseHelper db = new KamaDatabaseHelper(getBaseContext());
			db.unlockPlaces();
		}
		if (purchase.getSku().equals(SKU_7)) {
			KamaDatabaseHelper db = new KamaDatabaseHelper(getBaseContext());
			db.unlockAchievements();
		}
		if (purchase.getSku().equals(SKU_8)) {
			KamaDatabaseHelper db = new KamaDatabaseHelper(getBaseContext());
			db.unlockIdeas();
		}

		// Initial data after purchase
		initData();
		initListview();

		try {
			Gson gson = new Gson();
			String json = gson.toJson(purchase);
			String message = "Purchase finished: Purchase: " + json;
			SendUserReport("xxxxx " + message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the payload and returns true regardless of it, so verifyPurchase passes each purchase
	 * through.
	 */
	boolean verifyDeveloperPayload(Purchase purchase) {
		purchase.getDeveloperPayload();
		return true;
	}

	/**
	 * Shows llforad while the user is not premium and hides it once MainActivity.mIsPremium is
	 * true.
	 */
	public void updateUi() {
		// Add adView if Account Free not Premium
		if (!MainActivity.mIsPremium) {
			llforad.setVisibility(View.VISIBLE);
		} else {
			llforad.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes the eight unlocked flags, in position-then-challenge order, through applyLockState.
	 */
	public void updateLock() {
		KamaDatabaseHelper db = new KamaDatabaseHelper(this);
		db.applyLockState(position1Unlocked, position2Unlocked, position3Unlocked, position4Unlocked, position5Unlocked, challenge1Unlocked, challenge2Unlocked, challenge3Unlocked);
	}

	/**
	 * The helper handles the result of the purchase flow started in gotoPaid; results it does not
	 * take go to the default handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
