/*
 * Holds one rating summary: a rating type, a person type, the number of ratings, their average and
 * a whole-number recommendation percentage, each with a plain getter and setter and no checks.
 */
package com.garnolor.android.hoteldetail.ratings.model;

import com.garnolor.android.common.util.Gsonable;

public class RatingsSummary implements Gsonable
{
	public String getRatingType()
	{
		return ratingType;
	}

	public void setRatingType(String ratingType)
	{
		this.ratingType = ratingType;
	}

	public String getPersonType()
	{
		return personType;
	}

	public void setPersonType(String personType)
	{
		this.personType = personType;
	}

	public int getRatingCount()
	{
		return ratingCount;
	}

	public void setRatingCount(int ratingCount)
	{
		this.ratingCount = ratingCount;
	}

	public double getAverageRating()
	{
		return averageRating;
	}

	public void setAverageRating(double averageRating)
	{
		this.averageRating = averageRating;
	}

	public int getRecommendationRatePercent()
	{
		return recommendationRatePercent;
	}

	public void setRecommendationRatePercent(int recommendationRatePercent)
	{
		this.recommendationRatePercent = recommendationRatePercent;
	}

	private String ratingType;
	private String personType;
	/**
	 * Primitive fields start at 0 and 0.0, so an unset count, average or percentage reads as zero
	 * rather than null.
	 */
	private int ratingCount;
	private double averageRating;
	private int recommendationRatePercent;
}
