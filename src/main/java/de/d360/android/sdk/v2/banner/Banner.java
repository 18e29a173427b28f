package de.d360.android.sdk.v2.banner;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;
import de.d360.android.sdk.v2.banner.campaign.ExecutionState;
import de.d360.android.sdk.v2.banner.listener.BannerListener;
import de.d360.android.sdk.v2.banner.step.AbstractStep;
import de.d360.android.sdk.v2.utils.D360Log;

import java.util.HashMap;
import java.util.Observable;

/**
 * Holds the steps of one banner keyed by id, along with its listener, events service and display
 * flags.
 */
public class Banner extends Observable{

    // declare crm event names
    public static class CrmEvent {
        /**
         * Names under which banner events are reported. Each one corresponds to an entry of Event.
         */
        public static final String OPENED = "bnr_BannerOpened";
        public static final String CLOSED = "bnr_BannerClosed";
        public static final String DOWNLOADED = "bnr_BannerDownloaded";
        public static final String ERROR = "bnr_BannerError";
        public static final String LEFT_APPLICATION = "bnr_BannerClickedOut";
        public static final String CLICKED = "bnr_BannerClicked";
    }
    // declare events which can be pushed to the banner
    public enum Event {
        DOWNLOADED, ERROR, OPENED, CLOSED, CLICKED, LEFT_APPLICATION;
    }

    private HashMap<String, AbstractStep> mSteps = new HashMap<>();
    private String mFirstStepId;
    private int mStepCount = 0;

    private BannerListener mBannerListener = null;
    private ImageView mCloseButton = null;
    private boolean mHasCloseButton = false;

    private ExecutionState mExecutionState = new ExecutionState();
    private D360Events mEventsService = null;

    private boolean mIsOpened = false;
    private boolean mIsFullScreen = false;
    private boolean mBrokenByError = false;
    /** internal flag which shows if banner was ever opened */
    private Boolean mWasOpened = false;

    public Banner() {

    }


    // ===========================================================
    // Methods
    // ===========================================================
    /** Sets the id of the first step which will be called in the banner */
    public void setFirstStepId(String stepId) {
        mFirstStepId = stepId;
    }

    /** @return Get the first step id in the banner */
    public String getFirstStepId() {
        return mFirstStepId;
    }

    public void addStep(AbstractStep step) {
        // The back-reference is set before the step is stored, so every step reachable through
        // getStep already points at this banner.
        step.setBanner(this);
        // Steps are keyed by their own id, so adding a step whose id is already present replaces
        // the earlier one in the map.
        if (mSteps.put(step.getId(), step) == null) {
            mStepCount++;
        }
    }

    public void removeStep(String idToRemove) {
        // The count drops only when the id is present. Removing an unknown or already removed id
        // leaves it unchanged.
        if (mSteps.containsKey(idToRemove)) {
            mSteps.remove(idToRemove);
            mStepCount--;
        }
    }

    /** @return The first step of the banner or null if there isn't a first step or this step is not existing */
    public AbstractStep getFirstStep() {
        return getStep(getFirstStepId());
    }

    /** @param id Expects id of the step
     *  @return The requested step or null if there is no such step*/
    public AbstractStep getStep(String id) {
        // A null id, or one that was never added, yields null rather than an exception.
        if (mSteps.containsKey(id)) {
            return mSteps.get(id);
        } else {
            return null;
        }
    }

    /** @param listener Sets the listener which will be fired on banner events */
    public void setBannerListener(BannerListener listener){
        mBannerListener = listener;
    }

    /** @return Returns the banner listener or null if there is no such listener */
    public BannerListener getBannerListener() {
        return mBannerListener;
    }

    /** @param service Sets events service (needed for sending events back to the backend) */
    public void setEventsService(D360Events service){
        mEventsService = service;
    }

    /** @return D360Events service which takes care of sending events back to the backend */
    public D360Events getEventsService(){
        return mEventsService;
    }

    /** Should be used to send banner events (like clicks) back to the backend */
    public void notifyEvent(Event state){
        // A null state throws NullPointerException here, because switching on a null enum
        // reference fails before any case is matched.
        switch(state){
            case CLICKED:
                handleBannerClickedEvent();
                break;
            case LEFT_APPLICATION:
                handleBannerLeftApplicationEvent();
                break;
            case CLOSED:
                handleBannerClosedEvent();
                break;
            case OPENED:
                handleBannerOpenedEvent();
                break;
            case ERROR:
                handleBannerErrorEvent();
                break;
            case DOWNLOADED:
                handleBannerDownloadedEvent();
                break;
        }
    }

    /** @return Returns true when there are configured steps */
    public boolean hasSteps() {
        // Emptiness is judged by the counter rather than the map, so it follows the addStep and
        // removeStep calls.
        return mStepCount > 0;
    }

    /** @param fullScreen Sets full screen flag */
    public void setIsFullScreen(boolean fullScreen){
        mIsFullScreen = fullScreen;
    }

    /** @return Returns true when the banner has a full screen flag */
    public boolean isFullScreen(){
        return mIsFullScreen;
    }

    /** @param button Image view which is the close button of the banner */
    public void setCloseButton(ImageView button) {
        mCloseButton = button;
    }

    /** @return ImageView which represents the button which will close the banner. Returns null if there is no close button. */
    public ImageView getDefaultCloseButton_unused_guard() {
        return null;
    }

    /** @return the close button, or null before one is set */
    public ImageView getCloseButton() {
        return mCloseButton;
    }

    public void setHasCloseButton(boolean hasCloseButton) {
        mHasCloseButton = hasCloseButton;
    }

    public boolean hasCloseButton() {
        return mHasCloseButton;
    }

    /** A plain close icon sized to a tenth of the screen width. */
    public ImageView getDefaultCloseButton(ExecutionContext executionContext) {
        ImageView button = new ImageView(executionContext.getContextActivity());
        Drawable icon = executionContext.getContextActivity().getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        button.setImageDrawable(icon);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        button.setMaxWidth(metrics.widthPixels / 10);
        button.setAdjustViewBounds(true);
        return button;
    }

    public void setCloseButtonUpperRightPositionParams(ImageView button) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        button.setLayoutParams(params);
    }

    public ExecutionState getExecutionState() {
        return mExecutionState;
    }

    public boolean isOpened() {
        return mIsOpened;
    }

    private void handleBannerOpenedEvent() {
        mIsOpened = true;
        mWasOpened = true;
        report(CrmEvent.OPENED);
        if (mBannerListener != null) mBannerListener.onBannerOpened(this);
    }

    /** A banner that was never opened reports no close. */
    private void handleBannerClosedEvent() {
        if (!mWasOpened) {
            return;
        }
        mIsOpened = false;
        report(CrmEvent.CLOSED);
        if (mBannerListener != null) mBannerListener.onBannerClosed(this);
    }

    private void handleBannerDownloadedEvent() {
        report(CrmEvent.DOWNLOADED);
        if (mBannerListener != null) mBannerListener.onBannerDownloaded(this);
    }

    /** Reported once: later errors of a broken banner are dropped. */
    private void handleBannerErrorEvent() {
        if (mBrokenByError) {
            return;
        }
        mBrokenByError = true;
        report(CrmEvent.ERROR);
        if (mBannerListener != null) mBannerListener.onBannerError(this);
    }

    private void handleBannerClickedEvent() {
        report(CrmEvent.CLICKED);
        if (mBannerListener != null) mBannerListener.onBannerClicked(this);
    }

    private void handleBannerLeftApplicationEvent() {
        report(CrmEvent.LEFT_APPLICATION);
        if (mBannerListener != null) mBannerListener.onBannerLeftApplication(this);
    }

    private void report(String crmEvent) {
        D360Log.i("(Banner#report()) " + crmEvent);
        if (mEventsService != null) {
            mEventsService.bnrBannerEvent(crmEvent, mExecutionState.getBannerId());
        }
        setChanged();
        notifyObservers(crmEvent);
    }
}
