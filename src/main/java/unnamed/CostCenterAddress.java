package unnamed;

import java.io.Serializable;

/** The billing address of a company cost centre, as the corporate configuration gives it. */
public class CostCenterAddress implements Serializable {

    public static final long serialVersionUID = 1L;

    public String company;
    public String street;
    public String postalCode;
    public String city;
    public String country;

    public String getCompany() {
        return company;
    }

    public String getStreet() {
        return street;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }
}
