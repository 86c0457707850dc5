package dynamicmodule

/**
 * The settings that the app hands DynamicFeatureConfigurator with its modules; the configurator
 * reads none of them yet.
 */
class SettingsValues
