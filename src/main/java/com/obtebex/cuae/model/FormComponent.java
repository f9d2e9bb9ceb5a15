package com.obtebex.cuae.model;

import com.obtebex.cuae.model.enums.FormComponentType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One field of a form, parsed from the form's components JSON when the form is shown. It is not
 * stored on its own. Equality is identity, since components are used as map keys and view tags.
 */
public class FormComponent {

	public static final String KEY_ID = "id";
	public static final String KEY_TYPE = "type";
	public static final String KEY_LABEL = "label";
	public static final String KEY_HINT = "hint";
	public static final String KEY_REQUIRED = "required";
	public static final String KEY_DEFAULT_VALUE = "default_value";
	public static final String KEY_VALUES = "values";
	public static final String KEY_MULTISELECT = "multiselect";
	public static final String KEY_MULTILINE = "multiline";

	private int id;
	private FormComponentType type;
	private String label;
	private String hint;
	private boolean required;
	private String defaultValue;
	private String[] values;
	private boolean multiselect;
	private Boolean multiline;

	/**
	 * "id" is required. An unknown or absent "type" leaves the type null. "values" becomes an
	 * empty array when absent; "multiline" stays null when absent; the other keys are optional.
	 */
	public FormComponent(JSONObject jsonObject) throws JSONException {
		setId(jsonObject.getInt(KEY_ID));
		if (!jsonObject.isNull(KEY_TYPE)) {
			setType(FormComponentType.fromString(jsonObject.getString(KEY_TYPE)));
		}
		if (!jsonObject.isNull(KEY_LABEL)) {
			setLabel(jsonObject.getString(KEY_LABEL));
		}
		if (!jsonObject.isNull(KEY_HINT)) {
			setHint(jsonObject.getString(KEY_HINT));
		}
		setRequired(jsonObject.optBoolean(KEY_REQUIRED, false));
		if (!jsonObject.isNull(KEY_DEFAULT_VALUE)) {
			setDefaultValue(jsonObject.getString(KEY_DEFAULT_VALUE));
		}
		String[] choices = new String[0];
		if (!jsonObject.isNull(KEY_VALUES)) {
			JSONArray jsonValues = jsonObject.getJSONArray(KEY_VALUES);
			choices = new String[jsonValues.length()];
			for (int i = 0; i < jsonValues.length(); i++) {
				choices[i] = jsonValues.getString(i);
			}
		}
		setValues(choices);
		setMultiselect(jsonObject.optBoolean(KEY_MULTISELECT, false));
		if (!jsonObject.isNull(KEY_MULTILINE)) {
			setMultiline(jsonObject.getBoolean(KEY_MULTILINE));
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public FormComponentType getType() {
		return type;
	}

	public void setType(FormComponentType type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public boolean getRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * The choices of a choice component; never null after parsing.
	 */
	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	public boolean getMultiselect() {
		return multiselect;
	}

	public void setMultiselect(boolean multiselect) {
		this.multiselect = multiselect;
	}

	public Boolean getMultiline() {
		return multiline;
	}

	public void setMultiline(Boolean multiline) {
		this.multiline = multiline;
	}

}
