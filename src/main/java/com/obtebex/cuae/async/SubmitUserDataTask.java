/*
 * Submits one UserData object through the plugin service and returns the service's result, which
 * carries the UserData sent back. The preferences object given at construction is kept and exposed
 * through the getter and setter; doInBackground does not read it.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.UserData;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.webservice.PluginWebService;

public class SubmitUserDataTask extends BasePluginTask<UserData, Void, UserData> {

    public final static String TAG = SubmitUserDataTask.class.getSimpleName();
    private SharedPreferencesUtil prefs;

    public SubmitUserDataTask(Context context, PluginWebService pluginWebService, SharedPreferencesUtil prefs) {
        super(context, pluginWebService);
        setPrefs(prefs);
    }

    @Override
    protected RestMethodResult<UserData> doInBackground(UserData... params) {

        // A null or empty parameter array raises an exception at once, and no request is sent.
        if (params == null || params.length < 1) {
            throw new IllegalArgumentException("Must supply a UserData");
        }

        // Only the first UserData is submitted; any further elements are ignored.
        RestMethodResult<UserData> result = getPluginService().submitUserData(getContext(), params[0]);
        return result;
    }

    public SharedPreferencesUtil getPrefs() {
        return prefs;
    }

    public void setPrefs(SharedPreferencesUtil prefs) {
        this.prefs = prefs;
    }


}
