package unnamed

import androidx.lifecycle.MutableLiveData

/** The state of a screen, set by its view model. */
class StateLiveData<T> : MutableLiveData<T>()
