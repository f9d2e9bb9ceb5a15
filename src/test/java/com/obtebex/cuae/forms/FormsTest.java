package com.obtebex.cuae.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.obtebex.cuae.R;
import com.obtebex.cuae.host.AppHost;
import com.obtebex.cuae.host.MediaStoreStandIn;
import com.obtebex.cuae.stubs.server.StubServers;
import com.obtebex.cuae.ui.plugin.forms.FormDetailFragment;
import com.obtebex.cuae.ui.plugin.forms.FormsListFragment;
import com.obtebex.cuae.ui.view.SignatureView;
import com.obtebex.cuae.ui.view.form.AbstractFormComponentView;
import com.obtebex.cuae.ui.view.form.ChoiceFormComponentView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Forms from the menu: the list, a form opened from its row or its link with a view per stored
 * component, Submit's required-field check, the multipart post the server replacement stores (with
 * a camera or gallery image and a signature) and the notification that ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

	@Rule
	public final AppHost host = new AppHost();
	private FormDetailFragment form;

	@Test
	public void listOpensFormsByRowAndByLink() throws Exception {
		host.startServers().startPastPrompt();
		host.open("cuae://forms");
		FormsListFragment list = host.content(FormsListFragment.class);
		AppHost.idleUntil(() -> list.getListAdapter() != null && list.getListAdapter().getCount() == 2, 10000);
		assertEquals("Forms\n- Contact us\n- Change of address\n", AppHost.texts(list.getView()));

		AppHost.clickRow(list.getListView(), 1);
		shown();
		assertEquals("Change of address\nName\nNew address\nMoving date\nSubmit\n", AppHost.texts(form.getView()));
		assertEquals("[TextBox, TextBox, Date]", kinds());

		open("cuae://forms/1");
		assertEquals("[Label, TextBox, Email, Website, Number, Date, CheckBox, Choice, Choice, TextBox, Image, "
				+ "Signature]", kinds());
		Spinner topic = (Spinner) ((ViewGroup) component(17)).getChildAt(1);
		assertEquals(3, topic.getAdapter().getCount());
		assertEquals("Online banking", topic.getAdapter().getItem(2));
		assertEquals(3, ((ChoiceFormComponentView) component(18)).getMultiChoiceSpinnerAdapter().getCount());
		assertEquals(3, AppHost.find(component(19), EditText.class).getMaxLines());
	}

	@Test
	public void submitChecksRequiredFieldsThenPostsAnswersCameraImageAndSignature() throws Exception {
		host.startServers().startPastPrompt();
		open("cuae://forms/1");
		submit();
		assertEquals("Please enter a valid value for Name.", ShadowToast.getTextOfLatestToast());
		type(11, "Ann Lee");
		submit();
		assertEquals("Please enter a valid value for E-mail.", ShadowToast.getTextOfLatestToast());
		assertTrue(host.servers.formResponses().isEmpty());

		type(12, "ann@example.com");
		type(13, "http://ann.example.com");
		type(14, "1234");
		type(15, "07/01/2025");
		((ViewGroup) component(16)).getChildAt(1).performClick();
		((Spinner) ((ViewGroup) component(17)).getChildAt(1)).setSelection(1);
		Spinner contactBy = (Spinner) ((ViewGroup) component(18)).getChildAt(1);
		contactBy.getAdapter().getDropDownView(2, null, contactBy).performClick();
		contactBy.getAdapter().getDropDownView(0, null, contactBy).performClick();
		type(19, "Call me");

		// a camera app on the phone: it writes the photo where EXTRA_OUTPUT says and returns no data
		cameraApp();
		IntentForResult camera = pickImageSource("Camera");
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writeImage(new File(output.getPath()), 0xff336699, Bitmap.CompressFormat.JPEG);
		shadowOf(host.landing.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
		AppHost.idle(100);
		assertTrue(thumbnailShown());
		sign();

		submit();
		AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Large submission\nThis form contains images and may take a while to upload. Continue?\n"
				+ "Cancel\nContinue\n", AppHost.texts(warning.getWindow().getDecorView()));
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idleUntil(() -> !notifications().isEmpty(), 10000);
		assertEquals("[Contact us was submitted.]", notifications().toString());

		StubServers.FormResponse stored = host.servers.formResponses().get(0);
		assertEquals(1, stored.formId());
		JSONObject answers = answers(stored.json());
		assertEquals("Ann Lee", answers.get("11"));
		assertEquals("ann@example.com", answers.get("12"));
		assertEquals("http://ann.example.com", answers.get("13"));
		assertEquals(1234, answers.get("14"));
		assertEquals("07/01/2025", answers.get("15"));
		assertEquals(true, answers.get("16"));
		assertEquals("[\"Savings\"]", answers.get("17").toString());
		assertEquals("[\"Mail\",\"Phone\"]", answers.get("18").toString());
		assertEquals("Call me", answers.get("19"));
		assertEquals("image_component_20", answers.get("20"));
		assertEquals("image_component_21", answers.get("21"));
		assertFalse(answers.has("10"));
		assertEquals("[image_component_20, image_component_21]", new TreeSet<>(stored.images().keySet()).toString());
		assertTrue(isPng(Files.readAllBytes(stored.images().get("image_component_20"))));
		assertTrue(isPng(Files.readAllBytes(stored.images().get("image_component_21"))));
	}

	@Test
	public void galleryImageCancelledPickUnsignedPadAndFailedPost() throws Exception {
		host.startServers().startPastPrompt();
		open("cuae://forms/1");
		type(11, "Bo Ray");
		type(12, "bo@example.com");

		// no camera app: the gallery is the only source; a cancelled pick leaves no image
		IntentForResult gallery = pickImageSource("Photo Gallery");
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		shadowOf(host.landing.get()).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
		assertEquals("Action cancelled", ShadowToast.getTextOfLatestToast());
		assertFalse(thumbnailShown());
		gallery = pickImageSource("Photo Gallery");
		File picked = new File(host.landing.get().getCacheDir(), "picked.png");
		writeImage(picked, 0xff993366, Bitmap.CompressFormat.PNG);
		shadowOf(host.landing.get()).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		AppHost.idle(100);
		assertTrue(thumbnailShown());

		submit();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idleUntil(() -> !notifications().isEmpty(), 10000);
		assertEquals("[Contact us was submitted.]", notifications().toString());
		// the optional pad left blank sends no signature
		StubServers.FormResponse stored = host.servers.formResponses().get(0);
		assertFalse(answers(stored.json()).has("21"));
		assertEquals("[image_component_20]", stored.images().keySet().toString());

		host.servers.stop();
		submit();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idleUntil(() -> notifications().size() == 2, 10000);
		assertTrue(notifications().contains("Submission of Contact us failed."));
	}

	private void open(String uri) {
		FormDetailFragment before = form;
		host.open(uri);
		AppHost.idleUntil(() -> host.content() instanceof FormDetailFragment && host.content() != before, 10000);
		shown();
	}

	/** Waits until the form on screen has built its component views. */
	private void shown() {
		form = host.content(FormDetailFragment.class);
		AppHost.idleUntil(() -> form.getView() != null && components().getChildCount() > 0, 10000);
	}

	private ViewGroup components() {
		return (ViewGroup) form.getView().findViewById(R.id.formDetail_components_linear_layout);
	}

	private AbstractFormComponentView<?> component(int id) {
		for (int i = 0; i < components().getChildCount(); i++) {
			AbstractFormComponentView<?> view = (AbstractFormComponentView<?>) components().getChildAt(i);
			if (view.getFormComponent().getId() == id) {
				return view;
			}
		}
		throw new AssertionError("no component " + id);
	}

	/** The kinds of the component views in screen order ("TextBox" for TextBoxFormComponentView). */
	private String kinds() {
		List<String> kinds = new ArrayList<>();
		for (int i = 0; i < components().getChildCount(); i++) {
			kinds.add(components().getChildAt(i).getClass().getSimpleName().replace("FormComponentView", ""));
		}
		return kinds.toString();
	}

	private void type(int id, String text) {
		AppHost.find(component(id), EditText.class).setText(text);
	}

	private void submit() {
		form.getView().findViewById(R.id.formDetail_submit_button).performClick();
		AppHost.idle(100);
	}

	/** Taps the image component, picks a source in the chooser and returns the activity it starts. */
	private IntentForResult pickImageSource(String source) {
		component(20).performClick();
		AppHost.idle(50);
		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = chooser.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (source.equals(items.getAdapter().getItem(i).toString())) {
				shadowOf(chooser).clickOnItem(i);
				AppHost.idle(50);
				IntentForResult started = shadowOf(host.landing.get()).getNextStartedActivityForResult();
				assertNotNull(started);
				return started;
			}
		}
		throw new AssertionError("no source " + source);
	}

	/** Whether the image component shows a picture (64 x 48, as written) instead of its camera icon. */
	private boolean thumbnailShown() {
		for (int i = 0; i < component(20).getChildCount(); i++) {
			if (component(20).getChildAt(i) instanceof ImageView) {
				Drawable shown = ((ImageView) component(20).getChildAt(i)).getDrawable();
				return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 64
						&& ((BitmapDrawable) shown).getBitmap().getHeight() == 48;
			}
		}
		throw new AssertionError("no image view");
	}

	/** Draws a stroke on the signature pad. */
	private void sign() {
		View pad = null;
		for (int i = 0; i < component(21).getChildCount(); i++) {
			if (component(21).getChildAt(i) instanceof SignatureView) {
				pad = component(21).getChildAt(i);
			}
		}
		long now = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 90, 30, 0));
	}

	/** A phone's camera app and media store. */
	private void cameraApp() {
		AppHost.installActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.example.camera",
				"com.example.camera.Capture");
		MediaStoreStandIn.install();
	}

	private static void writeImage(File file, int color, Bitmap.CompressFormat format) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(format, 90, out);
		}
	}

	private static boolean isPng(byte[] data) {
		return data.length > 8 && data[0] == (byte) 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
	}

	/** The posted answers by component id: the value, or the image part's name. */
	private static JSONObject answers(JSONObject json) throws Exception {
		JSONObject answers = new JSONObject();
		JSONArray components = json.getJSONArray("components");
		for (int i = 0; i < components.length(); i++) {
			JSONObject component = components.getJSONObject(i);
			answers.put(component.getString("id"), component.has("image_name")
					? component.get("image_name") : component.get("value"));
		}
		return answers;
	}

	private List<String> notifications() {
		NotificationManager manager = (NotificationManager) host.landing.get()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<String> texts = new ArrayList<>();
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			texts.add(String.valueOf(shadowOf(notification).getContentText()));
		}
		return texts;
	}
}
