package unnamed;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;
import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.velsarel.model.VelsarelUser;

/** Uploads the guest's photo from an image file on the device; gives the guest with the new photo. */
public class ConichiUploadUserPictureFromDeviceUseCase implements UseCaseWithoutCoroutines<String, ConichiResult<VelsarelUser, VelsarelManagerException>> {

    private final ConichiManager manager;

    public ConichiUploadUserPictureFromDeviceUseCase(ConichiManager manager) {
        this.manager = manager;
    }

    @Override
    public ConichiResult<VelsarelUser, VelsarelManagerException> execute(String imagePath) {
        try {
            return ConichiResult.ofValue(manager.uploadAvatar(imagePath));
        } catch (VelsarelManagerException e) {
            return ConichiResult.ofError(e);
        }
    }
}
