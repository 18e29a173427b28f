/*
 * Shows a user's first name, last name and circular profile photo, and lets the user pick, crop
 * and upload a new photo. Names and photo URL come from the fragment arguments, a saved
 * presentation model, a loader result or an upload result, and all of them go through
 * setVelsarelUser into the presentation model. The model reports changes back through
 * onPropertyChanged, which writes the bound views. A new photo goes from changeProfileImage to the
 * image chooser (request 200), then an optional storage permission request, then the crop screen
 * (request 203). The cropped image is copied into a cache file, which the upload use case sends;
 * its result ends in handleUploadUserPictureResult.
 */
package com.garnolor.android.velsarel.account;

import com.garnolor.android.R;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.common.tracking.hockeyapp.customexceptions.NetworkConnectivityAwareException;
import com.garnolor.android.velsarel.model.VelsarelUser;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.ClickListenerFactory;
import unnamed.ConichiAccountHeaderPresentationModel;
import unnamed.ConichiManager;
import unnamed.ConichiResult;
import unnamed.ConichiUploadUserPictureFromDeviceUseCase;
import unnamed.DrawableUtils;
import unnamed.ConichiErrorHandler;
import unnamed.ErrorReporter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import unnamed.NetworkUtils;
import unnamed.PropertyListener;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import unnamed.UseCaseExecutor;
import unnamed.Log2;
import unnamed.ConichiUserLoader;
import unnamed.ViewUtils;

public class VelsarelAccountHeaderFragment extends BaseDiFragment implements LoaderManager.LoaderCallbacks<ConichiResult<VelsarelUser,
        VelsarelManagerException>>, View.OnClickListener, PropertyListener, ConichiAccountHeaderPresentationModel.Listener {
    /**
     * Loader id passed to ConichiUserLoader.initLoader; onCreateLoader ignores it and always
     * builds the same loader.
     */
    private static final int LOADER_ID = 74;

    private static final String KEY_VELSAREL_ACCOUNT_HEADER_FRAGMENT_PRESENTATION_MODEL = "key_velsarel_account_header_fragment_presentation_model";

    private static final String ARG_FIRST_NAME = "arg_first_name";
    private static final String ARG_LAST_NAME = "arg_last_name";
    private static final String ARG_PHOTO_URL = "arg_photo_url";

    /**
     * These public fields are read right after inject() in onAttach and in onCreateLoader, so
     * injection must have set them by then.
     */
    public ConichiUploadUserPictureFromDeviceUseCase velsarelUploadUserPictureFromDevice;

    public UseCaseExecutor.Builder useCaseExecutorBuilder;

    public ConichiManager velsarelManager;

    private ConichiAccountHeaderPresentationModel presentationModel;

    private UseCaseExecutor useCaseExecutor;

    private TextView firstNameTextView;
    private TextView lastNameTextView;
    private ImageView profileImageView;
    private ImageView updateImageView;
    private Drawable placeholderDrawable;
    /**
     * Holds the picked image while the storage permission request is pending, so
     * onRequestPermissionsResult can resume cropping with it.
     */
    private Uri imageUri;

    public VelsarelAccountHeaderFragment() {
    }

    /**
     * Any of the three values may be null; they only seed a brand-new presentation model, never
     * one restored from saved state.
     */
    public static VelsarelAccountHeaderFragment newInstance(final String firstName, final String lastName, final String profilePhotoUrl) {
        final Bundle args = new Bundle();
        args.putString(ARG_FIRST_NAME, firstName);
        args.putString(ARG_LAST_NAME, lastName);
        args.putString(ARG_PHOTO_URL, profilePhotoUrl);

        final VelsarelAccountHeaderFragment velsarelAccountHeaderFragment = new VelsarelAccountHeaderFragment();
        velsarelAccountHeaderFragment.setArguments(args);

        return velsarelAccountHeaderFragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The model must exist before the loader starts, because loader results are written into
        // it through setVelsarelUser.
        initPresentationModel(savedInstanceState);
        // This fragment receives the loader callbacks; onLoadFinished pushes the loaded user into
        // the model.
        ConichiUserLoader.initLoader(getActivity(), LOADER_ID, this);
    }

    @Override
    public void onAttach(final Context context) {
        // inject() runs before super.onAttach and before the executor is built, because the
        // builder and the upload use case are injected fields.
        inject();
        super.onAttach(context);
        // Every result of the upload use case is routed to handleUploadUserPictureResult.
        this.useCaseExecutor = useCaseExecutorBuilder.addUseCase(velsarelUploadUserPictureFromDevice, this::handleUploadUserPictureResult)
                                                     .build(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.velsarel_account_header_fragment, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(final View rootView) {
        firstNameTextView = (TextView) ViewUtils.findView(rootView, R.id.first_name);
        lastNameTextView = (TextView) ViewUtils.findView(rootView, R.id.last_name);
        profileImageView = (ImageView) ViewUtils.findView(rootView, R.id.user_image);
        updateImageView = (ImageView) ViewUtils.findView(rootView, R.id.update_image);

        // Clicks reach onClick, which forwards only profile image clicks to the model.
        profileImageView.setOnClickListener(ClickListenerFactory.create(this));
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The placeholder is loaded only while the field is null; once a photo arrives it holds
        // the circular photo, so a re-created view shows the last photo while the next one loads.
        if (placeholderDrawable == null) {
            placeholderDrawable = DrawableUtils.getDrawable(getContext(), presentationModel.getPlaceholderResId());
        }

        // This runs after bindViews, because the property callbacks it can trigger write into the
        // bound views, and after the placeholder is loaded, because the photo request uses it.
        presentationModel.initialize();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole model is stored as a Serializable and read back in initPresentationModel.
        outState.putSerializable(KEY_VELSAREL_ACCOUNT_HEADER_FRAGMENT_PRESENTATION_MODEL, presentationModel);
    }

    private void initPresentationModel(final Bundle savedInstanceState) {
        // When the bundle has no model under this key, getSerializable gives null and the branch
        // below builds a fresh one.
        if (savedInstanceState != null) {
            presentationModel = (ConichiAccountHeaderPresentationModel) savedInstanceState.getSerializable(
                    KEY_VELSAREL_ACCOUNT_HEADER_FRAGMENT_PRESENTATION_MODEL);
        }

        if (presentationModel == null) {
            presentationModel = new ConichiAccountHeaderPresentationModel();
            final Bundle arguments = getArguments();

            if (arguments != null) {
                setVelsarelUser(arguments.getString(ARG_FIRST_NAME), arguments.getString(ARG_LAST_NAME), arguments.getString(ARG_PHOTO_URL));
            }
        }

        // The placeholder and both listeners are set on every path, so a restored model is also
        // attached to this fragment instance.
        presentationModel.setPlaceholderResId(R.drawable.ic_drawer_large_profile_image);
        presentationModel.setPresentationChangeListener(this);
        presentationModel.setListener(this);
    }

    @Override
    public void onPropertyChanged(final String property) {
        // Each property name refreshes only its own view; unknown names fall to the empty default.
        // A null name would throw, since a switch on a null String throws NullPointerException.
        switch (property) {
            case "property_name":
                firstNameTextView.setText(presentationModel.getFirstName());
                break;

            case "property_last_name":
                lastNameTextView.setText(presentationModel.getLastName());
                break;

            case "property_photo":
                // Without an attached activity there is no context for Glide, so the photo change
                // is dropped.
                if (getActivity() != null) {
                    Glide.with(getActivity())
                               .load(presentationModel.getProfilePhotoURL())
                               .asBitmap()
                               .placeholder(placeholderDrawable)
                               .centerCrop()
                               .into(new BitmapImageViewTarget(profileImageView) {
                                   @Override
                                   public void setResource(final Bitmap resource) {
                                       // The loaded bitmap is wrapped as a circular drawable
                                       // instead of being set directly.
                                       final RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                       roundedDrawable.setCircular(true);

                                       // Reused as the placeholder for the next photo request.
                                       placeholderDrawable = roundedDrawable;
                                       profileImageView.setImageDrawable(roundedDrawable);
                                       // The camera badge is set only once a photo bitmap has
                                       // actually arrived.
                                       updateImageView.setImageResource(R.drawable.ic_camera);
                                   }
                               });
                }
                break;

            default:
        }
    }

    @Override
    public void changeProfileImage() {
        // Request code 200 is the one onActivityResult matches to hand the pick to
        // handleImagePicker.
        startActivityForResult(CropImage.getPickImageChooserIntent(getContext(), getString(R.string.select_image_source), false),
                200);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A pick is used only when it succeeded, but a crop result is passed on with any result
        // code, because handleCroppedImage also reports crop errors.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            handleImagePicker(data);
        } else if (requestCode == 203) {
            handleCroppedImage(resultCode, data);
        }
    }

    @SuppressLint("InlinedApi")
    private void handleImagePicker(final Intent data) {
        final Uri imageUri = CropImage.getPickImageResultUri(getContext(), data);
        // On API 23 and above, when CropImage.isReadExternalStoragePermissionsRequired returns true for the URI, a storage permission is
        // requested first. The URI is kept in the field until onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && CropImage.isReadExternalStoragePermissionsRequired(getContext(), imageUri)) {
            this.imageUri = imageUri;
            // Request code 0 is not checked in onRequestPermissionsResult, which only looks at the
            // stored URI and the first grant.
            requestPermissions(new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE }, 0);
        } else {
            startCropImageActivity(imageUri);
        }
    }

    private void handleCroppedImage(final int resultCode, final Intent data) {
        // The crop result is read before the result code is checked: its URI is used on success
        // and its error on result code 204.
        final CropImage.ActivityResult result = CropImage.getActivityResult(data);
        if (resultCode == Activity.RESULT_OK) {
            try {
                // The stream is closed inside copyInputStreamToFile, on success and on failure.
                final InputStream inputStream = getContext().getContentResolver().openInputStream(result.getUri());

                final File tempDirectory = getContext().getCacheDir();
                // The directory is created only when missing; a failed mkdirs becomes an
                // IOException handled below.
                if (!tempDirectory.exists() && !tempDirectory.mkdirs()) {
                    throw new IOException("Could not create cache directory.");
                }
                // A fixed file name, so each upload overwrites the previous temporary copy.
                final File tempImageFile = new File(tempDirectory, "velsarel-avatar.jpg");
                copyInputStreamToFile(inputStream, tempImageFile);

                // copyInputStreamToFile deletes the file when copying fails, so in that case this
                // check skips the upload.
                if (tempImageFile.exists()) {
                    useCaseExecutor.execute(velsarelUploadUserPictureFromDevice, tempImageFile.getAbsolutePath());
                }
            } catch (final IOException exception) {
                // Covers failures to open the cropped image or create the cache directory; the
                // user gets no message here, unlike the crop error branch.
                ErrorReporter.report(new NetworkConnectivityAwareException(exception, NetworkUtils.isNetworkAvailable(getActivity())));
                Log2.error("VelsarelAccountHeaderFragment", "Failed upload avatar.", exception);
            }
        } else if (resultCode == 204) {
            // Any crop result code other than RESULT_OK or 204 is ignored without a message.
            ErrorReporter.report(new NetworkConnectivityAwareException(result.getError(), NetworkUtils.isNetworkAvailable(getActivity())));
            Log2.error("VelsarelAccountHeaderFragment", "Failed upload avatar.", result.getError());
            Toast.makeText(getContext(), R.string.velsarel_error_generic_message, Toast.LENGTH_LONG).show();
        }
    }

    private void handleUploadUserPictureResult(final ConichiResult<VelsarelUser, VelsarelManagerException> resultHandler) {
        // On success the returned user replaces the model's names and photo URL, which refreshes
        // the header; on failure uploadFailed shows the error.
        resultHandler.handle(user -> setVelsarelUser(user.getFirstName(), user.getLastName(), user.getProfilePhotoURL()), this::uploadFailed);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Cropping resumes only with a stored URI and a first grant; a denial or an empty grant
        // array shows the restricted-library message.
        if (imageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(imageUri);
        } else {
            Toast.makeText(getContext(), getString(R.string.velsarel_header_view_fotolibrary_error_restricted_message),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void startCropImageActivity(final Uri imageUri) {
        // start cropping activity for pre-acquired image saved on the device
        startActivityForResult(CropImage.activity(imageUri)
                 .setGuidelines(CropImageView.Guidelines.ON)
                 .setFixAspectRatio(true)
                 .setCropShape(CropImageView.CropShape.OVAL)
                 .getIntent(getContext()), 203);
    }

    private void copyInputStreamToFile(final InputStream inputStream, final File file) {
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);

            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int read;

            while ((read = inputStream.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
        } catch (final Exception exception) {
            // The error is not rethrown; callers detect the failure only by the deleted file.
            ErrorReporter.report(new NetworkConnectivityAwareException(exception, NetworkUtils.isNetworkAvailable(getActivity())));
            Log2.error("VelsarelAccountHeaderFragment", "Failed to copy avatar image for upload.", exception);
            file.delete();
        } finally {
            // If closing the output throws, the input close in the same try is skipped.
            try {
                if (output != null) {
                    output.close();
                }
                inputStream.close();
            } catch (final IOException exception) {
                Log2.error("VelsarelAccountHeaderFragment", "Error while closing the avatar for upload.", exception);
            }
        }
    }

    @Override
    public void onClick(final View view) {
        if (R.id.user_image == view.getId()) {
            presentationModel.onProfileImageClicked();
        }
    }

    @Override
    public Loader<ConichiResult<VelsarelUser, VelsarelManagerException>> onCreateLoader(int id, Bundle args) {
        // Builds the user loader on the injected manager; the id and args are not used.
        return new ConichiUserLoader(getContext(), velsarelManager);
    }

    @Override
    public void onLoadFinished(final Loader<ConichiResult<VelsarelUser, VelsarelManagerException>> loader,
                               final ConichiResult<VelsarelUser, VelsarelManagerException> result) {
        try {
            // get throws VelsarelManagerException when loading failed, and the catch shows that
            // error instead of touching the model.
            final VelsarelUser velsarelUser = result.get();
            setVelsarelUser(velsarelUser.getFirstName(), velsarelUser.getLastName(), velsarelUser.getProfilePhotoURL());
        } catch (final VelsarelManagerException exception) {
            ConichiErrorHandler.showError(getActivity(), exception);
        }
    }

    @Override
    public void onLoaderReset(final Loader<ConichiResult<VelsarelUser, VelsarelManagerException>> loader) {
    }

    /**
     * Shared by the arguments, the loader result and the upload result; the photo URL is set
     * before the names.
     */
    void setVelsarelUser(final String firstName, final String lastName, final String profilePhotoUrl) {
        presentationModel.setProfilePhotoURL(profilePhotoUrl);
        presentationModel.setFirstName(firstName);
        presentationModel.setLastName(lastName);
    }

    public void uploadFailed(final VelsarelManagerException exception) {
        ConichiErrorHandler.showError(getActivity(), exception, true);
    }

    /**
     * Touches the bound views directly, so it only works after onCreateView has run; earlier it
     * throws on the null fields.
     */
    public void disableUpload() {
        profileImageView.setEnabled(false);
        updateImageView.setVisibility(View.GONE);
    }

}
