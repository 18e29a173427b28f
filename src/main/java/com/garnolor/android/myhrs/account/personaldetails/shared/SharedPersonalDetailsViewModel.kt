/*
 * Loads the MyHRS profile once, when the view model is built, and exposes it with a flag telling
 * whether a profile arrived.
 */
package com.garnolor.android.myhrs.account.personaldetails.shared

import androidx.lifecycle.LiveData

import com.garnolor.android.common.model.MyHrsProfile
import com.garnolor.android.common.viewmodel.livedata.map
import com.garnolor.android.common.viewmodel.tasks.toOneTimeTask

import unnamed.BaseViewModel
import unnamed.GetMyHrsProfileUseCase
import unnamed.MyHrsAccountEditorComposite

class SharedPersonalDetailsViewModel(
    val myHrsAccountEditorComposite: MyHrsAccountEditorComposite,
    getMyHrsProfileUseCase: GetMyHrsProfileUseCase) : BaseViewModel() {
    /**
     * Runs as part of construction, so the load starts before any caller observes it.
     */
    val profileLiveData = execute(getMyHrsProfileUseCase.toOneTimeTask())
    /**
     * True for a non-null profile, false when the result is null.
     */
    val initialStatusLiveData = profileLiveData.map { it != null }

    fun profileLiveData(): LiveData<MyHrsProfile?> {
        return profileLiveData
    }

    fun initialStatusLiveData(): LiveData<Boolean> {
        return initialStatusLiveData
    }
}
