/*
 * Renders one onboarding page. onCreate takes the OnboardingPage from the arguments and copies its
 * image, title and description resource ids into a VelsarelOnBoardingContentPresentationModel.
 * onCreateView binds the views and asks the model to notify each property, which calls back into
 * onPropertyChanged to fill the views. The model is stored in the saved-state bundle and restored
 * with its listener reattached, while the page arguments are reapplied on every create.
 */
package com.garnolor.android.common.velsarel;

import com.garnolor.android.R;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolor.android.common.onboarding.OnboardingPage;

import unnamed.PropertyListener;
import unnamed.ViewUtils;

public class VelsarelOnBoardingContentFragment extends Fragment implements PropertyListener {

    /**
     * Same string as the parent fragment's key, but this fragment writes to its own bundle.
     */
    private static final String SAVE_ONBOARDING_STATE_KEY = "onboarding.save.state.key";

    protected VelsarelOnBoardingContentPresentationModel contentPresentationModel;
    protected ImageView teaserImage;
    protected TextView title;
    protected TextView subtitle;

    private OnboardingPage onboardingPage;

    public static VelsarelOnBoardingContentFragment newInstance(Bundle args) {
        VelsarelOnBoardingContentFragment contentFragment = new VelsarelOnBoardingContentFragment();
        contentFragment.setArguments(args);

        return contentFragment;
    }

    public VelsarelOnBoardingContentFragment() {
        // empty constructor
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        restoreFromSavedInstanceState(savedInstanceState);

        // A restored model already has this fragment as its listener; a new model gets it here.
        if (contentPresentationModel == null) {
            this.contentPresentationModel = createOnBoardingContentPresentationModel();
            this.contentPresentationModel.setListener(this);
        }

        // Arguments are applied after any restore, so a recreated fragment takes its resource ids
        // from the page again. Without arguments or a page, the model keeps its restored or
        // default values: ids of 0 and a null description list.
        Bundle passedArguments = getArguments();
        if (passedArguments != null) {
            this.onboardingPage = (OnboardingPage) passedArguments.getSerializable("onboarding_page_key");
        }

        if (this.onboardingPage != null) {
            this.contentPresentationModel.setTeaserImageResId(onboardingPage.getMediaResId());
            this.contentPresentationModel.setTitleResId(onboardingPage.getTitleResId());
            this.contentPresentationModel.setDescriptionResIds(onboardingPage.getDescriptionTextResIds());
        }
    }

    /**
     * Public, so a subclass can override it to supply its own model type; it is called only when
     * no model was restored.
     */
    public VelsarelOnBoardingContentPresentationModel createOnBoardingContentPresentationModel() {
        return new VelsarelOnBoardingContentPresentationModel();
    }

    private void restoreFromSavedInstanceState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SAVE_ONBOARDING_STATE_KEY)) {
                this.contentPresentationModel = (VelsarelOnBoardingContentPresentationModel) savedInstanceState
                        .getSerializable(SAVE_ONBOARDING_STATE_KEY);

                // If the saved value is null, onCreate builds a new model and sets the listener
                // there.
                if (contentPresentationModel != null) {
                    this.contentPresentationModel.setListener(this);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // The model's listener field is transient, so only the resource ids are saved.
        outState.putSerializable(SAVE_ONBOARDING_STATE_KEY, this.contentPresentationModel);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.velsarel_onboarding_content, container, false);

        teaserImage = (ImageView) rootView.findViewById(R.id.onboarding_teaser_image);
        // Forced visible here; the teaser event from updateViews then hides it when the image id
        // is 0.
        teaserImage.setVisibility(View.VISIBLE);
        title = (TextView) rootView.findViewById(R.id.onboarding_title);
        subtitle = (TextView) rootView.findViewById(R.id.onboarding_subtitle);

        // Views must be bound before this call, since the events it triggers write to them
        // synchronously.
        updateViews();

        return rootView;
    }

    /**
     * updates the contents of the view
     */
    protected void updateViews() {
        this.contentPresentationModel.notifyTeaserImageChanged();
        this.contentPresentationModel.notifyTitleChanged();
        this.contentPresentationModel.notifyDescriptionChanged();
    }

    @Override
    public void onPropertyChanged(final String propertyKey) {
        switch (propertyKey) {
            case VelsarelOnBoardingContentPresentationModel.PROPERTY_DESCRIPTION:
                // Expects a non-null description list. An empty list hides the subtitle but still
                // sets an empty text.
                if (contentPresentationModel.getDescriptionResIds().size() > 0) {
                    ViewUtils.setVisible(subtitle, true);
                } else {
                    ViewUtils.setVisible(subtitle, false);
                }

                StringBuilder textDescription = new StringBuilder();

                // Each description is followed by two line separators, so paragraphs are split by
                // a blank line and the text also ends with one. Two ids A and B give "A", sep,
                // sep, "B", sep, sep.
                for (int descriptionTextResId : contentPresentationModel.getDescriptionResIds()) {
                    textDescription.append(getResources().getString(descriptionTextResId));
                    textDescription.append(System.getProperty("line.separator"));
                    textDescription.append(System.getProperty("line.separator"));

                }

                this.subtitle.setText(textDescription.toString());
                break;

            case VelsarelOnBoardingContentPresentationModel.PROPERTY_TITLE:
                // A title id of 0 means no title: the old text is left as it is and the view is
                // hidden.
                if (this.contentPresentationModel.getTitleResId() != 0) {
                    this.title.setText(this.contentPresentationModel.getTitleResId());
                }

                ViewUtils.setVisible(title, this.contentPresentationModel.getTitleResId() != 0);
                break;

            case VelsarelOnBoardingContentPresentationModel.PROPERTY_TEASERIMAGE:
                ViewUtils.setVisible(this.teaserImage, this.contentPresentationModel.getTeaserImageResId() != 0);

                this.teaserImage.setImageResource(this.contentPresentationModel.getTeaserImageResId());
                break;

            default:
                break;
        }
    }
}
