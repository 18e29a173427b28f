package unnamed;

import java.util.ArrayList;

/** Told by ReloginBroadcastReceiver when the user logged in again or out, with the actions left to redo. */
public interface ReloginListener {

    void onRelogin(ArrayList<String> actions);

    void onLogout(ArrayList<String> actions);
}
