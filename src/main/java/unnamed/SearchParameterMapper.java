package unnamed;

/** (being written) */
public class SearchParameterMapper {
}
