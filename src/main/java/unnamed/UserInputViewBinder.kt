package unnamed

/** A view binder of a form: the user's input can be read from its views and put back into them. */
abstract class UserInputViewBinder<VM, UserInput>(viewModel: VM? = null) : ViewBinder<VM>(viewModel) {

    abstract fun getUserInput(): UserInput

    abstract fun setUserInput(userInput: UserInput)
}
