package resource

/**
 * Data that a screen has loaded.
 */
class Resource<T>(val data: T?)
