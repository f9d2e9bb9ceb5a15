package com.obtebex.cuae.interfaces;

import com.obtebex.cuae.model.Location;

import java.util.List;

/**
 * There are no default methods, so every implementer must provide all three callbacks.
 */
public interface LocationCallback {
	 /**
     * Callback for handling when map button is pressed
     */
    public void onMapButtonPressed();

    /**
     * Callback for handling when a location is clicked
     * 
     * @param location
     */
    public void onLocationClicked(Location location);

    /**
     * Callback for handling when a location is added to the adapter's list
     * 
     * @param locations
     */
    public void onLocationListUpdated(List<Location> locations);
}
