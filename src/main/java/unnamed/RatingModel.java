package unnamed;

/**
 * One rating of a hotel kept with a booked hotel.
 */
public class RatingModel {
}
