package com.obtebex.cuae.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.util.ThemeUtil;

import java.lang.reflect.Field;

import roboguice.RoboGuice;

/**
 * Custom {@link NinePatchDrawable} that will apply theme-specific graphical changes to an existing
 * nine patch image.
 * <br /><br />
 * For example, the theme could define the following theme image parameters:
 * <ul>
 * 	<code>"background" : "#FFFFFF"</code>
 * </ul> 
 * Using this class, .9.png images will have the background color of "#FFFFFF" drawn behind the
 * original image.
 * 
 */
public class ThemedNinePatchDrawable extends NinePatchDrawable {

	@Inject private ThemeProcessor themeProcessor;
	/**
	 * Only used when hasThemeBackgroundColor is true; otherwise draw() skips the background fill.
	 */
	private int themeBackgroundColor = -1;
	private boolean hasThemeBackgroundColor = false;
	
	public ThemedNinePatchDrawable(Context context, Bitmap bitmap, byte[] chunk, Rect padding, String srcName) {
		super(context.getResources(), bitmap, chunk, padding, srcName);
		init(context);
	}
	
	public ThemedNinePatchDrawable(Context context, NinePatch patch) {
		super(context.getResources(), patch);
		init(context);
	}
	
	/**
	 * This reads the private mNinePatch field by reflection. getDeclaredField sees only the
	 * runtime class, so a NinePatchDrawable subclass fails. Any failure is logged and returns
	 * null, which callers must handle.
	 */
	public static ThemedNinePatchDrawable createFromNinePatchDrawable(Context context, NinePatchDrawable drawable) {
		NinePatch mNinePatch;
		try {
			Field mNinePatchField = drawable.getClass().getDeclaredField("mNinePatch");
			mNinePatchField.setAccessible(true);
			mNinePatch = (NinePatch) mNinePatchField.get(drawable);
		}
		catch (Exception e) {
			Log.e(ThemedNinePatchDrawable.class.getSimpleName(), "Failed to convert drawable to ThemedNinePatchDrawable. Unable to reference mNinePatch.", e);
			return null;
		}
		return new ThemedNinePatchDrawable(context, mNinePatch);
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (hasThemeBackgroundColor) {
			// drawColor fills the whole clip, not just getBounds(). It runs first so the nine
			// patch paints over it.
			canvas.drawColor(getThemeBackgroundColor()); // Draw theme background
		}
		super.draw(canvas); 	// Draw original nine patch
	}
	
	private void init(Context context) {
		Injector injector = RoboGuice.getInjector(context);
		// This must run before getThemeProcessor(), because the field is null until injection.
		injector.injectMembers(this);
		
		// Apply theme-specific styling
		Theme theme = getThemeProcessor().getTheme();
		// With no theme no colour is set, and drawing matches a plain NinePatchDrawable.
		if (theme != null) {
			setThemeBackgroundColor(ThemeUtil.parseColor(theme.getBackground()));
			hasThemeBackgroundColor = true;
		}
	}
	
	/* ACCESSORS / MUTATORS */
	
	private ThemeProcessor getThemeProcessor() {
		return themeProcessor;
	}

	/**
	 * The colour is read once in init(), so replacing the processor later does not change it.
	 */
	void setThemeProcessor(ThemeProcessor themeProcessor) {
		this.themeProcessor = themeProcessor;
	}
	
	private int getThemeBackgroundColor() {
		return themeBackgroundColor;
	}

	private void setThemeBackgroundColor(int themeBackgroundColor) {
		this.themeBackgroundColor = themeBackgroundColor;
	}
	
}
