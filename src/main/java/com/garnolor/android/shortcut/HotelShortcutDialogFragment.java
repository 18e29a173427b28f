/*
 * Shows a dialog in which the user picks a name and one of two icons for a home-screen shortcut to
 * a hotel, then asks the launcher to pin that shortcut. The factory methods put the hotel key,
 * name and image URL into the fragment arguments. onCreate restores or builds a serializable
 * presentation model, and onPostCreateCustomView binds the inflated views to it, seeds the name
 * and starts a background image load whose result is written into the model. The positive button
 * reads the model's name and icon choice to build the shortcut's id, label, icon and deep-link
 * intent. Background tasks are registered under COMPONENT_ID in onResume and cancelled under it in
 * onPause.
 */
package com.garnolor.android.shortcut;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.IconCompat;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;
import com.garnolor.android.deeplink.DeepLinkActivity;

import com.bumptech.glide.Glide;

import java.util.concurrent.Future;

import unnamed.ActivityPresentationModelHost;
import unnamed.AppComponentProvider;
import unnamed.BindingAnnotations;
import unnamed.BitmapTransformer;
import unnamed.PushRegistrar;
import unnamed.PropertyBinding;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import unnamed.StringUtils;
import unnamed.TaskBuilder;
import unnamed.TaskFactory;
import unnamed.TaskFunction;
import unnamed.TaskResultHandler;
import unnamed.TrackingBundleFactory;

public class HotelShortcutDialogFragment extends CustomDialogFragment implements
                HotelShortcutPresentationModel.PreviewClickListener {

        /**
         * Key used both to register this fragment with TaskFactory and to run the loadBitmap task,
         * so a task result is matched to the registered fragment.
         */
        public static final String COMPONENT_ID = HotelShortcutDialogFragment.class.getSimpleName();

        public static final String ARG_HOTEL_KEY = "hotelKey";
        public static final String ARG_HOTEL_NAME = "hotelName";
        public static final String ARG_HOTEL_IMAGE_URL = "hotelImageURL";

        public static final String KEY_BUNDLE_PRESENTATION_MODEL = "KEY_BUNDLE_PRESENTATION_MODEL";

        public TrackingBundleFactory trackingUtil;

        public HotelShortcutPresentationModel presentationModel;

        /**
         * Set once the name has been seeded from the arguments, or when a model was restored, so a
         * recreated dialog does not overwrite a name the user edited.
         */
        private boolean shortcutNameInitialised;

        public static HotelShortcutDialogFragment newInstance(Context context, HotelDetailsModel hotelModel) {
                // Uses the main media URL and falls back to the thumbnail when it is empty; if
                // both are empty, loadBitmap later returns without loading anything.
                String imageUrl = StringUtils.isEmpty(hotelModel.getMainMediaUrl()) ? hotelModel.getThumbnailUrl() : hotelModel.getMainMediaUrl();
                return newInstance(context, hotelModel.getHotelKey(), hotelModel.getHotelName(), imageUrl);
        }

        public static HotelShortcutDialogFragment newInstance(Context context, SearchResultHotelModel hotelModel) {
                return newInstance(context, hotelModel.getHotelKey(), hotelModel.getHotelName(), hotelModel.getMainMediaUrl());
        }

        /**
         * The title and button labels are resolved here with the given context and stored under
         * the "arg_" keys, next to the hotel data.
         */
        public static HotelShortcutDialogFragment newInstance(Context context, String hotelKey, String hotelName, String hotelImageUrl) {
                final HotelShortcutDialogFragment shortcutDialogFragment = new HotelShortcutDialogFragment();
                final Bundle args = new Bundle();
                args.putString(ARG_HOTEL_KEY, hotelKey);
                args.putString(ARG_HOTEL_NAME, hotelName);
                args.putString(ARG_HOTEL_IMAGE_URL, hotelImageUrl);
                args.putString("arg_title", context.getString(R.string.HotelShortcut_DialogTitle));
                args.putString("arg_pos_button_text", context.getString(R.string.HotelShortcut_PositiveButton));
                args.putString("arg_neg_button_text", context.getString(R.string.Dialog_cancelButton));
                shortcutDialogFragment.setArguments(args);
                return shortcutDialogFragment;
        }

        @Override
        public void onAttach(Context context) {
                super.onAttach(context);
                // Injection runs in onAttach, which comes before onCreate and before any click
                // callback that uses trackingUtil.
                PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        }

        @Override
        public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                return inflater.inflate(R.layout.dialog_create_hotel_shortcut, container, false);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The model is set up here so that it exists before onPostCreateCustomView binds
                // views to it.
                initPresentationModel(savedInstanceState);
        }

        @Override
        public void onPostCreateCustomView(View customView) {
                bindViewsToModel(customView, new PropertyBinding.PropertyBinder());
                // This also sets the shortcut name. It runs after binding, so the listener is in
                // place when the change notifications fire.
                // A restored model keeps the name the user edited.
                if (!shortcutNameInitialised) {
                        presentationModel.setOriginalHotelName(getArguments().getString(ARG_HOTEL_NAME));
                        shortcutNameInitialised = true;
                }
                // Runs on every view creation, including after a restore, because iconBitmap is
                // transient and is not saved with the model.
                loadBitmap();
        }

        @Override
        public boolean onPositiveButtonClicked() {
                trackingUtil.trackEvent("Hotel Shortcuts", 4, "Create");
                // The shortcut is built before dismiss, while the activity and arguments are still
                // reachable.
                createShortcut();
                dismiss();
                return true;
        }

        @Override
        public boolean onNegativeButtonClicked() {
                trackingUtil.trackEvent("Hotel Shortcuts", 3, "Cancel");
                dismiss();
                return true;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
                super.onSaveInstanceState(outState);
                // Only the non-transient fields are saved: name, original name and icon choice;
                // the bitmap is reloaded in onPostCreateCustomView.
                outState.putSerializable("KEY_BUNDLE_PRESENTATION_MODEL", presentationModel);
        }

        @Override
        public void onResume() {
                super.onResume();
                TaskFactory.register(COMPONENT_ID, this);
        }

        @Override
        public void onPause() {
                super.onPause();
                // Cancels work queued under COMPONENT_ID, so no result handler runs while the
                // fragment is paused.
                TaskFactory.cancel(COMPONENT_ID);
        }

        /**
         * Position 0 is the default icon and position 1 is the hotel image; the tracked value is
         * position + 1, so 1 or 2.
         */
        @Override
        public void onClickPreview(int position) {
                if (position == 0) {
                        trackingUtil.trackEvent("Hotel Shortcuts", position + 1, "Shortcut Icon - default");
                } else {
                        trackingUtil.trackEvent("Hotel Shortcuts", position + 1, "Shortcut Icon - image");
                }
        }

        /**
         * Views are bound only when the root is a ViewGroup, but the listener is set in every case
         * so that notifyPropertyChanged calls reach the binder.
         */
        private void bindViewsToModel(View customView, PropertyBinding.PropertyBinder binding) {
                if (customView instanceof ViewGroup) {
                        BindingAnnotations.bindViews(binding, (ViewGroup) customView, presentationModel, true);
                }
                presentationModel.setPropertyListener(binding);
        }

        private Intent buildStartIntent() {
                final Bundle args = getArguments();
                final Intent startIntent = new Intent(getActivity(), DeepLinkActivity.class);
                startIntent.putExtra("app2app", true);
                startIntent.putExtra("activity", "hotel");
                startIntent.putExtra("hotelnumber", args.getString(ARG_HOTEL_KEY));
                startIntent.putExtra("hotelname", args.getString(ARG_HOTEL_NAME));

                return startIntent;
        }

        private void createShortcut() {
                // When the launcher cannot pin shortcuts, nothing is created, yet the caller still
                // dismisses the dialog.
                if (ShortcutManagerCompat.isRequestPinShortcutSupported(getActivity())) {

                        final Intent deepLinkIntent = buildStartIntent();
                        // setFlags replaces any flags already set with CLEAR_TASK. An action is
                        // set because shortcut intents must carry one, or building the shortcut
                        // fails.
                        deepLinkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        deepLinkIntent.setAction(Intent.ACTION_MAIN);

                        // The id comes from the name, icon choice and URL, so a different name or
                        // icon yields a separate shortcut rather than an update of the same one.
                        final ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(getActivity(), getShortcutId());
                        builder.setIcon(getShortcutIcon());
                        builder.setShortLabel(presentationModel.getShortcutName());
                        builder.setIntent(deepLinkIntent);
                        final ShortcutInfoCompat shortcutInfo = builder.build();

                        Intent pinnedShortcutCallbackIntent = new Intent(getActivity(), ShortcutCreatedReceiver.class);
                        // The launcher fires this broadcast to ShortcutCreatedReceiver once the
                        // user confirms the pin.
                        PendingIntent successCallback = PendingIntent.getBroadcast(getContext(), /* request code */ 0,
                                                                                   pinnedShortcutCallbackIntent, /* flags */ 0);
                        ShortcutManagerCompat.requestPinShortcut(getActivity(), shortcutInfo, successCallback.getIntentSender());
                }
        }

        /**
         * With the hotel image selected, the loaded bitmap is used, or a placeholder drawable if
         * the load has not finished or has failed; otherwise the default drawable is used.
         */
        private IconCompat getShortcutIcon() {
                if (presentationModel.isHotelIconSelected()) {
                        final Bitmap iconBitmap = presentationModel.getIconBitmap();
                        if (iconBitmap != null) {
                                return IconCompat.createWithBitmap(iconBitmap);
                        } else {
                                return IconCompat.createWithResource(getContext(), R.drawable.placeholder_hotel_shortcut_icon);
                        }
                } else {
                        return IconCompat.createWithResource(getContext(), R.drawable.default_hotel_shortcut_icon);
                }
        }

        private void loadBitmap() {
                final String arg_hotelImageURL = getArguments().getString(ARG_HOTEL_IMAGE_URL);
                // With no URL, iconBitmap stays null, so choosing the hotel icon gives the
                // placeholder.
                if (StringUtils.isEmpty(arg_hotelImageURL)) {
                        return;
                }

                final TaskBuilder loadBitmap = TaskFactory.create(getContext(), "loadBitmap", HotelShortcutDialogFragment.class, String.class);

                // The task gets the context and the URL as param. The icon is sized to the
                // launcher's large icon size, or to the shortcut_icon_size dimension when
                // ActivityManager is unavailable.
                loadBitmap.withTask((TaskFunction<Bitmap, String>) (context, param, state) -> {
                        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        final int largeIconSize;
                        if (am != null) {
                                largeIconSize = am.getLauncherLargeIconSize();
                        } else {
                                largeIconSize = context.getResources().getDimensionPixelSize(R.dimen.shortcut_icon_size);
                        }
                        try {
                                // into(width, height) returns a Future, and get() blocks until
                                // Glide has decoded the image.
                                final Future<Bitmap> bitmapFuture = Glide.with(context).load(param).asBitmap().into(largeIconSize, largeIconSize);
                                return BitmapTransformer.transform(bitmapFuture.get());
                        } catch (Exception e) {
                                // Any failure while loading or transforming is printed, and the
                                // task yields null.
                                e.printStackTrace();
                        }
                        return null;
                });
                // The handler receives the fragment as a parameter instead of capturing this;
                // setIconBitmap notifies the preview so the image appears once loaded.
                loadBitmap.withResultHandler((TaskResultHandler<HotelShortcutDialogFragment, Bitmap>) (dialog, bitmap) -> dialog.presentationModel.setIconBitmap(bitmap))
                                .execute(arg_hotelImageURL, COMPONENT_ID);
        }

        /**
         * Example: key "123", name "Grand" and default icon give "123Grandfalse"; with the hotel
         * icon selected, the id is "123Grandtrue" followed by the image URL.
         */
        private String getShortcutId() {
                final String hotelId = getArguments().getString(ARG_HOTEL_KEY, "");
                final String iconSelected = String.valueOf(presentationModel.isHotelIconSelected());
                final String shortcutName = presentationModel.getShortcutName();
                String id = hotelId + shortcutName + iconSelected;
                if (presentationModel.isHotelIconSelected()) {
                        final String arg_hotelImageURL = getArguments().getString(ARG_HOTEL_IMAGE_URL, "");
                        id += arg_hotelImageURL;
                }
                return id;
        }

        private void initPresentationModel(Bundle savedInstanceState) {
                if (savedInstanceState != null) {
                        presentationModel = (HotelShortcutPresentationModel) savedInstanceState.getSerializable(KEY_BUNDLE_PRESENTATION_MODEL);
                        // The flag is true only when a saved model was actually found in the
                        // bundle.
                        shortcutNameInitialised = presentationModel != null;
                }
                if (presentationModel == null) {
                        presentationModel = new HotelShortcutPresentationModel();
                }
                // Host and listener are set on every creation, so the model refers to the current
                // activity and fragment.
                presentationModel.setHost(new ActivityPresentationModelHost(requireActivity()));
                presentationModel.setValue(this);
        }
}
