/*
 * Lets the user drill down a cost center tree through a chain of spinners, one per level, and
 * reports the chosen node to a listener when OK is pressed. The root spinner lists the provider's
 * top node; picking an entry makes that child the current node and appends a spinner built from
 * it, while picking the placeholder clears the current node. A change on a spinner that is not the
 * last one first removes the deeper spinners. The chosen positions are kept in a map keyed by
 * spinner adapter and in a flat list mirroring it, which is saved to and rebuilt from the instance
 * state. When selection is mandatory, OK is enabled only on a leaf with a customer key.
 */
package com.garnolor.android.reservationmask.corporate;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.garnolor.android.common.corporate.dao.CorporateCostCenters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import unnamed.AppComponentProvider;
import unnamed.CorporateDataProvider;
import unnamed.CostCenterSpinnerAdapter;
import unnamed.CostCenterUtils;
import unnamed.PushRegistrar;
import unnamed.Log2;

public class CiCostCenterSelectionDialog extends CustomDialogFragment {
    /**
     * Holds the same key that newInstance writes as a literal and onCreate reads back.
     */
    public static final String ARG_SELECTION_MANDATORY = "arg_mandatory";
    public static final String TAG = CiCostCenterSelectionDialog.class.getSimpleName();
    /**
     * Bundle key for the saved selection positions, one per level from the root down.
     */
    public static final String KEY_COST_CENTER_SELECTION = "key.costcenters.selection";

    public ViewGroup costCenterSelectionContainer;
    /**
     * Maps each tracked spinner to the node type string of the node it lists; the item listener
     * parses that string as the spinner's level.
     */
    public HashMap<Spinner, String> costCenterSpinners;
    public CiCostCenterSelectionDialog.OnCostCenterSelectedListener onCostCenterSelectedListener;
    public CorporateDataProvider corporateDataProvider;
    /**
     * Node reached by the current selection; it is null after a placeholder is chosen, and then OK
     * reports nothing.
     */
    public CorporateCostCenters currentCostCenter;
    /**
     * Selected positions in adapter order. It is rebuilt from costCenterSelectionMap after each
     * change so the two stay in step, and it is what gets saved.
     */
    public ArrayList<Integer> costCenterSelectionIndexList;
    /**
     * Selected position per spinner adapter, kept in the adapters' sort order by the TreeMap.
     */
    public SortedMap<CostCenterSpinnerAdapter, Integer> costCenterSelectionMap;
    public boolean selectionMandatory;

    public CiCostCenterSelectionDialog() {
    }

    /**
     * Resolves the title and button labels from the given context now, so the arguments carry
     * plain strings along with the mandatory flag.
     */
    public static CiCostCenterSelectionDialog newInstance(Context context, boolean selectionMandatory) {
        CiCostCenterSelectionDialog fragment = new CiCostCenterSelectionDialog();
        Bundle args = new Bundle();
        args.putString("arg_title", context.getString(R.string.Booking_CostCenter_Info_Title));
        args.putString("arg_neg_button_text", context.getString(R.string.Menu_Cancel));
        args.putString("arg_pos_button_text", context.getString(R.string.Dialog_okButton));
        args.putBoolean("arg_mandatory", selectionMandatory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, using the application component.
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Selection state is created here, before any view exists, so restoreLayout and the
        // spinner listener can write to it.
        this.costCenterSelectionIndexList = new ArrayList();
        this.costCenterSelectionMap = new TreeMap();
        if (this.getArguments() != null) {
            this.selectionMandatory = this.getArguments().getBoolean("arg_mandatory", false);
        }

    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_cost_center, container, false);
        this.costCenterSelectionContainer = (ViewGroup)contentView.findViewById(R.id.cost_center_selection_container);
        this.costCenterSpinners = new HashMap();
        // With a mandatory selection OK starts disabled because nothing is chosen yet; otherwise
        // it stays enabled throughout.
        this.setPositiveButtonEnabled(!this.selectionMandatory);
        return contentView;
    }

    @Override
    public void onPostCreateCustomView(View view) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty list is not saved, so restoreLayout then reads null and rebuilds only the root
        // spinner.
        if (this.costCenterSelectionIndexList != null && this.costCenterSelectionIndexList.size() > 0) {
            outState.putIntegerArrayList("key.costcenters.selection", this.costCenterSelectionIndexList);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // The root node is fetched before restoring because restoreSingleCostCenterLayout checks
        // whether it has children.
        this.currentCostCenter = this.corporateDataProvider.getCostCenters();
        if (savedInstance != null) {
            this.restoreLayout(savedInstance);
        } else {
            // Fresh start: only the root spinner, showing its placeholder at position 0.
            this.addCostCenterViewGroup(0);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches every tracked spinner from the container when the view goes away.
        Iterator spinnerIterator = this.costCenterSpinners.keySet().iterator();

        while(spinnerIterator.hasNext()) {
            Spinner spinner = (Spinner)spinnerIterator.next();
            this.costCenterSelectionContainer.removeView(spinner);
        }

    }

    @Override
    public boolean onPositiveButtonClicked() {
        // Reports the current node first; after the placeholder has been chosen it is null and
        // nothing is reported.
        this.fireCostCenterSelection();
        this.dismiss();
        return true;
    }

    @Override
    public boolean onNegativeButtonClicked() {
        this.dismiss();
        return true;
    }

    public void setOnCostCenterSelectedListener(CiCostCenterSelectionDialog.OnCostCenterSelectedListener onCostCenterSelectedListener) {
        this.onCostCenterSelectedListener = onCostCenterSelectedListener;
    }

    /**
     * Builds the root-level spinner from the provider's top node and selects the given position
     * after adding it. It returns null when the provider or its root is missing. The spinner's
     * list holds the placeholder at index 0 and the node strings after it, so position 0 means no
     * choice.
     */
    private Spinner addCostCenterViewGroup(int selectedPosition) {
        CorporateDataProvider corporateDataProvider = this.corporateDataProvider;
        if (corporateDataProvider != null) {
            CorporateCostCenters root = corporateDataProvider.getCostCenters();
            if (root != null) {
                List stringValues = CostCenterUtils.getCostCenterStrings(root);
                Spinner newSpinner = this.createNewSpinnerView(root, stringValues);
                if (newSpinner != null) {
                    this.costCenterSelectionContainer.addView(newSpinner, newSpinner.getLayoutParams());
                    newSpinner.setSelection(selectedPosition);
                }

                return newSpinner;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Appends a spinner for currentCostCenter, so callers must move currentCostCenter to the
     * chosen node first.
     */
    private Spinner addSpinnerItem() {
        List costCenterStrings = CostCenterUtils.getCostCenterStrings(this.currentCostCenter);
        Spinner spinner = this.createNewSpinnerView(this.currentCostCenter, costCenterStrings);
        if (spinner != null) {
            this.costCenterSelectionContainer.addView(spinner, spinner.getLayoutParams());
        }

        return spinner;
    }

    /**
     * Creates a dialog-mode spinner that is full width and wraps its height, and registers it
     * under its node's type. The prompt string is inserted at index 0 of the given list, which
     * shifts every entry by one; that is why selections map to child position - 1. It returns null
     * when the string list is null, and then nothing is registered.
     */
    private Spinner createNewSpinnerView(CorporateCostCenters corporateCostCenters, List<String> costCenterStrings) {
        Spinner spinner = null;
        if (costCenterStrings != null) {
            spinner = new Spinner(this.getContext(), 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.topMargin = (int)this.getActivity().getResources().getDimension(R.dimen.medium);
            spinner.setLayoutParams(params);
            costCenterStrings.add(0, this.getActivity().getString(R.string.Booking_CostCenter_Info_Text));
            CostCenterSpinnerAdapter
                    costCenterSpinnerAdapter = new CostCenterSpinnerAdapter(this.getActivity().getApplicationContext(), R.layout.jolo_view_simple_spinner_item, costCenterStrings, corporateCostCenters);
            spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());
            spinner.setAdapter(costCenterSpinnerAdapter);
            this.costCenterSpinners.put(spinner, corporateCostCenters.getCompanyCostCenterNodeType());
        }

        return spinner;
    }

    private boolean checkPositiveButtonState() {
        // OK may be enabled only for a leaf, meaning a node whose child list is null and whose
        // customer key is non-empty.
        return this.currentCostCenter != null && this.currentCostCenter.getChildCompanyCostCenterNodes() == null && !TextUtils.isEmpty(this.currentCostCenter.getCustomerKey());
    }

    private void changePositiveButtonState(boolean enabled) {
        // Example: when selection is not mandatory this gives true for any node; when it is
        // mandatory, a leaf with a key gives true and anything else gives false.
        this.setPositiveButtonEnabled(enabled || !this.selectionMandatory);
    }

    /**
     * Handles a change on one spinner. Position 0 is the placeholder: deeper spinners are removed
     * if needed, this level's entry leaves the map and the node is cleared. Any other position is
     * recorded and child position - 1 becomes the current node. Deeper spinners are then removed,
     * and a spinner for the new node is added. In both branches the flat list is rebuilt from the
     * map.
     */
    private void onCostCenterSelected(boolean shouldReorderSelection, int nodeTypePosition, CostCenterSpinnerAdapter adapter, int position) {
        if (position == 0) {
            if (shouldReorderSelection) {
                this.reorderSelection(nodeTypePosition);
            }

            this.costCenterSelectionMap.remove(adapter);
            this.costCenterSelectionIndexList.clear();
            this.costCenterSelectionIndexList.addAll(this.costCenterSelectionMap.values());
            this.currentCostCenter = null;
            this.changePositiveButtonState(this.checkPositiveButtonState());
        } else {
            this.costCenterSelectionIndexList.add(position);
            this.costCenterSelectionMap.put(adapter, position);
            // Example: position 3 picks child index 2 of this spinner's node, because index 0
            // holds the prompt.
            this.currentCostCenter = (CorporateCostCenters)adapter.getCostCenter().getChildCompanyCostCenterNodes().get(position - 1);
            if (shouldReorderSelection) {
                this.reorderSelection(nodeTypePosition);
            }

            this.costCenterSelectionIndexList.clear();
            this.costCenterSelectionIndexList.addAll(this.costCenterSelectionMap.values());
            this.addSpinnerItem();
            this.changePositiveButtonState(this.checkPositiveButtonState());
        }

    }

    /**
     * Rebuilds the spinner chain from the saved positions by walking down from the root, which
     * onViewCreated has made current. Example with saved [2, 1]: the root spinner is selected at
     * 2. The current node then becomes root child 1, and its spinner is selected at 1. After the
     * loop the node becomes that node's child 0, and if that child has children one more empty
     * spinner is added for it.
     */
    private void restoreLayout(Bundle savedInstance) {
        ArrayList<Integer> selectedIndex = savedInstance.getIntegerArrayList("key.costcenters.selection");
        this.costCenterSelectionMap.clear();
        // A null or empty list, or a root without children, is handled by showing just the root
        // spinner.
        if (!this.restoreSingleCostCenterLayout(selectedIndex)) {
            this.costCenterSelectionIndexList.clear();
            if (selectedIndex == null) {
                return;
            }

            int position;
            int i;
            int selectedPosition;
            for(i = 0; i < selectedIndex.size(); ++i) {
                selectedPosition = selectedIndex.get(i);
                if (i == 0) {
                    CostCenterSpinnerAdapter
                            costCenterSpinnerAdapter = (CostCenterSpinnerAdapter)this.addCostCenterViewGroup(selectedPosition).getAdapter();
                    this.costCenterSelectionMap.put(costCenterSpinnerAdapter, selectedPosition);
                    this.costCenterSelectionIndexList.add(selectedPosition);
                    // The root adapter's node is the starting point for the descent in the later
                    // iterations.
                    this.currentCostCenter = costCenterSpinnerAdapter.getCostCenter();
                } else {
                    // Each later level descends by the previous level's position, less one for the
                    // placeholder.
                    position = (Integer)selectedIndex.get(i - 1);
                    if (this.currentCostCenter.getChildCompanyCostCenterNodes() != null) {
                        this.currentCostCenter = (CorporateCostCenters)this.currentCostCenter.getChildCompanyCostCenterNodes().get(position - 1);
                    }

                    Spinner costCentreSpinner = this.addSpinnerItem();
                    if (costCentreSpinner != null) {
                        CostCenterSpinnerAdapter costCenterSpinnerAdapter = (CostCenterSpinnerAdapter)costCentreSpinner.getAdapter();
                        this.costCenterSelectionMap.put(costCenterSpinnerAdapter, selectedPosition);
                        this.costCenterSelectionIndexList.add(selectedPosition);
                        costCentreSpinner.setSelection(selectedPosition);
                    }
                }
            }

            // The last saved position still has to be applied, which moves to the node it picked
            // so the button state reflects it.
            if (this.currentCostCenter.getChildCompanyCostCenterNodes() != null && this.currentCostCenter.getChildCompanyCostCenterNodes().size() >= 1) {
                position = selectedIndex.get(selectedIndex.size() - 1);
                this.currentCostCenter = (CorporateCostCenters)this.currentCostCenter.getChildCompanyCostCenterNodes().get(position - 1);
            }

            // If that node has children the user can go deeper, so an empty spinner for them is
            // appended.
            if (this.currentCostCenter != null && this.currentCostCenter.getChildCompanyCostCenterNodes() != null && this.currentCostCenter.getChildCompanyCostCenterNodes().size() > 0) {
                this.addSpinnerItem();
                this.changePositiveButtonState(this.checkPositiveButtonState());
            }

            this.changePositiveButtonState(this.checkPositiveButtonState());
        }
    }

    private boolean restoreSingleCostCenterLayout(ArrayList<Integer> selectedIndex) {
        // Returns false when there are saved positions and the root is either null or has
        // children, which leaves restoreLayout to rebuild the chain. Otherwise it adds the root
        // spinner at position 0, records 0 for it and returns true.
        if ((selectedIndex != null && selectedIndex.size() != 0) && (this.currentCostCenter == null || this.currentCostCenter.getChildCompanyCostCenterNodes() != null)) {
            return false;
        } else {
            Spinner rootSpinner = this.addCostCenterViewGroup(0);
            if (rootSpinner != null) {
                CostCenterSpinnerAdapter costCenterSpinnerAdapter = (CostCenterSpinnerAdapter)rootSpinner.getAdapter();
                this.costCenterSelectionMap.put(costCenterSpinnerAdapter, 0);
            }
            return true;
        }
    }

    // Removes the spinners below the changed level and rebuilds the selection index list.
    private void reorderSelection(int nodeTypePosition) {
        // The loop iterates the live key set; removed spinners leave the container, and the new
        // map collects the ones that are kept.
        Collection<Spinner> spinnerList = this.costCenterSpinners.keySet();
        HashMap<Spinner, String> newCostCenterTagList = new HashMap();

        // Levels are matched by node type as text, from the level below the changed one up to the
        // tracked spinner count minus one. Example: with spinners of types 0, 1 and 2 and a change
        // at level 0, types 1 and 2 are removed and type 0 is kept.
        for(int i = nodeTypePosition + 1; i < this.costCenterSpinners.size(); ++i) {
            Iterator spinnerIterator = spinnerList.iterator();

            while(spinnerIterator.hasNext()) {
                Spinner spinner = (Spinner)spinnerIterator.next();
                CostCenterSpinnerAdapter adapter = (CostCenterSpinnerAdapter)spinner.getAdapter();
                if (adapter.getCostCenter().getCompanyCostCenterNodeType().equals("" + i)) {
                    this.costCenterSelectionContainer.removeView(spinner);
                    newCostCenterTagList.remove(spinner);
                    // List.remove with an Integer argument removes the first equal value, not the
                    // element at that index.
                    if (adapter.getLevel() < this.costCenterSelectionIndexList.size()) {
                        this.costCenterSelectionIndexList.remove(this.costCenterSelectionMap.get(adapter));
                        this.costCenterSelectionMap.remove(adapter);
                    }
                } else if (spinner.getParent() != null) {
                    newCostCenterTagList.put(spinner, adapter.getCostCenter().getCompanyCostCenterNodeType());
                }
            }
        }

        // The map is replaced by a synchronized view of itself; its sort order is unchanged.
        this.costCenterSelectionMap = Collections.synchronizedSortedMap(this.costCenterSelectionMap);
        // Only spinners still attached to the container stay tracked, so the spinner count used
        // for level checks drops.
        this.costCenterSpinners = new HashMap(newCostCenterTagList);
        // The flat list is refilled from the map in adapter order.
        this.costCenterSelectionIndexList.clear();
        Iterator entryIterator = this.costCenterSelectionMap.entrySet().iterator();

        while(entryIterator.hasNext()) {
            Map.Entry<CostCenterSpinnerAdapter, Integer> entry = (Map.Entry)entryIterator.next();
            this.costCenterSelectionIndexList.add(entry.getValue());
        }

    }

    private void fireCostCenterSelection() {
        // Does nothing without a listener or a chosen node.
        if (this.onCostCenterSelectedListener != null && this.currentCostCenter != null) {
            this.onCostCenterSelectedListener.onCostCenterSelected(this.currentCostCenter);
        }

    }

    public interface OnCostCenterSelectedListener {
        void onCostCenterSelected(CorporateCostCenters costCenter);
    }

    /**
     * One instance is created per spinner, so the skip flag applies to each spinner separately.
     */
    public class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
        // The first callback comes from the spinner's initial selection and is ignored.
        public boolean skipFirstSelection = true;

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (!this.skipFirstSelection) {
                Spinner spinner = (Spinner)parent;
                String nodeType = (String)CiCostCenterSelectionDialog.this.costCenterSpinners.get(spinner);
                CostCenterSpinnerAdapter adapter = (CostCenterSpinnerAdapter)spinner.getAdapter();
                // Spinners that are no longer tracked give a null node type, and their changes are
                // ignored.
                if (!TextUtils.isEmpty(nodeType) && adapter != null) {
                    try {
                        Integer nodeTypePosition = Integer.parseInt(nodeType);
                        // Example: with three tracked spinners, a change at level 1 gives 1 != 2,
                        // so deeper spinners are cleared; a change at level 2 does not clear
                        // anything.
                        boolean shouldReorderSelection = nodeTypePosition != CiCostCenterSelectionDialog.this.costCenterSpinners.size() - 1;
                        CiCostCenterSelectionDialog.this.onCostCenterSelected(shouldReorderSelection, nodeTypePosition, adapter, position);
                    } catch (NumberFormatException e) {
                        // A node type that is not a number is logged, and the change is dropped.
                        Log2.error(CiCostCenterSelectionDialog.TAG, "NodeType.nodeTypePositionKey is not parsable", e);
                    }
                }
            } else {
                this.skipFirstSelection = false;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }
}
