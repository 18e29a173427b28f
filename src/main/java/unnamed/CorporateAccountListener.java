package unnamed;

/** Told when the user's account with the company becomes active, inactive or can't be checked. */
public interface CorporateAccountListener {

    void onCorporateAccountActivated();

    void onCorporateAccountDeactivated();

    void onCorporateAccountError(int errorCode);
}
