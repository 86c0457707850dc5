package webkitconfig

/**
 * Extra properties a web component is set up with; the component reads none of them yet.
 */
class ComponentProperties
