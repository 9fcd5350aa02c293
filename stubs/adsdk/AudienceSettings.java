// Stand-in for the ads SDK's request configuration: child-directed tag and max rating.
package adsdk;

public class AudienceSettings {

    public final int childDirectedTag;
    public final String maxContentRating;

    private AudienceSettings(Builder builder) {
        childDirectedTag = builder.childDirectedTag;
        maxContentRating = builder.maxContentRating;
    }

    public static class Builder {

        private int childDirectedTag = -1;
        private String maxContentRating = "";

        /**
         * This stub stores any tag, while the ads SDK keeps only -1, 0 or 1 and ignores other
         * values.
         */
        public Builder setChildDirectedTag(int tag) {
            childDirectedTag = tag;
            return this;
        }

        public Builder setMaxContentRating(String rating) {
            maxContentRating = rating;
            return this;
        }

        public AudienceSettings build() {
            return new AudienceSettings(this);
        }
    }
}
