/*
 * Inflates a ratings summary layout and fills it from a list of rating summaries filtered by one
 * person type. setup stores the list, category, show-all flag and ratings count, then calls
 * bindRatings. bindRatings pushes each matching non-average entry into the HotelRatingsView and
 * uses the matching "average" entry for the label, count text and rating circle. The show-all
 * button flips the shared expanded flag, and updateShowAllButton mirrors that flag into the button
 * text and the ratings container.
 */
package com.garnolor.android.hoteldetail.ratings.ratingslist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.garnolor.android.R
import com.garnolor.android.common.model.ratings.RatingsSummary
import com.garnolor.android.common.widget.HotelRatingsView
import com.garnolor.android.common.widget.UserRatingCircleView

import unnamed.RatingFormatter

class RatingsSummaryView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * These labels are handed to RatingFormatter in this order: Good, VeryGood, Excellent.
     */
    private val ratingLabelIds = arrayOf(R.string.Hotel_Detail_Rating_Good, R.string.Hotel_Detail_Rating_VeryGood, R.string.Hotel_Detail_Rating_Excellent)

    /**
     * Replaced on each setup call; bindRatings reads it.
     */
    private var ratings: List<RatingsSummary> = ArrayList()

    /**
     * Compared with each entry's personType; stays "average" until setup overrides it.
     */
    private var ratingCategory: String = "average"

    private var expanded: Boolean = false
    private var canShowAll: Boolean = true
    private var ratingsAmount: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.ratings_summary_view, this, true)
        findViewById<Button>(R.id.showAllButton)!!.setOnClickListener {
            expanded = !expanded
            updateShowAllButton()
        }
    }

    private fun updateShowAllButton() {
        findViewById<Button>(R.id.showAllButton)!!.text = if (expanded) {
            context.getString(R.string.Hotel_Detail_Rating_Overall_Ratings_Show_Less)
        } else {
            context.getString(R.string.Hotel_Detail_Rating_Overall_Ratings_Show_All)
        }
        findViewById<HotelRatingsView>(R.id.hotel_ratings_jalousie)!!.updateContainerVisibility(expanded)
    }

    fun setup(ratingsList: List<RatingsSummary>, ratingCategory: String, canShowAll: Boolean = true, ratingsAmount: Int) {
        ratings = ratingsList
        this.ratingCategory = ratingCategory
        // When show-all is not allowed, the container is treated as expanded, so
        // updateShowAllButton passes true to it.
        expanded = !canShowAll
        this.canShowAll = canShowAll
        this.ratingsAmount = ratingsAmount

        bindRatings()
    }

    private fun bindRatings() {

        // Sums ratingCount over all entries of every person type; a total of zero or less returns
        // before anything is reset or bound, leaving earlier bindings in place.
        var amount = 0
        ratings.forEach {
            amount += it.ratingCount
        }
        if (amount <= 0) return

        findViewById<HotelRatingsView>(R.id.hotel_ratings_jalousie)!!.resetRatings()

        var overallRating: RatingsSummary? = null
        var ratingsCount = 0

        ratings.forEach {
            // Entries of other person types are skipped; if several matching "average" entries
            // exist, the last one wins.
            if ("average" == it.ratingType && ratingCategory == it.personType) {
                overallRating = it
            } else if (ratingCategory == it.personType) {
                findViewById<HotelRatingsView>(R.id.hotel_ratings_jalousie)!!.setRatingValue(it.ratingType, it.averageRating.toFloat())
                ratingsCount++
            }
        }

        // The button needs both the flag and more than three category ratings: 4 shows it, 3 hides
        // it.
        findViewById<Button>(R.id.showAllButton)!!.visibility = if (canShowAll && ratingsCount > 3) View.VISIBLE else View.GONE
        // Called even when the button is gone so the container visibility still follows expanded.
        updateShowAllButton()

        overallRating?.apply {
            // An overall rating of zero or less leaves the label, count text and circle as they
            // were.
            if (averageRating > 0) {
                val ratingText = RatingFormatter.getRatingLabel(ratingLabelIds.map {
                    context.getString(it)
                }.toTypedArray(), averageRating)
                if (!ratingText.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.firstLine)!!.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.firstLine)!!.text = ratingText
                } else {
                    findViewById<TextView>(R.id.firstLine)!!.visibility = View.GONE
                }
                // Uses the ratingsAmount given to setup, not the sum computed above.
                findViewById<TextView>(R.id.middleLine)!!.text = context.resources.getQuantityString(R.plurals.Ratings_Amount, ratingsAmount, ratingsAmount)
                findViewById<UserRatingCircleView>(R.id.rating_cricle)!!.setRatingValue(averageRating, true)
            }
        }

    }

}
