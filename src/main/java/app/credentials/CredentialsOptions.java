/*
 * Options for CredentialsClient, created only through CredentialsOptionsBuilder. The builder's one
 * added setting, enableOption, sets the inherited optionEnabled field to TRUE.
 */
package app.credentials;

import authapi.CredentialsService;

@SuppressWarnings("deprecation")
@Deprecated
public final class CredentialsOptions extends CredentialsService.BaseOptions {

    /**
     * Built once at class load without calling enableOption, so optionEnabled keeps the base
     * builder's starting value.
     */
    public static final CredentialsOptions DEFAULT = new CredentialsOptionsBuilder().build();

    /**
     * Private, so build is the only way to get an instance; the builder itself is passed to the
     * base constructor.
     */
    private CredentialsOptions(final CredentialsOptionsBuilder builder) {
        super(builder);
    }

    public static final class CredentialsOptionsBuilder extends CredentialsService.BaseOptions.Builder {
        /**
         * Enable option.
         */
        public CredentialsOptionsBuilder enableOption() {
            this.optionEnabled = Boolean.TRUE;
            return this;
        }

        /**
         * Builds the {@link CredentialsOptions} instance.
         *
         * @return The built {@link CredentialsOptions}.
         */
        public CredentialsOptions build() {
            return new CredentialsOptions(this);
        }
    }

}
