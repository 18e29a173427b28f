/*
 * Base of a banner campaign step. It holds the step's id, its banner and a link to the next step,
 * kept both as an id and as a resolved step, and leaves display to subclasses.
 */
package de.d360.android.sdk.v2.banner.step;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;

/** One screen of a banner campaign; a step may lead to a next one. */
public abstract class AbstractStep {

    private final String id;
    private Banner banner;
    /**
     * The id names the next step, while nextStep holds the step itself once linked. ImageStep
     * reads only nextStep.
     */
    private String nextStepId;
    private AbstractStep nextStep;

    public AbstractStep(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public String getNextStepId() {
        return nextStepId;
    }

    public void setNextStepId(String nextStepId) {
        this.nextStepId = nextStepId;
    }

    public AbstractStep getNextStep() {
        return nextStep;
    }

    public void setNextStep(AbstractStep nextStep) {
        this.nextStep = nextStep;
    }

    public abstract void display(ExecutionContext executionContext);
}
