package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GalleryViewModel extends ViewModel {

    private final MutableLiveData<String> text = new MutableLiveData<>("This is the gallery");

    public LiveData<String> getText() {
        return text;
    }
}
