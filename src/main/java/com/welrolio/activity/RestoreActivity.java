/*
 * Restores a purchase by posting the order id, the chosen Google account name and the app package
 * name to Utils.URL_RESTORE_PURCHASE. The account starts from the email saved by Utils and can be
 * replaced through the system account chooser. onClick checks that both the account and the order
 * id are filled in before starting RestoreTask. The task shows a spinner, sends the request off
 * the main thread, and then shows the server's reply or a fallback message. When a reply arrives,
 * it stores the account as the user email.
 */
package com.welrolio.activity;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrolio.android.view.KamasutraButton;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RestoreActivity extends BaseActivity {

	KamasutraButton btSelectAccount, btRestore;
	EditText etOrder;
	/**
	 * Request code that ties the chooser result back to onActivityResult.
	 */
	private static final int ACCOUNT_PICK = 10;
	String accountName = "";

	@Override
	protected void onCreate(Bundle savedInstaceState) {
		super.onCreate(savedInstaceState);
		setContentView(R.layout.activity_restore);
		init();
		TextView tvGuide = (TextView) findViewById(R.id.tvGuide);
		tvGuide.setTypeface(Utils.getTypeFace(this));
		btSelectAccount = (KamasutraButton) findViewById(R.id.btAccount);
		btRestore = (KamasutraButton) findViewById(R.id.btSubmit);
		etOrder = (EditText) findViewById(R.id.order_id);
		accountName = Utils.getUserEmail(this);
		if (!accountName.equals(""))
			btSelectAccount.setText(accountName);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btAccount) {
			// The chooser is limited to accounts of type "com.google".
			Intent intent = AccountManager.newChooseAccountIntent(
					null,
					null,
					new String[] { "com.google" },
					false,
					null,
					null, null, null);
			startActivityForResult(intent, ACCOUNT_PICK);
		}
		if (v.getId() == R.id.btSubmit) {
			if (accountName.equals("")) {
				Utils.makeToast(this, "Please select account");
			} else if (etOrder.getText().toString().trim().equals("")) {
				Utils.makeToast(this, "Please input order id");
			} else {
				new RestoreTask().execute(new String[0]);
			}

		}
	}

	private void displayMessage(String message) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setMessage(message)
				.setIcon(R.drawable.ic_launcher)
				.setPositiveButton(R.string.by_mood_dialog_ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).setCancelable(false).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ACCOUNT_PICK) {
			try {
				// If the chooser is dismissed, data can be null. The exception is caught, and
				// accountName keeps its previous value.
				accountName = data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (accountName.equals("")) {
				btSelectAccount.setText("Select Account");
			} else
				btSelectAccount.setText(accountName);

		}
	}

	private class RestoreTask extends AsyncTask {
		ProgressDialog progressDialog = null;

		@Override
		protected Object doInBackground(Object[] args) {
			return restorePurchase((String[]) args);

		}

		protected void onPostExecute(Object result) {
			showRestoreResult((String) result);
		}

		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog = new ProgressDialog(RestoreActivity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Loading");
			progressDialog.show();
		}

		/**
		 * Runs on the background thread. The order text is trimmed, as it is in the empty check in
		 * onClick.
		 */
		protected String restorePurchase(String... param) {
			FormBody body = new FormBody.Builder()
					.add("order", etOrder.getText().toString().trim())
					.add("email", accountName)
					.add("package", getPackageName()).build();
			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder()
					.url(Utils.URL_RESTORE_PURCHASE).post(body).build();
			try {
				// A reply with any HTTP status returns its trimmed body; only an IOException leads
				// to the null return below.
				return client.newCall(request).execute().body().string().trim();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void showRestoreResult(String param) {
			// Runs on the main thread after the request, so it may dismiss the dialog and show the
			// alert.
			super.onPostExecute(param);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			if (param == null) {
				displayMessage("I can't restore your purchase\nPlease contact with me via email\nThank you very much.");
			} else {
				displayMessage(param);
				// Saved whenever the server replied, whatever the reply says.
				Utils.setUserEmail(getBaseContext(), accountName);
			}
		}
	}
}
