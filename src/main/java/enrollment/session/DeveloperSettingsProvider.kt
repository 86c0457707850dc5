package enrollment.session

/**
 * The developer settings that the test users' login repository is handed; DeveloperSettingsImpl
 * is the one kind, and it adds nothing.
 */
interface DeveloperSettingsProvider
