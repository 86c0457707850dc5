/*
 * Carries one tracking event filled in by its Builder; the Builder constructor takes source, type
 * and category, while path, action and data stay null unless they are set.
 */
package app.tracking5;

import java.util.Map;

public class TrackingEvent {
    final String source;
    final String type;
    final String path;
    final String action;
    final Map<String, Object> data;
    final String category;

    public TrackingEvent(final Builder builder) {
        source = builder.source;
        type = builder.type;
        path = builder.path;
        action = builder.action;
        data = builder.data;
        category = builder.category;
    }

    public String getAction() {
        return action;
    }

    public String getCategory(){
        return category;
    }

        /**
         * The with-methods are package-private, so only code in app.tracking5 can set path, action
         * or data.
         */
        public static class Builder {
        String source;
        String type;
        String path;
        String action;
        Map<String, Object> data;
        String category;

            public Builder(String source, String type, String category) {
                this.category = category;
                this.source = source;
                this.type = type;
            }


            Builder withAction(String action) {
                this.action = action;
                return this;
            }

            Builder withPath(String path) {
                this.path = path;
                return this;
            }

            /**
             * The map is stored by reference, so later changes to it, such as the tracker's
             * session fields, show through the built event.
             */
            Builder withData(final Map<String, Object> data) {
                this.data = data;
                return this;
            }

            public TrackingEvent build() {
                return new TrackingEvent(this);
            }
        }
    }
