package unnamed;

/** A view group whose children are built from one item layout, one per item of a model. */
public interface CollectionView {

    void setCount(int count);

    void setModel(Object model);
}
