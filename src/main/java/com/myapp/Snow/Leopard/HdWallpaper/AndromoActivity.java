package com.myapp.Snow.Leopard.HdWallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. A subclass sets its content through setContentView() and tells
 * through the other hooks how the action bar and Up behave.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (isToolbarEnabled()) {
				actionBar.show();
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			} else {
				actionBar.hide();
			}
		}

		// Ads load once the screen is up.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				onDelayedAdLoad();
			}
		});
	}

	protected void setToolbarTitle(int titleId) {
		setTitle(titleId);
	}

	/**
	 * The hook where a screen loads its ads. Ads are a stand-in here, so the base loads none.
	 */
	public void onDelayedAdLoad() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Class<?> parent = ParentNavigation.findParent(this);
			if (parent != null) {
				Intent intent = new Intent(this, parent);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	protected abstract void setContentView();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isDetailActivity();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	/**
	 * Finds the screen that Up leads to: the first of the activity's parent class names, other
	 * than its own class, that loads.
	 */
	public static class ParentNavigation {

		/**
		 * The style names the look of the Up arrow; any style finds the same parent.
		 */
		public boolean isReachable(AndromoActivity activity, String style) {
			return findParent(activity) != null;
		}

		static Class<?> findParent(AndromoActivity activity) {
			for (String className : activity.getParentClassNamesArray()) {
				if (className.equals(activity.getClass().getName()))
					continue;
				try {
					return Class.forName(className);
				} catch (ClassNotFoundException e) {
					// Not in this build; try the next one.
				}
			}
			return null;
		}
	}
}
