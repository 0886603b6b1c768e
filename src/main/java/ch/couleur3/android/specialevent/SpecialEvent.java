/*
 * Holds one time-bounded event: its name, display title and description, plus two windows of
 * epoch-millisecond timestamps. One window covers when the event runs and the other covers when
 * onboarding should be shown. Both checks delegate to the same inclusive interval test.
 */
package ch.couleur3.android.specialevent;

public class SpecialEvent {

    /**
     * Compared as raw longs, so callers must pass dates in the same unit to isCurrent and
     * isNeedOnboarding.
     */
    private long startDate;
    private long endDate;

    /**
     * SpecialEventManager uses this as the preference key that records the event as read.
     */
    private String name;
    private String title;
    private String description;
    private long onboardingStartDate;
    private long onboardingEndDate;


    public SpecialEvent(long startDate, long endDate, String name, String title, String description, long onboardingStartDate, long onboardingEndDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.name = name;
        this.title = title;
        this.description = description;
        this.onboardingStartDate = onboardingStartDate;
        this.onboardingEndDate = onboardingEndDate;
    }

    public boolean isCurrent(long date) {
        return isInInterval(date, this.startDate, this.endDate);
    }

    public boolean isNeedOnboarding(long date) {
        return isInInterval(date, this.onboardingStartDate, this.onboardingEndDate);
    }

    public String getName() {
        return name;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getOnboardingStartDate() {
        return onboardingStartDate;
    }

    public long getOnboardingEndDate() {
        return onboardingEndDate;
    }

    @Override
    public String toString() {
        return "SpecialEvent{" +
                "startDate=" + startDate +
                ", endDate=" + endDate +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", onboardingStartDate=" + onboardingStartDate +
                ", onboardingEndDate=" + onboardingEndDate +
                '}';
    }

    /**
     * Both bounds are inclusive: with start 10 and end 20, dates 10 and 20 give true and 21 gives
     * false. If start exceeds end, no date matches.
     */
    public static boolean isInInterval(long date, long startDate, long endDate) {
        return date >= startDate && date <= endDate;
    }
}
