/*
 * Shows one level of a tree of company locations as a list, picked by a path of list positions
 * (breadcrumbs) stored in the fragment arguments. newInstance saves the path, and onViewCreated
 * reads it back and asks the tree helper for the locations at that level. If that level has no
 * locations, the host activity is finished. Tapping a row appends its position to a copy of the
 * path and hands the chosen location and the longer path to the host activity, if the host
 * implements the callback.
 */
package com.garnolor.android.search.companylocations

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.garnolor.android.R
import com.garnolor.android.common.corporate.dao.CorporateLocations
import com.garnolor.android.common.dependencyinjection.BaseDiFragment

import java.util.ArrayDeque

import javax.inject.Inject

import unnamed.CompanyLocationsAdapter
import unnamed.CompanyLocationsTreeHelper
import unnamed.CountrySelectionHelper
import unnamed.itemClickListener

class CompanyLocationsFragment : BaseDiFragment() {

    private var companyLocationsCallback: CompanyLocationsCallback? = null

    @Inject
    lateinit var companyLocationsTreeHelper: CompanyLocationsTreeHelper

    @Inject
    lateinit var countrySelectionHelper: CountrySelectionHelper

    override fun onAttach(context: Context) {
        // Injection runs in onAttach so the helpers are set before onViewCreated uses them.
        inject()
        super.onAttach(context)

        // If the host does not implement the callback, this stays null and taps do nothing.
        companyLocationsCallback = context as? CompanyLocationsCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_company_locations, container, false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When newInstance got no path, the key is absent and an empty deque is used as the path.
        val breadCrumbs = arguments?.getSerializable("extra_positions_breadcrumbs") as? ArrayDeque<Int> ?: ArrayDeque()
        val locations = companyLocationsTreeHelper.getChildLocations(breadCrumbs)

        // With nothing to list at this level, the host activity is closed instead of showing an
        // empty screen.
        if (locations == null || locations.isEmpty()) {
            activity?.finish()
            return
        }

        view.findViewById<ListView>(R.id.companyLocations)!!.apply {
            adapter = CompanyLocationsAdapter(requireContext(), locations, countrySelectionHelper)

            setOnItemClickListener(itemClickListener { _, _, position, _ ->
                val path = ArrayDeque(breadCrumbs)
                path.offer(position)

                companyLocationsCallback?.onLocationSelected(locations[position], path)
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface CompanyLocationsCallback {
        fun onLocationSelected(location: CorporateLocations, breadCrumbs: ArrayDeque<Int>)
    }

    companion object {
        fun newInstance(positionBreadCrumbs: ArrayDeque<Int>? = null): CompanyLocationsFragment {
            return CompanyLocationsFragment().apply {
                arguments = Bundle().apply {
                    // A null path leaves the key out of the bundle, which onViewCreated reads as
                    // an empty path.
                    if (positionBreadCrumbs != null) {
                        putSerializable("extra_positions_breadcrumbs", positionBreadCrumbs)
                    }
                }
            }
        }
    }
}
