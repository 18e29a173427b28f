package unnamed;

/** A screen whose form parts join one {@link EditorComposite}. */
public interface EditorCompositeProvider {

    EditorComposite getEditorComposite();
}
