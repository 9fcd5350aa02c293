// Stand-in for the ads SDK's error report: a description only.
package adsdk;

public class AdFailure {

    private final String description;

    public AdFailure(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
