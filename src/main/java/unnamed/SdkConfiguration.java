package unnamed;

/** Settings of the zenleren SDK that D360Options carries; none are read yet. */
public class SdkConfiguration {
}
