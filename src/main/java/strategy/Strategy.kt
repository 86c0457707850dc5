package strategy

/**
 * A screen that routes navigation and is kept in the [StrategyRegistry] while it lives.
 */
interface Strategy
