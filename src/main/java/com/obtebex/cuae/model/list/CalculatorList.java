package com.obtebex.cuae.model.list;

import com.obtebex.cuae.model.Calculator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of calculators; each JSON array element becomes one Calculator.
 */
public class CalculatorList extends ListResource<Calculator> {

    public CalculatorList() {

    }

    public CalculatorList(final JSONArray jsonArray) throws JSONException {

        super(jsonArray);
    }

    @Override
    public Calculator fromJson(final JSONObject obj) throws JSONException {
        return new Calculator(obj);
    }

}
