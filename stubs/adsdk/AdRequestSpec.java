// Stand-in for the ads SDK's ad request: no network, so it carries no targeting.
package adsdk;

public class AdRequestSpec {

    public static class Builder {

        public AdRequestSpec build() {
            return new AdRequestSpec();
        }
    }
}
