package components

import customization.ToolbarCustomizer

/**
 * The toolbar component that ToolbarBehaviour gives its activity; ToolbarConfigurator asks for it
 * as a ToolbarCustomizer.
 */
interface ToolbarComponent : ToolbarCustomizer
