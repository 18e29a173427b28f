package unnamed;

/** (being written) */
public class FilterViewsController {
}
