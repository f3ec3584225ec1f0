package app.util2;

import androidx.core.content.FileProvider;

/**
 * The app's files under the authority "<package>.fileprovider" (TakePhoto's TConstant, HandoutUtil), beside
 * androidx's FileProvider under "<package>.fileProvider" (UriHelper, FaqPhotoTools, PickerHelper). Both share
 * res/xml/file_paths. FileProvider of androidx core 1.3.2 serves one authority per declaration, hence this second class.
 */
public class AppFileProvider extends FileProvider {
}
