package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON body of a stats report: the text the app hands over.
 */
public class StatsReportBody {

    @SerializedName("info")
    private final String info;

    public StatsReportBody(String info) {
        this.info = info;
    }
}
