/*
 * Builds a Context whose resources use one locale, and also makes that locale the default for the
 * whole process. Because the constructor is private, createLocaleContext is the only way to get an
 * instance.
 */
package locale;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Context Wrapper that applies the given locale.
 */
public final class LocaleContextWrapper extends ContextWrapper {

    public static ContextWrapper createLocaleContext(final Context context, final Locale locale) {
        final Configuration configuration = new Configuration();

        configuration.setLocale(locale);

        final LocaleList localeList = new LocaleList(locale);

        // Sets the default LocaleList for the whole process, not only for the returned Context.
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);

        final Context localContext = context.createConfigurationContext(configuration);

        // Changes the JVM default locale for every later Locale.getDefault() caller.
        Locale.setDefault(locale);

        return new LocaleContextWrapper(localContext);
    }

    private LocaleContextWrapper(final Context base) {
        super(base);
    }
}
