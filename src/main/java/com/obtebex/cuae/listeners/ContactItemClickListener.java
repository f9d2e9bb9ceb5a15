/*
 * Reacts to taps in a contact list by reading the tapped Contact from the adapter and acting on
 * its type. A phone contact opens the dialer with its value, and an email contact opens a mail app
 * addressed to its value. Any other type shows a short toast and logs the contact's fields. The
 * Activity passed at construction serves as the context for each of these actions.
 */
package com.obtebex.cuae.listeners;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obtebex.cuae.R;
import com.obtebex.cuae.model.Contact;
import com.obtebex.cuae.model.ContactType;
import com.obtebex.cuae.util.DeviceUtil;

/**
 * Handles clicks on contacts in a contact list
 */
public class ContactItemClickListener implements AdapterView.OnItemClickListener {

	public static final String TAG = ContactItemClickListener.class.getSimpleName();

	private Activity activity;

	public ContactItemClickListener(Activity activity) {
		setActivity(activity);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Assumes the adapter holds Contact objects; any other item type throws ClassCastException
		// here.
		Contact contact = (Contact) parent.getAdapter().getItem(position);

		// A null type matches neither branch and falls through to the unknown-type toast.
		if (contact.getType() == ContactType.PHONE) {
			
			// Contact is phone number, open default dialer with number
			final String phoneNumber = contact.getValue();
			
			Log.d(TAG, "Opening dialer with number " + phoneNumber);
			DeviceUtil.openDiailerWithNumber(getActivity(), phoneNumber);
		
		} else if (contact.getType() == ContactType.EMAIL) {
			
			// Contact is email, open email client to send to provided address
			final String email = contact.getValue();

			Log.d(TAG, "Opening email app with addresss " + email);
			DeviceUtil.sendEmail(getActivity(), email);

		} else {
			
			// Unknown contact type
			Toast.makeText(getActivity(), R.string.toast_unknown_contact_type, Toast.LENGTH_SHORT).show();
			
			Log.d(TAG, "Unknown contact type selected, cannot handle");
			Log.d(TAG, "{name:" + contact.getName() + ", value:" + contact.getValue() + ", type:" + contact.getType() + "}");

		}
	}

	/* ACCESSORS / MUTATORS */

	private Activity getActivity() {
		return activity;
	}

	private void setActivity(Activity activity) {
		this.activity = activity;
	}

}
