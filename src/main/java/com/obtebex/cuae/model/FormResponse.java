/*
 * Turns a filled-in form into a multipart upload body. constructMultiPart walks the map from each
 * form component to its view, writes one JSON entry per answered component, and collects an image
 * part for each image or signature view. The JSON part is added first and the image parts follow
 * it, and each image's JSON entry names its part by field name. The built body is also kept in a
 * field for getMultiPartBody. Bitmaps are not read while building; each image part reads or
 * decodes its bitmap only when its getBitmap is called, using the content resolver or the view
 * itself.
 */
package com.obtebex.cuae.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.ui.view.form.AbstractFormComponentView;
import com.obtebex.cuae.ui.view.form.CheckBoxFormComponentView;
import com.obtebex.cuae.ui.view.form.ChoiceFormComponentView;
import com.obtebex.cuae.ui.view.form.FormComponentUtil;
import com.obtebex.cuae.ui.view.form.ImageFormComponentView;
import com.obtebex.cuae.ui.view.form.LabelFormComponentView;
import com.obtebex.cuae.ui.view.form.NumberFormComponentView;
import com.obtebex.cuae.ui.view.form.SignatureFormComponentView;
import com.obtebex.cuae.util.BitmapUtil;
import com.obtebex.cuae.util.multipart.FormImagePart;
import com.obtebex.cuae.util.multipart.MultiPartBody;
import com.obtebex.cuae.util.multipart.Part;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormResponse implements Resource {

	public static final String TAG = FormResponse.class.getSimpleName();
	
	public static final String IMAGE_TYPE_PNG = "image/png";

	private static final String CONTENT_TYPE_JSON = "application/json";

	private static final String KEY_FORM_ID = "form_id";

	private static final String KEY_COMPONENTS = "components";

	private static final String KEY_COMPONENT_VALUE = "value";

	private static final String KEY_COMPONENT_ID = "id";

	private static final String KEY_IMAGE_NAME = "image_name";

	private FormComponentUtil formComponentUtil;

	/**
	 * Keys are the components whose answers are sent, and values are the views that hold those
	 * answers. Because this is a HashMap, its iteration order, and so the order of entries in the
	 * JSON, need not match the order the form shows them in.
	 */
	private HashMap<FormComponent, AbstractFormComponentView<?>> map;

	/**
	 * Null until constructMultiPart has run; after that, it holds the body from the latest call.
	 */
	private MultiPartBody multiPartBody;

	private int formId;

	/**
	 * Used only by the bitmap decode inside image parts built for an ImageFormComponentView.
	 */
	private ContentResolver contentResolver;

	public FormResponse(HashMap<FormComponent, AbstractFormComponentView<?>> map, FormComponentUtil formComponentUtil, ContentResolver contentResolver,
					int formId) {
		this.setFormComponentUtil(formComponentUtil);
		this.setMap(map);
		this.setContentResolver(contentResolver);
		this.setFormId(formId);
	}

	/**
	 * For each {@link AbstractFormComponentView} from the map
	 * of {@link FormComponent}'s to {@link AbstractFormComponentView}'s, a {@link JSONObject} is populated.  The list in
	 * {@link #KEY_COMPONENTS} in the {@link JSONObject} is populated with each {@link AbstractFormComponentView}'s {@link FormComponent} ID and
	 * response value.  The image names for {@link ImageFormComponentView}'s or {@link SignatureFormComponentView}'s are populated with the
	 * field name of their image part.
	 * The image parts are set on the {@link MultiPartBody}.
	 * 
	 * @throws JSONException
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws OutOfMemoryError
	 */
	public MultiPartBody constructMultiPart() throws JSONException, IOException, OutOfMemoryError {
		// A new body is built on each call, so calling again rebuilds every part from the views'
		// current data.
		MultiPartBody multiPart = new MultiPartBody();
		
		JSONObject formResponseJSON = new JSONObject();
		// Image parts are held back here so they can be added after the JSON part, which must come
		// first in the body.
		ArrayList<Part> imageParts = new ArrayList<Part>(); 

		formResponseJSON.put(KEY_FORM_ID, getFormId());
		
		JSONArray components = new JSONArray(); 

		Set<FormComponent> keyset = getMap().keySet();
		Iterator<FormComponent> it = keyset.iterator();

		while(it.hasNext()) {
			FormComponent formComponent = it.next();

			AbstractFormComponentView<?> view = (AbstractFormComponentView<?>) getMap().get(formComponent);

			// Labels carry no answer and are never sent. Optional views with no data are skipped,
			// while required ones go on to the type branches below, which may still drop an empty
			// answer.
			if (view instanceof LabelFormComponentView) {
				continue;
			} else if (view.getFormComponent().getRequired() == false && view.getData() == null) {
				continue;
			} else {

				if (view instanceof ImageFormComponentView || view instanceof SignatureFormComponentView) {

					// The part is created here, but its bitmap is produced only when its getBitmap
					// is called.
					Part part = getImagePart(view);

					// Add it to our array so it can be added as the body below
					imageParts.add(part);

					// Add it as part of our JSON
					JSONObject component = new JSONObject();
					component.put(KEY_COMPONENT_ID, formComponent.getId());
					// Image entries carry image_name instead of value, holding the part's field
					// name (for example image_component_12 for component 12), which ties the entry
					// to its part in the body.
					component.put(KEY_IMAGE_NAME, part.getFieldName());
					components.put(component);

				} else if (view instanceof ChoiceFormComponentView) {
					String[] data = (String[]) getFormComponentUtil().getDataFromView(view);

					// A choice with nothing selected, an empty array, adds no entry at all.
					if (data.length > 0) {

						JSONObject component = new JSONObject();
						component.put(KEY_COMPONENT_ID, formComponent.getId());
						JSONArray jsonArray = new JSONArray();

						for (String s : data) {
							jsonArray.put(s);
						}

						component.put(KEY_COMPONENT_VALUE, jsonArray);
						components.put(component);

					} 
					
				} else if (view instanceof CheckBoxFormComponentView) {
					Boolean data = (Boolean) getFormComponentUtil().getDataFromView(view);

					JSONObject component = new JSONObject();
					component.put(KEY_COMPONENT_ID, formComponent.getId());
					// With org.json, putting a null value removes the key, so for a null Boolean
					// the entry holds only the id.
					component.put(KEY_COMPONENT_VALUE, data);
					components.put(component);
					
				} else if (view instanceof NumberFormComponentView) {
					// A NaN or infinite number makes put throw JSONException, which ends the whole
					// build.
					Number newNumber = (Number) getFormComponentUtil().getDataFromView(view);

					JSONObject component = new JSONObject();
					component.put(KEY_COMPONENT_ID, formComponent.getId());
					component.put(KEY_COMPONENT_VALUE, newNumber);
					components.put(component);
				
				} else {
					String data = (String) getFormComponentUtil().getDataFromView(view);

					// Null, empty or whitespace-only text adds no entry.
					if (!Strings.isNullOrWhiteSpace(data)) {

						JSONObject component = new JSONObject();
						component.put(KEY_COMPONENT_ID, formComponent.getId());
						component.put(KEY_COMPONENT_VALUE, data);
						components.put(component);

					}
				}

			}
		}
		
		formResponseJSON.put(KEY_COMPONENTS, components);

		// Give the JSON a name
		Part jsonPart = new Part("json");
		jsonPart.setContentType(CONTENT_TYPE_JSON);
		// String.getBytes() with no charset uses the platform default, which on Android is UTF-8.
		jsonPart.setBody(formResponseJSON.toString().getBytes());

		// Set JSON as the first part in the body
		multiPart.addPart(jsonPart);

		// Set the rest of the parts that are images
		for (Part part : imageParts) {
			multiPart.addPart(part);
		}

		// Keeps the result so that getMultiPartBody returns it afterwards.
		setMultiPartBody(multiPart);
		
		return multiPart;

	}
	
	/**
	 * Builds a lazy image part for an image or signature view; for any other view type, part stays
	 * null, so callers pass only those two types. The component here comes from the view's tag
	 * rather than from the map key.
	 */
	private Part getImagePart(AbstractFormComponentView<?> view) throws IOException {
		FormComponent component = (FormComponent) view.getTag();
		// For example, a component with id 12 gives the field name image_component_12.
		String fieldName = "image_component_" + component.getId();
		
		FormImagePart part = null;
		
		if (view instanceof ImageFormComponentView) {
			final Uri uri = (Uri) getFormComponentUtil().getDataFromView(view);
			// Passed unchanged to BitmapUtil.decodeBitmap together with the content resolver and
			// the view's Uri.
			final int scaleDimension = 800;
			
		    part = new FormImagePart(fieldName) {

				@Override
				public Bitmap getBitmap() throws FileNotFoundException, IOException {
					return BitmapUtil.decodeBitmap(FormResponse.this.getContentResolver(), uri, scaleDimension);
				}

			};

		} else if (view instanceof SignatureFormComponentView) {

			part = new FormImagePart(fieldName) {

				@Override
				public Bitmap getBitmap() throws FileNotFoundException, IOException {
					// The signature bitmap is read from the view at getBitmap time, so it reflects
					// the view's state at that moment, not when the part was created.
					return (Bitmap) FormResponse.this.getFormComponentUtil().getDataFromView(view);
				}

			};

		}

		return part;
	}
	
	@Override
	public ContentValues toContentValues() {
		return null;
	}
	
	public FormComponentUtil getFormComponentUtil() {
		return formComponentUtil;
	}

	public void setFormComponentUtil(FormComponentUtil formComponentUtil) {
		this.formComponentUtil = formComponentUtil;
	}

	private ContentResolver getContentResolver() {
		return contentResolver;
	}

	private void setContentResolver(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}

	public MultiPartBody getMultiPartBody() {
		return multiPartBody;
	}

	private void setMultiPartBody(MultiPartBody multiPartBody) {
		this.multiPartBody = multiPartBody;
	}

	public HashMap<FormComponent, AbstractFormComponentView<?>> getMap() {
		return map;
	}

	private void setMap(HashMap<FormComponent, AbstractFormComponentView<?>> map) {
		this.map = map;
	}

	private int getFormId() {
		return formId;
	}

	private void setFormId(int formId) {
		this.formId = formId;
	}
}
