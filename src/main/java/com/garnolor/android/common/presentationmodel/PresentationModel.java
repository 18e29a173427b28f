/*
 * A serializable base model that holds a value, a host and a property listener, and forwards
 * property-name changes to that listener.
 */
package com.garnolor.android.common.presentationmodel;

import java.io.Serializable;

import unnamed.PresentationModelHost;
import unnamed.PropertyListener;

/**
 * Base presentation model. Notifies its property listener about changed properties.
 *
 */

public class PresentationModel<A> implements Serializable {

	public static final long serialVersionUID = 7213221473739874578L;

	/**
	 * All three fields are transient, so a model rebuilt from serialized form has them null until
	 * they are set again.
	 */
	public transient A value;
	public transient PropertyListener propertyListener;
	public transient PresentationModelHost host;
	
	public void setPropertyListener(PropertyListener listener) {
		propertyListener = listener;
	}

	public void setHost(PresentationModelHost host) {
		this.host = host;
	}
	
	public void setValue(A value) {
		this.value = value;
	}
	
	public void notifyPropertyChanged(String propertyName) {
		// With no listener set, the change notice is dropped.
		if(propertyListener != null) {
			propertyListener.onPropertyChanged(propertyName);
		}
	}

}
