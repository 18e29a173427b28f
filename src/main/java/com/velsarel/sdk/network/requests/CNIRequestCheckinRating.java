/*
 * Wraps a single check-in rating, which Gson sends under the rating key; being an int, it is
 * always present in the JSON.
 */
package com.velsarel.sdk.network.requests;

import com.google.gson.annotations.SerializedName;

public class CNIRequestCheckinRating {

	@SerializedName("rating")
	private int rating;

	public CNIRequestCheckinRating(int rating) {
		this.rating = rating;
	}

	public int getRating() {
		return rating;
	}
}
