// Stand-in for the ads SDK's load error: the failure a unit reports when it does not fill.
package adsdk;

public class AdLoadFailure extends AdFailure {

    public AdLoadFailure(String description) {
        super(description);
    }
}
