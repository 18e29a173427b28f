/*
 * Hosts a paged onboarding flow. The fragment builds a VelsarelOnBoardingPresentationModel from
 * the pages, colours and button texts its caller sets before onCreate, registers itself as the
 * model's PropertyListener, and renders whatever property keys the model fires back through
 * onPropertyChanged. User input (pager swipes, skip, next/finish, back) is forwarded to the model,
 * which decides the next step and answers with another property key, so the fragment holds view
 * code and the model holds state. Progress is written to OnboardingPrefs under onboardingStateKey,
 * the host is told through OnBoardingFinishedListener when the flow ends, and subclasses supply
 * the page fragments and the skip, finish and page-view tracking.
 */
package com.garnolor.android.common.velsarel;

import com.garnolor.android.R;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.common.onboarding.OnboardingPage;
import com.garnolor.android.common.widget.IndicatorRoundView;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.ConichiTrackingHelper;
import androidx.core.content.ContextCompat;
import unnamed.OnClickListenerFactory;
import unnamed.OnboardingPrefs;
import unnamed.PropertyListener;
import unnamed.ViewUtils;

public abstract class VelsarelAbstractOnBoardingFragment extends BaseDiFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, PropertyListener {

    public static final String TAG = "onboarding.fragment.tag";

    private static final String PRESENTATION_MODEL_KEY = "presentation.model.key";
    private static final String SAVE_ONBOARDING_STATE_KEY = "onboarding.save.state.key";

    public static final String PREFS_ONBOARDING_FILE = "onboarding.prefs.file";

    public static final String PREFS_VALUE_ONBOARDING_STATE_STARTED = "started";
    public static final String PREFS_VALUE_ONBOARDING_STATE_FINISHED = "finished";

    /**
     * Owns all flow state, such as the current page, the last-page flag and the button texts. It
     * is restored from the saved-state bundle when present, so setters called on a recreated
     * fragment do not reach it.
     */
    protected VelsarelOnBoardingPresentationModel boardingPresentationModel;

    private ViewPager boardingViewPager;
    private IndicatorRoundView pageIndicator;
    private TextView nextOrFinishButtonText;
    private TextView skipButtonText;
    private View rootView;
    /**
     * When non-empty, the model and the pager adapter keep this same list instance, so later
     * changes to it reach both.
     */
    private ArrayList<OnboardingPage> onboardingPages;
    /**
     * Must be assigned before trackBack runs, which calls it without a null check.
     */
    public ConichiTrackingHelper velsarelTrackingHelper;

    /**
     * Read only in onCreate when no saved model exists, then handed to the model as its background
     * colour value. The same holds for the three button text ids below, where 0 means no
     * configured text.
     */
    private int backgroundColorResId = 0;

    private int skipActionButtonTextResId = 0;
    private int nextActionButtonTextResId = 0;
    private int finishedActionButtonTextResId = 0;

    /**
     * Preferences key under which the started or finished state is written; it is kept across
     * recreation through SAVE_ONBOARDING_STATE_KEY.
     */
    private String onboardingStateKey;
    /**
     * Set only when the host Context implements the interface; otherwise the end of the flow is
     * reported to no one and only tracking runs.
     */
    private OnBoardingFinishedListener onOnBoardingFinishedCallback;

    // Storage for persistent states
    private OnboardingPrefs prefs;

    @Override
    public void onAttach(final Context context) {
        inject();

        super.onAttach(context);

        if (context instanceof OnBoardingFinishedListener) {
            onOnBoardingFinishedCallback = (OnBoardingFinishedListener) context;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restoring first means a saved model wins over the caller's fields below, so a recreated
        // fragment keeps its page and button state.
        restoreFromSavedInstanceState(savedInstanceState);

        if (this.boardingPresentationModel == null) {
            this.boardingPresentationModel = new VelsarelOnBoardingPresentationModel();

            // No listener is attached yet, so the change notifications from these setters are
            // dropped; initialize replays them once the views exist.
            this.boardingPresentationModel.setBackgroundColor(backgroundColorResId);
            this.boardingPresentationModel.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.velsarel_blue_dark));
            this.boardingPresentationModel.setPageContentsList(onboardingPages);

            this.boardingPresentationModel.setSkipActionButtonTextResId(skipActionButtonTextResId);
            this.boardingPresentationModel.setNextActionButtonTextResId(nextActionButtonTextResId);
            this.boardingPresentationModel.setFinishedActionButtonTextResId(finishedActionButtonTextResId);
        }

        // Attached on every create because the model's listener field is transient and is null
        // after deserialization.
        this.boardingPresentationModel.setListener(this);

        // The prefs object must exist before any property event writes state. The check below
        // reads count, which only initialize assigns in onCreateView, so for a freshly built model
        // it is still 0 and "started" is written. A restored model carries its saved count, and a
        // one-page flow is then stored as finished.
        prefs = new OnboardingPrefs(getActivity());

        // OnBoarding started.

        if (this.boardingPresentationModel.getCount() == 1) {
            prefs.write(onboardingStateKey, PREFS_VALUE_ONBOARDING_STATE_FINISHED);
        } else {
            prefs.write(onboardingStateKey, PREFS_VALUE_ONBOARDING_STATE_STARTED);
        }
    }

    /**
     * Both keys are optional; a missing key leaves the field as the caller set it before onCreate.
     */
    private void restoreFromSavedInstanceState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(PRESENTATION_MODEL_KEY)) {
                this.boardingPresentationModel = (VelsarelOnBoardingPresentationModel) savedInstanceState
                        .getSerializable(PRESENTATION_MODEL_KEY);
            }
            if (savedInstanceState.containsKey(SAVE_ONBOARDING_STATE_KEY)) {
                this.onboardingStateKey = savedInstanceState.getString(SAVE_ONBOARDING_STATE_KEY);
            }
        }
    }

    /**
     * Called from the PROPERTY_SKIP_UNSUCCESS case, after the host callback has run.
     */
    protected abstract void trackSkip();

    /**
     * Called by finishOnBoarding only on the finish path, not for a skip or a back-stop.
     */
    protected abstract void trackFinish();

    /**
     * Called on each PROPERTY_INDICATOR event, which setCurrentPage fires every time it runs,
     * refreshes included, so one page change can report more than once.
     */
    protected abstract void trackPageView();

    /**
     * These three take effect only if called before onCreate builds a new model; a value of 0
     * leaves the matching button without configured text.
     */
    public void addSkipActionButtonTextResId(int skipActionButtonTextResId) {
        this.skipActionButtonTextResId = skipActionButtonTextResId;
    }

    public void addNextActionButtonTextResId(int nextActionButtonTextResId) {
        this.nextActionButtonTextResId = nextActionButtonTextResId;
    }

    public void addFinishedActionButtonTextResId(int finishedActionButtonTextResId) {
        this.finishedActionButtonTextResId = finishedActionButtonTextResId;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.velsarel_onboarding_fragment, container, false);

        boardingViewPager = (ViewPager) rootView.findViewById(R.id.onboarding_viewpager);
        pageIndicator = (IndicatorRoundView) rootView.findViewById(R.id.indicator_round);
        skipButtonText = (TextView) rootView.findViewById(R.id.onboarding_skip_button);
        nextOrFinishButtonText = (TextView) rootView.findViewById(R.id.onboarding_next_or_finished_button);

        skipButtonText.setOnClickListener(OnClickListenerFactory.create(this));
        nextOrFinishButtonText.setOnClickListener(this);

        // Must run after the views are bound, because initialize synchronously fires the
        // background, status bar and CREATE_CONTENT events, whose handlers touch rootView, the
        // pager and the indicator. It throws IllegalStateException when the page list is empty.
        boardingPresentationModel.initialize();

        return rootView;
    }

    /**
     * Appends to the list handed to setPages, so setPages must come first, and the caller's list
     * changes too.
     */
    public void addPage(OnboardingPage page) {
        this.onboardingPages.add(page);
    }

    public void setPages(ArrayList<OnboardingPage> pages) {
        this.onboardingPages = pages;
    }

    public void setBackgroundColorResId(int backgroundColorResId) {
        this.backgroundColorResId = backgroundColorResId;
    }

    /**
     * The argument is used as the preferences key, not as a state value.
     */
    public void setOnboardingState(String prefValue) {
        this.onboardingStateKey = prefValue;
    }

    @Override
    public void onPropertyChanged(final String propertyKey) {
        // Each case renders one model event. PROPERTY_HEADERIMAGE, which initialize fires, matches
        // no case and is ignored.
        switch (propertyKey) {
            case VelsarelOnBoardingPresentationModel.PROPERTY_BACKGROUNDCOLOR:
                this.rootView.setBackgroundColor(this.boardingPresentationModel.getBackgroundColor());
                break;
            case VelsarelOnBoardingPresentationModel.PROPERTY_STATUSBARCOLOR:
                // Events can arrive while the fragment is detached from an activity; then nothing
                // is coloured.
                if (getActivity() == null) {
                    return;
                }

                // Window bar colours exist from API 21, and older devices keep their defaults. The
                // navigation bar takes the background colour, not the status bar colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().getWindow().setNavigationBarColor(boardingPresentationModel.getBackgroundColor());

                    final Window window = getActivity().getWindow();

                    // The translucent flag has to be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    // set for setStatusBarColor to have a visible effect.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                    window.setStatusBarColor(boardingPresentationModel.getStatusBarColor());
                }
                break;

            case VelsarelOnBoardingPresentationModel.PROPERTY_CREATE_CONTENT:
                // The adapter looks pages up by their declared position. An offscreen limit equal
                // to the page count keeps every page fragment alive once it has been created.
                final OnBoardingPagerAdapter adapter = new OnBoardingPagerAdapter(getChildFragmentManager(), boardingPresentationModel.getPageContentsList());
                boardingViewPager.setAdapter(adapter);
                boardingViewPager.setOffscreenPageLimit(this.boardingPresentationModel.getPageContentsList().size());
                // Restores the saved index on recreation; a new model starts at 0.
                boardingViewPager.setCurrentItem(this.boardingPresentationModel.getCurrentPage());

                // The listener is added after setCurrentItem, and the model is then synced
                // explicitly from the pager. That sync fires the button and indicator events
                // before the indicator receives its page count.
                boardingViewPager.addOnPageChangeListener(this);

                boardingPresentationModel.setCurrentPage(boardingViewPager.getCurrentItem());
                pageIndicator.setPageCount(boardingPresentationModel.getCount());
                break;

            case VelsarelOnBoardingPresentationModel.PROPERTY_ONBOARDING_NEXTPAGE:
                // incrementCurrentPage updates the model before the pager moves. The model sends
                // this event only when not on the last page, so the index stays within count - 1.
                // refreshCurrentPage then recomputes the buttons and the indicator for that index
                // without changing it.
                boardingViewPager.setCurrentItem(boardingPresentationModel.incrementCurrentPage());
                boardingPresentationModel.refreshCurrentPage();
                break;

            case VelsarelOnBoardingPresentationModel.PROPERTY_ONBOARDING_PREVIOUSPAGE:
                // The model sends this event only when the current page is above 0, so
                // decrementing cannot go below 0.
                boardingViewPager.setCurrentItem(boardingPresentationModel.decrementCurrentPage());
                boardingPresentationModel.refreshCurrentPage();
                break;

            case VelsarelOnBoardingPresentationModel.PROPERTY_LASTPAGE_ACTION:
                // Sent from setCurrentPage on reaching the last page, before the button events
                // that follow it. The next/finish text set here is then replaced by its
                // upper-cased form in the PROPERTY_NEXT_FINISH_BUTTON case.
                skipButtonText.setVisibility(View.INVISIBLE);
                if (boardingPresentationModel.getNextOrFinishButtonText() != 0) {
                    nextOrFinishButtonText.setText(boardingPresentationModel.getNextOrFinishButtonText());
                    nextOrFinishButtonText.setVisibility(View.VISIBLE);
                } else {
                    nextOrFinishButtonText.setVisibility(View.INVISIBLE);
                }
                break;

            case VelsarelOnBoardingPresentationModel.PROPERTY_FINISHED:
                // Marks the flow finished, reports true to the host and runs trackFinish.
                prefs.write(onboardingStateKey, PREFS_VALUE_ONBOARDING_STATE_FINISHED);
                // OnBoarding finished
                finishOnBoarding(true, false);
                break;

            case VelsarelOnBoardingPresentationModel.PROPERTY_STOPPED:
                // hasStopped is false only when the user had reached the last page before backing
                // out to the first, so only that case is stored as finished. Either way the host
                // gets false and no finish is tracked.
                if (!boardingPresentationModel.hasStopped()) {
                    prefs.write(onboardingStateKey, PREFS_VALUE_ONBOARDING_STATE_FINISHED);
                }
                // OnBoarding aborted
                finishOnBoarding(false, true);
                break;

            case VelsarelOnBoardingPresentationModel.PROPERTY_SKIP_BUTTON:
                // A text id of 0 hides the button, and the text is set only if the button did not
                // end up INVISIBLE.
                ViewUtils.setVisible(skipButtonText, boardingPresentationModel.getSkipButtonText() != 0);

                if (skipButtonText.getVisibility() != View.INVISIBLE) {
                    this.skipButtonText.setText(boardingPresentationModel.getSkipButtonText());
                }
                break;

            case VelsarelOnBoardingPresentationModel.PROPERTY_NEXT_FINISH_BUTTON:
                ViewUtils.setVisible(nextOrFinishButtonText, boardingPresentationModel.getNextOrFinishButtonText() != 0);

                if (nextOrFinishButtonText.getVisibility() != View.INVISIBLE) {
                    // Unlike the last-page case, this loads the string and upper-cases it with the
                    // default locale, so a text "next" is shown as "NEXT".
                    this.nextOrFinishButtonText.setText(getString(boardingPresentationModel.getNextOrFinishButtonText())
                            .toUpperCase(Locale.getDefault()));
                }
                break;

            case VelsarelOnBoardingPresentationModel.PROPERTY_SKIP_UNSUCCESS:
                // A skip also stores finished and reports true to the host. Because
                // finishOnBoarding is told it is a skip, trackSkip runs instead of trackFinish.
                prefs.write(onboardingStateKey, PREFS_VALUE_ONBOARDING_STATE_FINISHED);
                finishOnBoarding(true, true);

                // User skips the onBoarding
                trackSkip();
                break;
            case VelsarelOnBoardingPresentationModel.PROPERTY_INDICATOR:
                pageIndicator.setCurrentPage(boardingPresentationModel.getCurrentPage());

                trackPageView();
                break;
        }
    }

    /**
     * isFinished is passed to the host callback as providedLogin, and skip suppresses trackFinish.
     * The callers pass (true, false) for finish, (false, true) for a back-stop and (true, true)
     * for skip.
     */
    private void finishOnBoarding(boolean isFinished, boolean skip) {
        if (onOnBoardingFinishedCallback != null) {
            onOnBoardingFinishedCallback.onFinished(isFinished);
        }

        if (!skip) {
            trackFinish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole model is serialized, page list and button state included. Its listener is
        // transient and is reattached in onCreate.
        outState.putSerializable(PRESENTATION_MODEL_KEY, boardingPresentationModel);
        outState.putString(SAVE_ONBOARDING_STATE_KEY, onboardingStateKey);
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Keeps the model's index in step with swipes and with programmatic page changes.
        // setCurrentPage also refreshes the buttons and the indicator and may flag the last page
        // as reached.
        boardingPresentationModel.setCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    /**
     * Returns true when the model consumed the back press by stopping or going to the previous
     * page, and false only when the model has no listener. Tracking runs first in both cases.
     */
    public boolean onBackPressed() {
        trackBack();
        return boardingPresentationModel.handleBack();
    }

    public void trackBack() {
        final String page_name;

        // Pages 0 to 2 map to fixed names, and any other index reports an empty name.
        switch (this.boardingPresentationModel.getCurrentPage()) {
            default:
                page_name = "";
                break;
            case 0:
                page_name = "Velsarel Explanation 1: Mobile Checkin";
                break;
            case 1:
                page_name = "Velsarel Explanation 2: Wishes";
                break;
            case 2:
                page_name = "Velsarel Explanation 3: Smarthotel";
                break;
        }

        this.velsarelTrackingHelper.trackEvent(
                "my account registration",
                page_name,
                "CO:SmartHotel Activation - Back",
                "0",
                String.format("Click on %s Button", "Back")
        );
    }

    @Override
    public void onClick(final View v) {
        // The view id decides the action; any other view passed here is ignored.
        if (v.getId() == R.id.onboarding_skip_button) {
            boardingPresentationModel.onSkipClicked();
        } else if (v.getId() == R.id.onboarding_next_or_finished_button) {
            boardingPresentationModel.onNextClicked();
        }
    }

    /**
     * Called once per page by the adapter. The arguments carry the OnboardingPage under
     * "onboarding_page_key", which VelsarelOnBoardingContentFragment reads.
     */
    protected abstract Fragment createContentFragment(Bundle arguments);

    /**
     * The host receives true when the flow is finished or skipped, and false when it is stopped
     * with back on the first page.
     */
    public interface OnBoardingFinishedListener {
        void onFinished(boolean providedLogin);
    }

    // Pager Adapter ==============================================================================//

    class OnBoardingPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<OnboardingPage> pages;

        public OnBoardingPagerAdapter(FragmentManager fm, ArrayList<OnboardingPage> pages) {
            super(fm);

            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {

            // Pages are matched on getPagePosition rather than on list index, so list order does
            // not matter. With duplicate positions the first match wins, and when nothing matches
            // null is returned.
            for (OnboardingPage page : pages) {
                if (page.getPagePosition() == position) {
                    return createFragmentForPage(page);
                }
            }

            return null;
        }

        @Override
        public int getCount() {
            // The pager asks for positions 0 to size - 1, while the model's validation only
            // guarantees that no declared position is above size - 1.
            return this.pages.size();
        }

        private Fragment createFragmentForPage(OnboardingPage page) {
            Bundle arguments = createPageArguments(page);
            Fragment contentFragment = createContentFragment(arguments);

            return contentFragment;
        }

        private Bundle createPageArguments(OnboardingPage page) {
            Bundle arguments = new Bundle();
            // The key string is shared with VelsarelOnBoardingContentFragment.onCreate, so both
            // must change together.
            arguments.putSerializable("onboarding_page_key", page);

            return arguments;
        }
    }
}
