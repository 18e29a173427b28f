/*
 * Loads the deliverable categories of the current check-in in a background loader and flattens
 * them into one item list. That list goes into a presentation model which drives a RecyclerView of
 * a header row plus counter rows, loading and error views, and a price button that continues to
 * checkout. The model survives recreation through the saved state. The fragment is the model's
 * property listener: it sends list changes to the adapter and all other property ids to a
 * PropertyBinder built in onCreateView. The order is injection in onAttach, model restore and
 * loader start in onCreate, then view binding. A checkout click goes from the model to onCheckout,
 * which tracks it on the host activity and opens credit card selection with the chosen items.
 */
package com.garnolor.android.velsarel.checkout;

import com.garnolor.android.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.common.widget.ContinueButtonWithPriceView;
import com.garnolor.android.common.widget.ItemCounterView;
import com.garnolor.android.velsarel.model.VelsarelDeliverableCategory;
import com.garnolor.android.velsarel.model.VelsarelDeliverableItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.BaseAsyncLoader;
import unnamed.ConichiManager;
import unnamed.StringProvider;
import unnamed.Either;
import unnamed.PropertyListener;
import unnamed.PropertyBinding;
import unnamed.PropertyChangeNotifier;
import unnamed.ViewUtils;

public class VelsarelMinibarSelectionFragment extends BaseDiFragment
    implements LoaderManager.LoaderCallbacks<Either<List<VelsarelDeliverableCategory>, VelsarelManagerException>>,
    VelsarelMinibarSingleSelectionPresentationModel.VelsarelMinibarCheckoutListener, PropertyListener {

    /**
     * initLoader is called on the activity's LoaderManager, so this id must not clash with other
     * loaders of the same activity; an existing loader with this id would be reused.
     */
    private static final int LOADER_ID_MINIBAR_DELIVERABLES = 42;
    private static final String KEY_PRESENTATION_MODEL = "key_presentation_model";

    /**
     * Handed to every VelsarelDeliverablesLoader created in onCreateLoader.
     */
    public ConichiManager velsarelManager;

    private VelsarelMinibarSelectionAdapter minibarSelectionAdapter;
    private VelsarelMinibarSingleSelectionPresentationModel presentationModel;
    private PropertyBinding.PropertyBinder changeListener;
    /**
     * Set once a non-null result has arrived. onCreateView reads it to avoid switching the loading
     * state back on over loaded data.
     */
    private boolean deliverablesLoaded;

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so velsarelManager is set before onCreate starts the
        // loader.
        inject();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored model has no listeners or resource provider, because those fields are
        // transient. They are set again just below on every create.
        if (savedInstanceState != null) {
            presentationModel = (VelsarelMinibarSingleSelectionPresentationModel) savedInstanceState
                .getSerializable(KEY_PRESENTATION_MODEL);
        }
        if (presentationModel == null) {
            presentationModel = new VelsarelMinibarSingleSelectionPresentationModel();
        }
        presentationModel.setPropertyChangeListener(this);
        presentationModel.setCheckoutListener(this);
        presentationModel.setResourceProvider(new StringProvider(getContext()));
        // On recreation initLoader reconnects to the running or finished loader and redelivers its
        // last result instead of loading again.
        getActivity().getSupportLoaderManager().initLoader(LOADER_ID_MINIBAR_DELIVERABLES, null, this);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the serializable state is saved: the items with their amounts, the total and the
        // flags.
        outState.putSerializable(KEY_PRESENTATION_MODEL, presentationModel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.velsarel_minibar_selection_fragment, container, false);
        final View dataLoadingView = ViewUtils.findView(view, R.id.data_loading_view);
        final View errorView = ViewUtils.findView(view, R.id.error_view);
        ContinueButtonWithPriceView checkoutButton = (ContinueButtonWithPriceView) ViewUtils.findView(view, R.id.minibar_payment_price_footer);
        checkoutButton.setText(R.string.velsarel_checkout_status_view_button_checkedin);

        //Adapter
        minibarSelectionAdapter = new VelsarelMinibarSelectionAdapter(getContext(), presentationModel);

        //Layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        //Wire it up
        RecyclerView recyclerView = (RecyclerView) ViewUtils.findView(view, R.id.minibar_selection_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(minibarSelectionAdapter);

        // Each bind call registers a property id with a getter. onPropertyChanged forwards
        // matching ids here, and the binder updates the bound view.
        changeListener = new PropertyBinding.PropertyBinder();
        PropertyChangeNotifier.bindVisibility(errorView, "property_update_error_views", presentationModel::hasError, changeListener);
        PropertyChangeNotifier.bindVisibility(dataLoadingView, "property_update_loading_views", presentationModel::hasLoadingIndicator, changeListener);
        // The click goes to onCheckoutClicked, which calls onCheckout only when the model has no
        // error and is not loading.
        PropertyChangeNotifier.bindClick(checkoutButton, presentationModel::onCheckoutClicked);
        // The currency label is resolved once here, while the price getter is read on each
        // "property_update_amount" notification.
        PropertyChangeNotifier.bindPrice(checkoutButton, "property_update_amount", presentationModel::getTotalPrice, getString(presentationModel.getCurrencyLabelRes()), changeListener);
        PropertyChangeNotifier.bindEnabled(checkoutButton, "property_continue_enabled", (PropertyChangeNotifier.Getter<Boolean>) presentationModel::isContinueEnabled, changeListener);

        // refreshAll pushes the current model state into the freshly bound views. Unless a result
        // has already arrived, loading is set afterwards so the loading view and the disabled
        // button stay until onLoadFinished calls setItems or setError.
        presentationModel.refreshAll();
        //should be the last call:
        if (!deliverablesLoaded) {
            presentationModel.setLoading(true);
        }

        return view;
    }

    @Override
    public void onPropertyChanged(String propertyId) {
        // List changes go straight to the adapter. All properties are dropped before
        // onCreateView has run.
        if ("property_update_deliverable_views".equals(propertyId)) {
            if (minibarSelectionAdapter != null) {
                // The whole list is refreshed because the row count changes from 0 to items plus
                // one header when items arrive.
                minibarSelectionAdapter.setPresentationModel(presentationModel);
                minibarSelectionAdapter.notifyDataSetChanged();
            }
        } else if (changeListener != null) {
            changeListener.onPropertyChanged(propertyId);
        }
    }

    @Override
    public void onCheckout() {
        // Tracking is done only when the fragment is hosted by VelsarelMinibarSelectionActivity.
        if (getActivity() instanceof VelsarelMinibarSelectionActivity) {
            ((VelsarelMinibarSelectionActivity) getActivity()).trackNextClick();
        }
        // Only items with an amount above zero are passed on.
        Intent startIntent = VelsarelCheckoutCreditCardSelectionActivity.createIntent(getActivity(), presentationModel.getSelectedItems());
        ActivityNavigator.startActivity(getActivity(), startIntent);
    }

    @Override
    public Loader<Either<List<VelsarelDeliverableCategory>, VelsarelManagerException>> onCreateLoader(int id, Bundle args) {
        return new VelsarelDeliverablesLoader(getContext(), velsarelManager);
    }

    @Override
    public void onLoadFinished(
        Loader<Either<List<VelsarelDeliverableCategory>, VelsarelManagerException>> loader,
        Either<List<VelsarelDeliverableCategory>, VelsarelManagerException> eitherResult) {

        // A null result is ignored. deliverablesLoaded stays false and the loading state remains.
        if (eitherResult != null) {
            deliverablesLoaded = true;
            try {
                // For an error result getOrThrow throws the wrapped VelsarelManagerException,
                // which the catch below turns into the error state.
                List<VelsarelDeliverableCategory> categories = eitherResult.getOrThrow();
                List<VelsarelDeliverableItem> items = new ArrayList<>();
                for (VelsarelDeliverableCategory category : categories) {
                    // Items of all categories are appended in category order, and a category whose
                    // collectItems returns null is skipped. For example, categories with 2 items,
                    // null and 3 items give a list of 5.
                    List<VelsarelDeliverableItem> collectedItems = VelsarelDeliverableCategory.collectItems(category);
                    if (collectedItems != null) {
                        items.addAll(collectedItems);
                    }
                }
                // The cast holds because items was created as an ArrayList. setItems also clears
                // error and loading and enables continue.
                presentationModel.setItems((ArrayList<VelsarelDeliverableItem>) items);
            } catch (VelsarelManagerException e) {
                // setError(true) also clears loading and disables the continue button.
                presentationModel.setError(true);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Either<List<VelsarelDeliverableCategory>, VelsarelManagerException>> loader) {
    }

    /**
     * Loads the categories away from the UI thread. loadInBackground returns the Either built by
     * loadDeliverables.
     */
    public static class VelsarelDeliverablesLoader extends BaseAsyncLoader {

        private final ConichiManager manager;

        @Override
        public Object loadInBackground() {
            return loadDeliverables();
        }

        public VelsarelDeliverablesLoader(Context context, ConichiManager manager) {
            super(context);
            this.manager = manager;
        }

        public Either<List<VelsarelDeliverableCategory>, VelsarelManagerException> loadDeliverables() {
            Either<List<VelsarelDeliverableCategory>, VelsarelManagerException> result;
            try {
                // A VelsarelManagerException from either call, fetching the current check-in or its
                // categories, becomes an error result.
                List<VelsarelDeliverableCategory> deliverableCategories = manager.getDeliverableCategories(manager.getCurrentCheckin().getId());
                result = Either.ofValue(deliverableCategories);
            } catch (VelsarelManagerException e) {
                result = Either.ofError(e);
            }
            return result;
        }
    }

    /**
     * Header rows use the View constructor, which leaves counterView null, so only view type 1
     * rows touch counterView.
     */
    public static class VelsarelMinibarItemViewHolder extends RecyclerView.ViewHolder {
        public VelsarelMinibarItemViewHolder(View itemView) {
            super(itemView);
        }

        public VelsarelMinibarItemViewHolder(ItemCounterView counterView) {
            super(counterView);
            this.counterView = counterView;
        }

        private ItemCounterView counterView;

    }

    /**
     * Maps rows to model data, with header rows of type 0 and counter rows of type 1. Item lookups
     * go through the model's row-to-item shift.
     */
    public static class VelsarelMinibarSelectionAdapter extends RecyclerView.Adapter {
        private Context context;
        private VelsarelMinibarSingleSelectionPresentationModel presentationModel;

        public VelsarelMinibarSelectionAdapter(Context context, VelsarelMinibarSingleSelectionPresentationModel presentationModel) {
            this.context = context;
            this.presentationModel = presentationModel;
        }

        public void setPresentationModel(VelsarelMinibarSingleSelectionPresentationModel presentationModel) {
            this.presentationModel = presentationModel;
        }

        @Override
        public int getItemCount() {
            return presentationModel.getRowCount();
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return presentationModel.getViewType(position);
        }

        /**
         * Inflates a header for type 0 and an ItemCounterView for any other type. It also records
         * the type on the model through setItemType.
         */
        public VelsarelMinibarItemViewHolder createHolder(final ViewGroup parent, final int type) {
            VelsarelMinibarItemViewHolder holder;
            if (type == 0) {
                presentationModel.setItemType(0);
                View header = LayoutInflater.from(context).inflate(R.layout.minibar_selection_header, parent, false);
                holder = new VelsarelMinibarItemViewHolder(header);
            } else {
                presentationModel.setItemType(1);
                ItemCounterView counterView = (ItemCounterView) LayoutInflater.from(context).inflate(R.layout.item_counter_view, parent, false);
                holder = new VelsarelMinibarItemViewHolder(counterView);
            }

            return holder;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);

        }

        public void bindHolder(final VelsarelMinibarItemViewHolder holder, final int position) {
            // Without a model the holder is left unbound.
            if (presentationModel == null) {
                return;
            }
            // The click lambdas capture the adapter position at bind time, so a click changes the
            // item of that row. The model maps the row to an item, for example row 3 to item 2.
            final int adapterPosition = holder.getAdapterPosition();
            switch (holder.getItemViewType()) {
                case 1:
                    holder.counterView.setTitle(presentationModel.getItemName(adapterPosition));
                    holder.counterView.setDescription(presentationModel.getItemPrice(adapterPosition));
                    holder.counterView.setCountValue(presentationModel.getItemQuantity(adapterPosition));
                    holder.counterView.setAddCounterClickListener((v) -> onAddClicked(adapterPosition, holder, v));
                    holder.counterView.setSubCounterClickListener((v) -> onSubClicked(adapterPosition, holder, v));
                    break;
                // Header rows carry no data to bind.
                default:
                    break;
            }
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            bindHolder((VelsarelMinibarItemViewHolder) holder, position);
        }

        private void onAddClicked(int adapterPosition, VelsarelMinibarItemViewHolder holder, View view) {
            // After the change the count is read back from the model, which finds the item by id.
            // The model also recalculates the total, which updates the price button.
            presentationModel.incrementItem(adapterPosition);
            holder.counterView.setCountValue(presentationModel.getSelectedQuantity(adapterPosition));
        }

        private void onSubClicked(int adapterPosition, VelsarelMinibarItemViewHolder holder, View view) {
            // Same flow as onAddClicked, with the amount lowered by one.
            presentationModel.decrementItem(adapterPosition);
            holder.counterView.setCountValue(presentationModel.getSelectedQuantity(adapterPosition));
        }
    }
}
