/*
 * Shows one category's preferences as a three-column grid and lets the user toggle each one.
 * onCreate reads the category from the arguments, restores or creates the presentation model and
 * starts a loader. The loader's result, a map from category to preferences, goes into the model.
 * The model then picks the current category's entry and notifies this fragment, which refreshes
 * the adapter and forwards the change to the binder that drives the error and progress views. A
 * tap in the grid flips the preference in place and reports it to the target fragment through
 * PreferenceSelectedCallback.
 */
package com.garnolor.android.velsarel.preferences;

import com.garnolor.android.R;
import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.velsarel.model.VelsarelPreference;

import java.util.HashMap;

import unnamed.ConichiManager;
import unnamed.ConichiPreferencesLoader;
import unnamed.ConichiErrorHandler;
import unnamed.GridSpacingItemDecoration;
import androidx.loader.content.Loader;
import unnamed.PreferenceSelectedCallback;
import unnamed.PropertyListener;
import unnamed.PropertyBinding;
import unnamed.PropertyChangeNotifier;
import unnamed.ConichiResult;

public class VelsarelCategoryPreferencesFragment extends BaseDiFragment implements LoaderManager.LoaderCallbacks<ConichiResult<HashMap<Integer, VelsarelCategoryPreferences>, VelsarelManagerException>>, PropertyListener
{
	/**
	 * Used as the grid's span count, so each row holds three items.
	 */
	private static final int VIEWPAGER_SCREEN_COUNT = 3;
    private static final String ARG_CATEGORY_PREFERENCES = "arg_category_preferences";
    private static final int VELSAREL_PREFERENCES_LOADER_ID = 1;
    /**
     * Bundle key for the serialized model, which carries the loaded preference map across
     * recreation.
     */
    private static final String KEY_SAVED_MODEL = "saved_model";

    public ConichiManager velsarelManager;

    /**
     * Taken from the target fragment in onAttach and handed to every view holder through the
     * adapter.
     */
    private PreferenceSelectedCallback userPreferenceSelectedCallback;

    private PreferencesAdapter recyclerViewAdapter;
    private VelsarelCategoryPreferencesPresentationModel presentationModel;
    private PropertyBinding.PropertyBinder changeListener;

    public static VelsarelCategoryPreferencesFragment newInstance(final int category) {
        final VelsarelCategoryPreferencesFragment velsarelPreferencesScreenFragment = new VelsarelCategoryPreferencesFragment();
        final Bundle arguments = new Bundle();
        arguments.putInt(ARG_CATEGORY_PREFERENCES, category);
        velsarelPreferencesScreenFragment.setArguments(arguments);
        return velsarelPreferencesScreenFragment;
    }

    @Override
    public void onAttach(final Context context) {
        // velsarelManager has to be set before onCreateLoader runs, so injection happens first.
        inject();
        super.onAttach(context);
        // The cast turns a wrong target into an exception with a clearer message. A null target
        // passes the cast and leaves the callback null, which the view holder checks before use.
        try {
            userPreferenceSelectedCallback = (PreferenceSelectedCallback) getTargetFragment();
        } catch (final ClassCastException e) {
            throw new ClassCastException("Your calling fragment MUST implement OnVelsarelUserPreferenceSelectedCallback");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Without arguments the category defaults to 0.
        int categoryPreferences = 0;
        if (getArguments() != null) {
            categoryPreferences = getArguments().getInt(ARG_CATEGORY_PREFERENCES);
        }

        if (savedInstanceState != null) {
            presentationModel = (VelsarelCategoryPreferencesPresentationModel) savedInstanceState.getSerializable(KEY_SAVED_MODEL);
        }
        if (presentationModel == null) {
            presentationModel = new VelsarelCategoryPreferencesPresentationModel();
        }

        // The category comes from the arguments on every creation. This overrides any value
        // restored with the model, including the -1 set after a failed or empty load.
        presentationModel.setCategory(categoryPreferences);
        presentationModel.setListener(this);

        // A model restored with preferences passes them and its category to the loader through
        // this bundle; otherwise the loader gets null args.
        final Bundle bundle;
        if (presentationModel.getAllVelsarelPreferences() != null) {
            bundle = new Bundle();
            bundle.putSerializable("user_velsarel_preferences_key", presentationModel.getAllVelsarelPreferences());
            bundle.putInt("user_category_key", presentationModel.getCategory());
        } else {
            bundle = null;
        }

        // The loader id is category + 1, so each category gets its own id; categories 0, 1 and 2
        // use ids 1, 2 and 3.
        ConichiPreferencesLoader.initLoader(getActivity(), categoryPreferences + 1, bundle, this);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_SAVED_MODEL, presentationModel);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.velsarel_preferences_category_fragment, container, false);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.velsarel_preferences_recycler_view);

        // The same spacing goes into both the decoration and the padding, so the gaps and the
        // edges use one dimension.
        final int spacing = getResources().getDimensionPixelSize(R.dimen.micro_half);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing, 0));
        recyclerView.setPadding(spacing, spacing, spacing, spacing);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), VIEWPAGER_SCREEN_COUNT);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // Before loading finishes, the current category is null and the adapter reports zero
        // items.
        recyclerViewAdapter = new PreferencesAdapter(presentationModel.getCurrentCategoryPreferences(), userPreferenceSelectedCallback);
        recyclerView.setAdapter(recyclerViewAdapter);

        final View errorView = view.findViewById(R.id.error_view);
        final View progressIndicator = view.findViewById(R.id.progress_indicator);

        changeListener = new PropertyBinding.PropertyBinder();
        // The anonymous getters read the model on each refresh, so the views follow the model's
        // state rather than a value captured here.
        PropertyChangeNotifier.bindVisibility(errorView, "property_empty_view", new PropertyChangeNotifier.ValueGetter() {
            @Override
            public Object getValue() {
                return isEmptyViewVisible();
            }

            public Boolean isEmptyViewVisible() {
                return presentationModel.isErrorViewVisible();
            }
        }, changeListener);
        PropertyChangeNotifier.bindVisibility(progressIndicator, "property_progress_indicator", new PropertyChangeNotifier.ValueGetter() {
            @Override
            public Object getValue() {
                return isProgressVisible();
            }

            public Boolean isProgressVisible() {
                return presentationModel.isProgressIndicatorVisible();
            }
        }, changeListener);

        // Pushes the current model state to both views at once. This covers a model restored after
        // a finished load and any notifications dropped before changeListener existed.
        changeListener.refreshAll();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener so the model stops calling back into this fragment once it is
        // destroyed.
        presentationModel.setListener(null);
    }

    @Override
    public void onPropertyChanged(final String propertyName) {
        // A new category selection replaces the adapter's data and redraws every item. Every
        // property name, this one included, is then passed on to the binder.
        switch (propertyName) {
            case "property_single_category_preferences":
                if (recyclerViewAdapter != null) {
                    recyclerViewAdapter.setPreferences(presentationModel.getCurrentCategoryPreferences());
                    recyclerViewAdapter.notifyDataSetChanged();
                }
                break;
        }
        if (changeListener != null) {
            changeListener.onPropertyChanged(propertyName);
        }
    }

    @Override
    public Loader<ConichiResult<HashMap<Integer, VelsarelCategoryPreferences>, VelsarelManagerException>> onCreateLoader(int id, Bundle args) {
        // The args bundle built in onCreate arrives here; the loader gets the application context
        // and the injected manager.
        return new ConichiPreferencesLoader(args, getContext().getApplicationContext(), velsarelManager);
    }

    @Override
    public void onLoadFinished(Loader<ConichiResult<HashMap<Integer, VelsarelCategoryPreferences>, VelsarelManagerException>> loader, ConichiResult<HashMap<Integer, VelsarelCategoryPreferences>, VelsarelManagerException> data) {
        // A failed load clears the model's data before the error is shown, which switches the
        // model to the error view.
        if (presentationModel != null && data != null) {
            try {
                final HashMap<Integer, VelsarelCategoryPreferences> allVelsarelPreferences = data.getResult();
                presentationModel.setAllVelsarelPreferences(allVelsarelPreferences);
            } catch (VelsarelManagerException e) {
                presentationModel.setAllVelsarelPreferences((HashMap<Integer, VelsarelCategoryPreferences>) null);
                ConichiErrorHandler.showError(getActivity(), e);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<ConichiResult<HashMap<Integer, VelsarelCategoryPreferences>, VelsarelManagerException>> loader) {
    }

    /**
     * Holds one grid cell. Its position and preferences are rewritten on every bind, so a recycled
     * holder acts on its current item.
     */
    public static class PreferenceViewHolder extends RecyclerView.ViewHolder {

        private PreferenceView preferenceView;
        private int position;
        private VelsarelCategoryPreferences preferences;

        public PreferenceViewHolder(final View itemView, VelsarelCategoryPreferences preferences, PreferenceSelectedCallback userPreferenceSelectedCallback) {
            super(itemView);

            preferenceView = (PreferenceView) itemView.findViewById(R.id.velsarel_preference_item_view);

            // The lambda reads the holder's preferences field, which the adapter updates on every
            // bind.
            this.preferences = preferences;
            itemView.setOnClickListener(v -> onPreferenceClicked(this.preferences, userPreferenceSelectedCallback, v));
        }

        /**
         * Returns early when the view is missing or no preference sits at the position. For
         * example, an unselected preference becomes selected: the view flips first, then the
         * object, then the map entry for its id gets the same value. The callback then receives
         * the category's count, the holder's position and the preference.
         */
        private void onPreferenceClicked(final VelsarelCategoryPreferences preferences, PreferenceSelectedCallback userPreferenceSelectedCallback, final View v) {
            if (preferenceView == null) {
                return;
            }

            final VelsarelPreference pref = preferences.getPreferenceAt(position);
            if (pref == null) {
                return;
            }

            //Switch selection
            preferenceView.setSelected(!pref.isSelected(), true);
            pref.setSelected(!pref.isSelected());
            preferences.setPreferenceSelected(pref.getId(), pref.isSelected());

            if (userPreferenceSelectedCallback != null) {
                userPreferenceSelectedCallback.onVelsarelUserPreferenceClick(preferences.getCount(), getAdapterPosition(), pref);
            }
        }
    }

    /**
     * Adapter over one category's preferences. setPreferences only swaps the data, so the caller
     * must then notify the change.
     */
    static class PreferencesAdapter extends RecyclerView.Adapter {

        private VelsarelCategoryPreferences preferences;
        private PreferenceSelectedCallback callback;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPreferenceViewHolder((PreferenceViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPreferenceViewHolder(parent, viewType);
        }

        public PreferencesAdapter(VelsarelCategoryPreferences preferences, PreferenceSelectedCallback userPreferenceSelectedCallback) {
            this.preferences = preferences;
            this.callback = userPreferenceSelectedCallback;
        }

        public void setPreferences(VelsarelCategoryPreferences preferences) {
            this.preferences = preferences;
        }

        public PreferenceViewHolder createPreferenceViewHolder(ViewGroup parent, int viewType) {
            // A new holder starts with the adapter's current preferences and callback; each bind
            // later updates its preferences.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.velsarel_preference_item, null);
            return new PreferenceViewHolder(view, preferences, callback);
        }

        /**
         * Reads the preference at the position in map order, then stores on the holder the adapter
         * position its click handler uses and the current preferences object.
         */
        public void bindPreferenceViewHolder(PreferenceViewHolder holder, int position) {
            final VelsarelPreference pref = preferences.getPreferenceAt(position);
            holder.preferenceView.setImage(pref.getIconRes());
            holder.position = holder.getAdapterPosition();
            holder.preferences = preferences;
            holder.preferenceView.setSelected(pref.isSelected(), false);
            holder.preferenceView.setLabel(pref.getStringRes());
        }

        @Override
        public int getItemCount() {
            // Zero while no category data is set, which keeps the grid empty during loading and
            // after errors.
            int count = 0;
            if (preferences != null) {
                count = preferences.getItemCount();
            }
            return count;
        }
    }

}
