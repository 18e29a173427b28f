package unnamed;

/** (being written) */
public class TariffEligibility {
}
