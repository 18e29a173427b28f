package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.garnolor.android.common.viewmodel.tasks.ScopedTaskExecutor
import com.garnolor.android.common.viewmodel.tasks.subscribeAsLiveData

/** A view model whose tasks run in its own scope, which ends when the view model is disposed. */
abstract class BaseViewModel : ViewModel() {

    private val taskExecutor = ScopedTaskExecutor()

    fun <Result> runTask(task: CoroutineTask<Result>): LiveData<Result> = task.subscribeAsLiveData(taskExecutor)

    fun <Result> execute(task: CoroutineTask<Result>): LiveData<Result> = runTask(task)

    open fun dispose() {
        taskExecutor.stop()
    }

    override fun onCleared() {
        dispose()
    }
}
