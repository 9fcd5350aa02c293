// Stand-in for the consent SDK's request parameters: the under-age flag.
package consent;

public class ConsentParams {

    public final boolean underAge;

    private ConsentParams(boolean underAge) {
        this.underAge = underAge;
    }

    public static class Builder {

        private boolean underAge;

        public Builder setUnderAge(boolean underAge) {
            this.underAge = underAge;
            return this;
        }

        public ConsentParams build() {
            return new ConsentParams(underAge);
        }
    }
}
