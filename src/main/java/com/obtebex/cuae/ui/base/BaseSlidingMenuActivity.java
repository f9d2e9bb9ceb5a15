package com.obtebex.cuae.ui.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.inject.Inject;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.ui.menu.MenuListFragment;
import com.obtebex.cuae.util.ThemeUtil;

/**
 * An activity whose screens go into the R.id.content container, with the plugin menu
 * ({@link MenuListFragment}) in a drawer that slides in from the side. The action bar's home
 * button opens and closes the drawer.
 */
public abstract class BaseSlidingMenuActivity extends RoboSherlockFragmentActivity {

	@Inject
	private ThemeProcessor themeProcessor;

	private DrawerLayout drawerLayout;
	private View menuView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sliding_menu);

		setDrawerLayout((DrawerLayout) findViewById(R.id.slidingMenu_drawer));
		setMenuView(findViewById(R.id.slidingMenu_menu));

		// After recreation the fragment manager restores the menu
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.slidingMenu_menu, new MenuListFragment(), MenuListFragment.TAG)
					.commit();
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		Theme theme = getThemeProcessor().getTheme();
		if (theme != null && !TextUtils.isEmpty(theme.getToolbar())) {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ThemeUtil.parseColor(theme.getToolbar())));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			toggleDrawer();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Back closes an open menu first.
	 */
	@Override
	public void onBackPressed() {
		if (isDrawerOpen()) {
			closeDrawer();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Closes the menu; does nothing when it is closed.
	 */
	public void closeDrawer() {
		getDrawerLayout().closeDrawer(getMenuView());
	}

	private void openDrawer() {
		getDrawerLayout().openDrawer(getMenuView());
	}

	private boolean isDrawerOpen() {
		return getDrawerLayout().isDrawerOpen(getMenuView());
	}

	private void toggleDrawer() {
		if (isDrawerOpen()) {
			closeDrawer();
		} else {
			openDrawer();
		}
	}

	protected ThemeProcessor getThemeProcessor() {
		return themeProcessor;
	}

	private DrawerLayout getDrawerLayout() {
		return drawerLayout;
	}

	private void setDrawerLayout(DrawerLayout drawerLayout) {
		this.drawerLayout = drawerLayout;
	}

	private View getMenuView() {
		return menuView;
	}

	private void setMenuView(View menuView) {
		this.menuView = menuView;
	}
}
