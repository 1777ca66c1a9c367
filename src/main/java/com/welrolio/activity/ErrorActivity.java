/*
 * Shows the error layout and runs the shared init setup, with no other behavior.
 */
package com.welrolio.activity;

import android.os.Bundle;

import com.landmark89.kamasutra.free.R;

public class ErrorActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error);
		init();
	}

}
