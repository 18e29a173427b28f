package unnamed;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

import java.io.File;

/** Deletes a crash report's attachment file; tells whether it is gone. */
public class DeleteAttachmentUseCase implements UseCaseWithoutCoroutines<File, Boolean> {

    @Override
    public Boolean execute(File file) {
        return !file.exists() || file.delete();
    }
}
